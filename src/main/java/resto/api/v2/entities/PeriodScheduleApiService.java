package resto.api.v2.entities;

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

import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.PeriodScheduleDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.db.revisions.RevisionDao;
import resto.front.order.discount.DiscountPeriod;

@Path("v2/entities/periodSchedules")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class PeriodScheduleApiService {
    /**
     * <p>
     * Получить список расписаний.
     *
     * @param includeDeleted включать удаленные расписания (по умолчанию false)
     * @param ids список идентификаторов (если оставить пустым то получение всего)
     * @param revisionFrom номер ревизии, после которой начинать выгрузку (по умолчанию -1  - все ревизии)
     * @return список расписаний
     */
    @GET
    public static ResultDto<List<PeriodScheduleDto>> getAll(
            @QueryParam("includeDeleted") boolean includeDeleted,
            @QueryParam("id") @Nullable List<UUID> ids,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {

        // Empty or missing ids become null, meaning no id restriction; the query parameter is
        // named id, not ids.
        final Set<Guid> guids = ids != null && !ids.isEmpty() ? ids.stream().map(Guid::fromUUID).collect(Collectors.toSet()) : null;

        // The max exportable revision is read before the entities, so a client that passes it back
        // as revisionFrom next time will not skip changes made during this call, though it may see
        // some twice.
        Integer revision = HibernateSession.execReadonly(() -> RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision());

        // All three filters must pass: revision strictly above revisionFrom, not deleted unless
        // includeDeleted, and id in the requested set when one is given.
        List<PeriodScheduleDto> result = RestoServiceLocator.get(EntityManager.class).getAll(DiscountPeriod.class).stream()
                .filter(discountPeriod -> discountPeriod.getRevision() > revisionFrom)
                .filter(discountPeriod -> !discountPeriod.isDeleted() || includeDeleted)
                .filter(discountPeriod -> guids == null || guids.contains(discountPeriod.getId()))
                .map(PeriodScheduleDto::new)
                .collect(Collectors.toList());

        // The revision is returned with the data so clients can use it as the next revisionFrom.
        return ResultDto.of(result, revision);
    }

    /**
     * <p>Получение расписания дисконтного периода по идентификатору.
     *
     * @param id уникальный идентификатор расписания дисконтного периода
     * @return  объект дисконтного периода.
     */
    @GET
    @Path("byId")
    public static PeriodScheduleDto getPeriodScheduleById(@QueryParam("id") final UUID id) {
        // Cached lookup by id; deleted schedules are returned as well, since no deletion check is
        // applied.
        final DiscountPeriod discountPeriod = EntityResolverHelper.resolveCachedEntity(DiscountPeriod.class, id);
        return new PeriodScheduleDto(discountPeriod);
    }
}
