/*
 * Returns pay-in/pay-out types as DTOs to callers who hold the pay-in/out access permission. Every
 * type held by the shared EntityManager is streamed, kept only if its revision is newer than
 * revisionFrom, then dropped if deleted unless includeDeleted is set, and finally mapped.
 */
package resto.api.v2.entities;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import resto.api.RestoPermissions;
import resto.api.v2.entities.dto.PayInOutTypeDto;
import resto.back.accounting.PayInOutType;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.permissions.Permission;

@Path("v2/entities/payInOutTypes")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_ACCESS_TO_PAY_IN_OUT)
public class PayInOutTypesApiService {
    /**
     * <p>
     * Получить список типов внесения/изъятия.
     *
     * @param includeDeleted включать удаленные типы внесения/изъятия (по умолчанию  false)
     * @param revisionFrom   номер ревизии, после которой начинать выгрузку (по умолчанию  -1 - все ревизии)
     * @return список типов внесений/изъятий
     */
    @GET
    @Path("list")
    public static Collection<PayInOutTypeDto> getPayInOutTypes(
            @QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {

        // The comparison is strict: with the default -1 a type at revision 0 passes because 0 >
        // -1, while revisionFrom 5 drops revision 5 itself and keeps 6 onward.
        Stream<PayInOutType> typesStream = RestoServiceLocator.get(EntityManager.class).getAll(PayInOutType.class).stream()
                .filter(type -> type.getRevision() > revisionFrom);
        // Reassigning the stream only chains another lazy filter; nothing is evaluated until
        // collect below.
        if (!includeDeleted) {
            typesStream = typesStream.filter(t -> !t.isDeleted());
        }

        return typesStream
                .map(PayInOutTypeDto::new)
                .collect(Collectors.toList());
    }
}
