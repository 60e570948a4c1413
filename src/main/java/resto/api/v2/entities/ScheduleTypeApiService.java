/*
 * Exposes a REST resource that lists, creates, updates, soft-deletes and restores schedule types.
 * Each write runs inside callTransacted. Create and update share one validation of name, notation,
 * length and non-paid minutes, and on failure return the errors with the submitted DTO. Delete and
 * restore check only the deleted flag and report a wrong state as an error with a null DTO. Every
 * successful write re-reads the entity from the cache by id to build the response.
 */
package resto.api.v2.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.RestoPermissions;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.api.v2.entities.dto.ScheduleTypeDto;
import resto.back.employees.EmployeesService;
import resto.back.employees.ScheduleType;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.permissions.Permission;

/**
 * Сервис рабочих смен
 */
@Path("v2/entities/scheduleTypes")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_VIEW_SESSION_TYPES)
public class ScheduleTypeApiService {

    /**
     * Inclusive length bounds in minutes: 1 to 2879, that is, up to one minute less than two full
     * days (2 × 1440 − 1).
     */
    private static final long MIN_SCHEDULE_LENGTH = 1L;
    private static final long MAX_SCHEDULE_LENGTH = 2879L;

    /**
     * Inclusive non-paid bounds in minutes: 0 to 1439, one minute less than a full day.
     */
    private static final long MIN_NON_PAID_MINUTES = 0L;
    private static final long MAX_NON_PAID_MINUTES = 1439L;

    /**
     * @param includeDeleted Удалённые сущности
     * @param ids Идентификаторы сущностей
     * @return Список сущностей ScheduleType
     */
    @GET
    public static List<ScheduleTypeDto> getAll(
            @QueryParam("includeDeleted") boolean includeDeleted,
            @QueryParam("ids") @Nullable List<UUID> ids) {
        // An absent or empty id list becomes null, which the filter reads as no restriction, so
        // every schedule type passes that filter.
        Set<Guid> guids = ids == null || ids.isEmpty() ? null :
                ids.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        return RestoServiceLocator
                .get(EntityManager.class)
                .getAll(ScheduleType.class)
                .stream()
                .filter(scheduleType -> !scheduleType.isDeleted() || includeDeleted)
                .filter(scheduleType -> guids == null || guids.contains(scheduleType.getId()))
                .map(ScheduleTypeDto::new)
                .collect(Collectors.toList());
    }

