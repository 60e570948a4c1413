/*
 * Lists payroll documents for one department in a business-day date range, as DTOs. The department
 * is resolved first. Documents are then fetched read-only inside a HibernateSession call and
 * filtered by department and by revision newer than revisionFrom. Documents with DELETED status
 * are dropped unless includeDeleted is set, and the rest are mapped.
 */
package resto.api.v2.entities;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import resto.api.util.media.DateProvider;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.PayrollDto;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentsDao;
import resto.back.employees.payroll.Payroll;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;

@Path("v2/payrolls")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class PayrollApiService {

    @GET
    @Path("list")
    public static List<PayrollDto> list(
            @QueryParam("dateFrom") String from,
            @QueryParam("dateTo") String to,
            @QueryParam("department") UUID department,
            @QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {

        // Resolved once, before the query, so every payroll is compared with equals against this
        // same entity.
        final DepartmentEntity departmentEntity = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, Guid.fromUUID(department));

        // Only the fetch happens inside exec, because streams are lazy. The department and
        // revision filters run later, when collect is reached after exec has returned.
        Stream<Payroll> sourcePayrolls = HibernateSession
                .exec(() -> RestoServiceLocator.get(DocumentsDao.class)
                        .getDocumentsReadOnly(Payroll.class, DateProvider.parseBizDaysCriteria(from, to)).stream()
                        .filter(payroll -> payroll.getDepartment().equals(departmentEntity))
                        // revisionFrom filtering
                        .filter(payroll -> payroll.getRevision() > revisionFrom)
                );

        // includeDeleted filtering
        if (!includeDeleted) {
            // Deletion is judged by document status here, so any status other than DELETED is
            // kept.
            sourcePayrolls = sourcePayrolls.filter(payroll -> payroll.getStatus() != DocumentStatus.DELETED);
        }

        // Collect is the terminal step that triggers every filter chained above, then maps each
        // kept payroll.
        return sourcePayrolls
                .map(PayrollDto::new)
                .collect(Collectors.toList());
    }
}
