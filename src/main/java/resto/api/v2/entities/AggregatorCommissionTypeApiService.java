/*
 * Exposes aggregator commission types over HTTP: listing, reading by id, creating, updating,
 * deleting and restoring, plus a list of time zones for choosing the aggregator's zone. Each write
 * method first resolves the DTO's UUIDs into cached entities through EntityResolverHelper and
 * builds the commission values. It then runs a single AggregatorCommissionHelper call inside
 * EntityManager.callTransacted and wraps the returned entity in a fresh DTO. Delete and restore
 * share one helper call and differ only in its boolean flag. Every endpoint sits under the
 * class-level permission annotation.
 */
package resto.api.v2.entities;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import resto.api.RestoPermissions;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.AggregatorCommissionTypeDto;
import resto.api.v2.entities.dto.AggregatorCommissionValueDto;
import resto.api.v2.entities.dto.TimeZoneDto;
import resto.back.accounting.Account;
import resto.back.accounting.AggregatorCommissionType;
import resto.back.accounting.AggregatorCommissionValue;
import resto.back.sales.OrderType;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.db.EntityManager;
import resto.permissions.Permission;

import static resto.RestoException.format;
import static resto.core.RestoServiceLocator.get;

/**
 * Сервис типов комиссий с агрегаторов
 */
@Path("v2/entities/aggregatorCommissions")
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@RestoPermissions(Permission.CAN_EDIT_AGGREGATOR_COMMISSION_TYPE)
public class AggregatorCommissionTypeApiService {