    /**
     * @see this#getAll(boolean, List)
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public static List<ScheduleTypeDto> listAll(
            @FormParam("includeDeleted") boolean includeDeleted,
            @FormParam("ids") @Nullable List<UUID> ids) {
        // The form-encoded POST variant returns the same list as the GET variant.
        return getAll(includeDeleted, ids);
    }

    /**
     * Создание сущности рабочей смены
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("save")
    public static ResultDto<ScheduleTypeDto> createScheduleType(final ScheduleTypeDto dto) {
        // Validation, creation and the re-read for the response run inside one transaction.
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndCreateScheduleType(dto));
    }

    private static ResultDto<ScheduleTypeDto> validateAndCreateScheduleType(ScheduleTypeDto dto) {
        // Validation happens before conversion, so an invalid DTO is never turned into an entity.
        List<ErrorDto> errors = validateScheduleType(dto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        // Create passes true to ScheduleTypeDto.to, while update passes false.
        ScheduleType scheduleType = ScheduleTypeDto.to(dto, true);

        EmployeesService.addSessionTimetable(ByValue.wrap(scheduleType));
        return getScheduleTypeById(scheduleType.getId());
    }

    private static List<ErrorDto> validateScheduleType(ScheduleTypeDto dto) {
        List<ErrorDto> errors = new ArrayList<>();

        // All checks run independently and append their own error, so one request can collect
        // several. Null and empty strings are both rejected for name and notation.
        if (dto.getName() == null || dto.getName().isEmpty()) {
            errors.add(new ErrorDto("Schedule type name is not specified.",
                    ErrorCodesDto.SCHEDULE_TYPE_NAME_IS_NOT_SPECIFIED));
        }

        if (dto.getNotation() == null || dto.getNotation().isEmpty()) {
            errors.add(new ErrorDto("Schedule type notation is not specified.",
                    ErrorCodesDto.SCHEDULE_TYPE_NOTATION_IS_NOT_SPECIFIED));
        }

        // Example: length 0 with non-paid 0 adds only the minimum-length error, since 0 > 0 fails
        // the later comparison.
        if (dto.getLength() < MIN_SCHEDULE_LENGTH) {
            errors.add(new ErrorDto(
                    String.format("Schedule lenght couldn't be lesser then %s minutes.", MIN_SCHEDULE_LENGTH),
                    ErrorCodesDto.INVALID_SCHEDULE_LENGTH));
        }

        if (dto.getLength() > MAX_SCHEDULE_LENGTH) {
            errors.add(new ErrorDto(
                    String.format("Schedule lenght couldn't be greater then %s minutes.", MAX_SCHEDULE_LENGTH),
                    ErrorCodesDto.INVALID_SCHEDULE_LENGTH));
        }

        if (dto.getNonPaidMinutes() < MIN_NON_PAID_MINUTES) {
            errors.add(new ErrorDto(
                    String.format("Non paids minutes couldn't be lesser then %s minutes.", MIN_NON_PAID_MINUTES),
                    ErrorCodesDto.INVALID_NON_PAID_MINUTES));
        }

        if (dto.getNonPaidMinutes() > MAX_NON_PAID_MINUTES) {
            errors.add(new ErrorDto(
                    String.format("Non paids minutes couldn't be greater then %s minutes.", MAX_NON_PAID_MINUTES),
                    ErrorCodesDto.INVALID_NON_PAID_MINUTES));
        }

        // This cross-field check runs alongside the range checks. Example: length 60 with non-paid
        // 90 fails only here. Length 2500 with non-paid 2000 fails only the non-paid maximum,
        // since 2000 does not exceed 2500.
        if (dto.getNonPaidMinutes() > dto.getLength()) {
            errors.add(new ErrorDto(
                    "Non paid minutes couldn't be greater then schedule lenght.",
                    ErrorCodesDto.NON_PAID_MINUTES_GREATER_THEN_SCHEDULE_LENGTH));
        }
        return errors;
    }

    /**
     * Обновление сущности рабочей смены
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("update")
    public static ResultDto<ScheduleTypeDto> updateScheduleType(final ScheduleTypeDto dto) {
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndUpdateScheduleType(dto));
    }

    private static ResultDto<ScheduleTypeDto> validateAndUpdateScheduleType(ScheduleTypeDto dto) {
        // Update reuses the create validation unchanged; no existing entity is looked up before
        // the DTO is converted.
        List<ErrorDto> errors = validateScheduleType(dto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        ScheduleType scheduleType = ScheduleTypeDto.to(dto, false);

        EmployeesService.updateSessionTimetable(ByValue.wrap(scheduleType));
        return getScheduleTypeById(scheduleType.getId());
    }

    /**
     * Удаление сущности рабочей смены
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("delete")
    public static ResultDto<ScheduleTypeDto> deleteScheduleType(final ScheduleTypeDto dto) {
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndDeleteScheduleType(dto));
    }

    private static ResultDto<ScheduleTypeDto> validateAndDeleteScheduleType(ScheduleTypeDto dto) {
        // The entity is resolved from the cache by the DTO id. Only its deleted flag is checked
        // before EmployeesService.deleteSessionTimetable is called.
        ScheduleType scheduleType = EntityResolverHelper.resolveCachedEntity(
                ScheduleType.class, dto.getId());
        if (scheduleType.isDeleted()) {
            List<ErrorDto> errors = new ArrayList<>();
            errors.add(new ErrorDto("Schedule type is  already deleted.", ErrorCodesDto.ALREADY_DELETED));
            return new ResultDto<>(errors, null);
        }

        EmployeesService.deleteSessionTimetable(scheduleType);
        // The response is built by re-reading the entity, so it shows the state after deletion.
        return getScheduleTypeById(scheduleType.getId());
    }

    /**
     * Восстановление сущности рабочей смены
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("restore")
    public static ResultDto<ScheduleTypeDto> restoreScheduleType(final ScheduleTypeDto dto) {
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndRestoreScheduleType(dto));
    }

    private static ResultDto<ScheduleTypeDto> validateAndRestoreScheduleType(ScheduleTypeDto dto) {
        ScheduleType scheduleType = EntityResolverHelper.resolveCachedEntity(
                ScheduleType.class, dto.getId());
        // Restore is the mirror of delete: it is allowed only for a deleted schedule type, and
        // otherwise returns NON_DELETED with a null DTO.
        if (!scheduleType.isDeleted()) {
            List<ErrorDto> errors = new ArrayList<>();
            errors.add(new ErrorDto("Cannot restore non deleted schedule type.", ErrorCodesDto.NON_DELETED));
            return new ResultDto<>(errors, null);
        }
        EmployeesService.undeleteSessionTimetable(scheduleType);
        return getScheduleTypeById(scheduleType.getId());
    }

    /**
     * This resolves the stored entity by id and wraps it in a success result, so responses come
     * from cached state rather than the request.
     */
    private static ResultDto<ScheduleTypeDto> getScheduleTypeById(Guid id) {
        return new ResultDto<>(ScheduleTypeDto.from(
                EntityResolverHelper.resolveCachedEntity(ScheduleType.class, id)));
    }
}
