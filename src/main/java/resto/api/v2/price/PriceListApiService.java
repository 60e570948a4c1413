/*
 * Serves GET v2/price: it returns price-list entries whose validity overlaps a date range,
 * optionally limited by department, sale status, price type and revisions after a given one.
 * Entries are read in one read-only Hibernate session and filtered in memory. They are then
 * grouped by department, product and size, and returned with the highest exportable revision.
 */
package resto.api.v2.price;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.ApiHelper;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.ResultDto;
import resto.api.v2.price.dto.PriceTypeDto;
import resto.api.v2.price.dto.ProductPriceDto;
import resto.back.timetable.TimeTableItem;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.menu.PriceListItem;
import resto.chain.menu.PriceListItemKey;
import resto.core.RestoServiceLocator;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.HibernateSession;
import resto.db.hibernate.HibernateUtil;
import resto.db.hibernate.PropertyUtil;
import resto.db.revisions.RevisionDao;
import resto.utils.DateUtils;

@Path("v2/price")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class PriceListApiService {

    @GET
    public ResultDto<List<ProductPriceDto>> getByDate(
            @QueryParam("dateFrom") @NotNull String dateFromStr,
            @QueryParam("dateTo") @Nullable String dateToStr,
            @QueryParam("departmentId") @NotNull List<UUID> departmentIds,
            @QueryParam("includeOutOfSale") boolean includeOutOfSale,
            @QueryParam("type") @Nullable PriceTypeDto type,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        Date dateFrom = DateUtils.toDate(ApiHelper.parseLocalDate(dateFromStr));
        // With no dateTo the range is open-ended, because the upper bound becomes
        // DateUtils.MAX_DATE.
        Date dateTo = dateToStr == null
                ? DateUtils.MAX_DATE
                : DateUtils.toDate(ApiHelper.parseLocalDate(dateToStr));

        // When the resolved set is empty, the query below is not restricted by department.
        Set<DepartmentEntity> departments = EntityResolverHelper.resolveDepartmentSetByIds(departmentIds);

        return HibernateSession.execReadonly(() -> {
            // Read in the same session as the items and returned alongside them.
            Integer maxExportableRevision = RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision();

            ComparableProperty<Date> dateFromProperty = TimeTableItem.getDateFromProperty(PriceListItem.class);
            // Both branches keep an entry that starts on or before dateTo, ends after dateFrom and
            // has a revision above revisionFrom. The default revisionFrom of -1 admits any
            // revision from 0 upward. An entry ending exactly on dateFrom is excluded because that
            // test is strict. The department branch runs the query once per part of the set and
            // joins the results.
            List<PriceListItem> items = departments.isEmpty()
                    ? HibernateUtil.fetchAll(PriceListItem.class, HibernateUtil.and(
                    dateFromProperty.lessOrEquals(dateTo),
                    PriceListItem.REVISION_PROPERTY.greaterThan(revisionFrom),
                    PriceListItem.DATE_TO.greaterThan(dateFrom)),
                    dateFromProperty, true)
                    : PropertyUtil.queryInParts(departments, departmentsPart ->
                    HibernateUtil.fetchAll(PriceListItem.class, HibernateUtil.and(
                            dateFromProperty.lessOrEquals(dateTo),
                            PriceListItem.REVISION_PROPERTY.greaterThan(revisionFrom),
                            PriceListItem.DATE_TO.greaterThan(dateFrom),
                            PriceListItem.DEPARTMENT.isIn(departmentsPart)),
                            dateFromProperty, true
                    ));

            // An entry is dropped as out of sale only when includeOutOfSale is false, the entry is
            // not included, and it has no per-category inclusions.
            List<ProductPriceDto> result = items.stream()
                    .filter(i -> includeOutOfSale || i.isIncluded() || !i.getIncludeForCategories().isEmpty())
                    .filter(i -> {
                        // With a type given, scheduled entries match only SCHEDULED and all others
                        // match only BASE. For example, type=BASE drops every scheduled entry.
                        if (type == null) {
                            return true;
                        } else if (i.isScheduled()) {
                            return type == PriceTypeDto.SCHEDULED;
                        } else {
                            return type == PriceTypeDto.BASE;
                        }
                    })
                    .collect(Collectors.groupingBy(i -> new PriceListItemKey(i.getDepartment(), i.getProduct(), i.getProductSize(), null)))
                    .entrySet().stream()
                    .map(e -> new ProductPriceDto(e.getKey(), e.getValue()))
                    .collect(Collectors.toList());

            return ResultDto.of(result, maxExportableRevision);
        });
    }
}