    /**
     * resto/api/v2/entities/aggregatorCommissions/timeZoneList
     * @return все доступные временные зоны
     */
    @GET
    @Path("timeZoneList")
    public Collection<TimeZoneDto> getAvailableTimeZones(){
        List<TimeZoneDto> result = Lists.newArrayList();
        // The current instant is read once, so every zone's offset is computed for the same
        // moment, including any daylight saving shift in force then.
        long millis = System.currentTimeMillis();
        for (String availableID : TimeZone.getAvailableIDs()) {
            TimeZone timeZone = TimeZone.getTimeZone(availableID);
            // getOffset returns milliseconds, which are divided by 1000 to send seconds: a zone at
            // UTC+3 gives 10800000 ms and is reported as 10800.
            result.add(new TimeZoneDto(availableID, timeZone.getDisplayName(), timeZone.getOffset(millis)/1000));
        }
        return result;
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/create
     * Создаем комиссию
     * @param dto DTO с информацией для создания комиссии
     * @return созданную комиссию
     */
    @POST
    @Path("create")
    public AggregatorCommissionTypeDto createAggregatorCommissionType(AggregatorCommissionTypeDto dto){
        // A missing department list stays null rather than becoming an empty set and is passed to
        // the helper as null; otherwise each UUID is resolved, and duplicates collapse in the set.
        Set<DepartmentEntity> departments = dto.getDepartments() == null ? null :
        dto.getDepartments().stream()
                .map(uuid -> EntityResolverHelper.<Department>resolveCachedEntity(Department.class, uuid))
                .collect(Collectors.toSet());

        OrderType orderType = EntityResolverHelper.resolveCachedEntity(OrderType.class, dto.getOrderType());
        Account account = EntityResolverHelper.resolveCachedEntity(Account.class, dto.getAccount());

        // The values list is read without a null check, so the request must carry it; each entry
        // becomes a new AggregatorCommissionValue holding its start date and percentage.
        List<AggregatorCommissionValue> commissionValues = dto.getValues().stream()
                .map(this::resolveAggregatorCommissionValue)
                .collect(Collectors.toList());

        // All lookups and conversions above run before callTransacted, so the transaction wraps
        // only the helper call that builds and stores the commission type.
        AggregatorCommissionType aggregatorCommissionType =
                get(EntityManager.class).callTransacted(()->
                        AggregatorCommissionHelper.createAggregatorCommissionType(dto.getName(), departments, orderType,
                                account, dto.getAggregatorTimeZoneId(), commissionValues, dto.isActive()));

        return new AggregatorCommissionTypeDto(aggregatorCommissionType);
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/update
     * Редактируем комиссию. В DTO должен быть проставлен id Комиссии
     * @return измененную комиссию
     */
    @POST
    @Path("update")
    public AggregatorCommissionTypeDto updateAggregatorCommissionType(AggregatorCommissionTypeDto dto){
        // The id is checked first because update needs an existing commission type to change;
        // without it the request is rejected before anything is resolved.
        if (dto.getId() == null){
            throw format("AggregatorCommissionTypeDto's id cannot be null");
        }

        AggregatorCommissionType aggregatorCommissionType =
                EntityResolverHelper.resolveCachedEntity(AggregatorCommissionType.class, dto.getId());

        Set<DepartmentEntity> departments = dto.getDepartments() == null ? null :
                dto.getDepartments().stream()
                        .map(uuid -> EntityResolverHelper.<Department>resolveCachedEntity(Department.class, uuid))
                        .collect(Collectors.toSet());

        OrderType orderType = EntityResolverHelper.resolveCachedEntity(OrderType.class, dto.getOrderType());
        Account account = EntityResolverHelper.resolveCachedEntity(Account.class, dto.getAccount());

        List<AggregatorCommissionValue> commissionValues = dto.getValues().stream()
                .map(this::resolveAggregatorCommissionValue)
                .collect(Collectors.toList());

        // The resolved entity and every field from the DTO, including null departments, are handed
        // to the helper inside one transaction. The response is built from the entity the helper
        // returns, not from the one resolved earlier.
        AggregatorCommissionType updatedAggregatorCommissionType = get(EntityManager.class)
                .callTransacted(() -> AggregatorCommissionHelper.updateAggregatorCommissionType(aggregatorCommissionType,
                        dto.getName(), departments, orderType, account, dto.getAggregatorTimeZoneId(),
                        commissionValues, dto.isActive()));

        return new AggregatorCommissionTypeDto(updatedAggregatorCommissionType);
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/{id}/delete
     * Удаляем комиссию
     * @param id Комиссии
     * @return удаленную комиссию
     */
    @POST
    @Path("{id}/delete")
    public AggregatorCommissionTypeDto deleteAggregatorCommissionType(@PathParam("id") UUID id){
        AggregatorCommissionType aggregatorCommissionType
                = EntityResolverHelper.resolveCachedEntity(AggregatorCommissionType.class, id);

        // Passing true to deleteOrRestoreAggregatorCommissionType selects deletion; the restore
        // endpoint calls the same method with false.
        final AggregatorCommissionType commissionType =
                get(EntityManager.class).callTransacted(() ->
                        AggregatorCommissionHelper.deleteOrRestoreAggregatorCommissionType(aggregatorCommissionType, true));

        return new AggregatorCommissionTypeDto(commissionType);
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/{id}/restore
     * Восстанавливаем комиссию
     * @param id комиссии
     * @return восстановленную комиссию
     */
    @POST
    @Path("{id}/restore")
    public AggregatorCommissionTypeDto restoreAggregatorCommissionType(@PathParam("id") UUID id){
        AggregatorCommissionType aggregatorCommissionType
                = EntityResolverHelper.resolveCachedEntity(AggregatorCommissionType.class, id);

        // Uses the same helper as delete with the flag set to false, so the two endpoints stay
        // symmetric.
        final AggregatorCommissionType commissionType =
                get(EntityManager.class).callTransacted(() ->
                        AggregatorCommissionHelper.deleteOrRestoreAggregatorCommissionType(aggregatorCommissionType, false));

        return new AggregatorCommissionTypeDto(commissionType);
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/list
     * @param includeDeleted - включать ли удаленные эелементы
     * @return список всех комиссий
     */
    @GET
    @Path("list")
    public Collection<AggregatorCommissionTypeDto> getAllAggregatorCommissionTypes(
            @QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted){
        // The includeDeleted flag, false by default, is handed to the helper, which decides what
        // to return; each result is converted to a DTO in the helper's order.
        return AggregatorCommissionHelper.getAll(includeDeleted).stream()
                .map(AggregatorCommissionTypeDto::new)
                .collect(Collectors.toList());
    }

    /**
     * resto/api/v2/entities/aggregatorCommissions/{id}
     * @param id комиссии
     * @return требуемую комиссию
     */
    @GET
    @Path("{id}")
    public AggregatorCommissionTypeDto getAggregatorCommissionTypeById(@PathParam("id") UUID id){
        // Reads the commission type from the entity cache by its path id and converts it directly,
        // without a transaction.
        return new AggregatorCommissionTypeDto(EntityResolverHelper.resolveCachedEntity(AggregatorCommissionType.class, id));
    }

    /**
     * Maps only the start date and percentage of a value DTO; no other field of that DTO is used
     * here.
     */
    private AggregatorCommissionValue resolveAggregatorCommissionValue(AggregatorCommissionValueDto dto){
        return new AggregatorCommissionValue(dto.getDateFrom(), dto.getPercentage());
    }
}
