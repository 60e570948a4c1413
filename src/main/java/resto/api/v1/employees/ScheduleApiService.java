package resto.api.v1.employees;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.api.util.TypeConversions;
import resto.api.util.media.UUIDProvider;
import resto.api.v1.employees.dto.Attendance;
import resto.api.v1.employees.dto.EmployeeScheduleType;
import resto.api.v1.employees.dto.Schedule;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.accounting.dao.DbTransactionsDao;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.back.employees.EmployeeScheduleItem;
import resto.back.employees.EmployeesService;
import resto.back.employees.ScheduleType;
import resto.back.employees.dao.AllAttendanceEntries;
import resto.back.employees.dao.AllScheduleItems;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;

/**
 * Сервис для работы с графиком работы сотрудников
 */
@Path("employees/schedule")
@Produces({"application/xml", "application/json"})
@Consumes({"application/xml", "application/json"})
public class ScheduleApiService {
    // Built once per service instance, with DAOs and mappers obtained from RestoServiceLocator.
    // All endpoints share it.
    private final EmployeeDataServiceHelper helper;

    public ScheduleApiService() {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        helper = new EmployeeDataServiceHelper(
                em,
                RestoServiceLocator.get(AllScheduleItems.class),
                RestoServiceLocator.get(AllAttendanceEntries.class),
                RestoServiceLocator.get(DbTransactionsDao.class),
                new Schedule.Mapper(em),
                new Attendance.Mapper(em)
        );
    }


    /**
     * Получить список всех графиков работы всех сотрудников.
     *
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    public List<Schedule> list(@QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                               @QueryParam("from") String from,
                               @QueryParam("to") String to,
                               @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // Null employee and null department mean no filter on that dimension. A revisionFrom of -1
        // is the default when the parameter is absent.
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, null, null, revisionFrom);
    }

    /**
     * Получить список всех графиков работы конкретного сотрудника.
     *
     * @param employeeId     Идентификатор сотрудника
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    @Path("/byEmployee/{employeeId}")
    public List<Schedule> listByEmployee(@NotNull @PathParam("employeeId") UUID employeeId,
                                         @QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                                         @QueryParam("from") String from,
                                         @QueryParam("to") String to,
                                         @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        final User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, employee, null, revisionFrom);
    }

    /**
     * Получить список всех графиков работы для конкретного подразделения организации.
     *
     * @param departmentId   Код подразделения
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    @Path("byDepartment/{departmentId}")
    public List<Schedule> listByDepartment(@NotNull @PathParam("departmentId") String departmentId,
                                           @QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                                           @QueryParam("from") String from,
                                           @QueryParam("to") String to,
                                           @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // In this path departmentId is a department code, resolved by code. The
        // "department/{departmentId}" path takes an internal UUID instead.
        final DepartmentEntity department = EntityResolverHelper.resolveDepartmentByCode(departmentId);
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, null, department, revisionFrom);
    }

    /**
     * Получить список всех графиков работы для конкретного подразделения организации.
     *
     * @param departmentId   Внутренний идентификатор подразделения
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    @Path("department/{departmentId}")
    public List<Schedule> listByDepartment(@NotNull @PathParam("departmentId") UUID departmentId,
                                           @QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                                           @QueryParam("from") String from,
                                           @QueryParam("to") String to,
                                           @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        final DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, null, department, revisionFrom);
    }

    /**
     * Получить список всех графиков работы сотрудника в конкретном подразделении организации.
     *
     * @param departmentId   Код подразделения
     * @param employeeId     Внутренний идентификатор сотрудника
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    @Path("byDepartment/{departmentId}/byEmployee/{employeeId}")
    public List<Schedule> list(@NotNull @PathParam("departmentId") String departmentId,
                               @NotNull @PathParam("employeeId") UUID employeeId,
                               @QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                               @QueryParam("from") String from,
                               @QueryParam("to") String to,
                               @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        final DepartmentEntity department = EntityResolverHelper.resolveDepartmentByCode(departmentId);
        final User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, employee, department, revisionFrom);
    }

    /**
     * Получить список всех графиков работы сотрудника в конкретном подразделении организации.
     *
     * @param departmentId   Внутренний идентификатор подразделения
     * @param employeeId     Внутренний идентификатор сотрудника
     * @param fullPayDetails Требуется ли возвращать данные по оплате графиков работы
     * @param from           Начало периода
     * @param to             Конец периода
     * @param revisionFrom   Ревизия, начиная с которой возвращать объекты
     * @return Список графиков работы
     */
    @GET
    @Path("department/{departmentId}/byEmployee/{employeeId}")
    public List<Schedule> list(@NotNull @PathParam("departmentId") UUID departmentId,
                               @NotNull @PathParam("employeeId") UUID employeeId,
                               @QueryParam("withPaymentDetails") @DefaultValue("false") boolean fullPayDetails,
                               @QueryParam("from") String from,
                               @QueryParam("to") String to,
                               @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        final DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
        final User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getSchedulesInPeriod(fullPayDetails, from, to, employee, department, revisionFrom);
    }

    /**
     * Получить список всех типов графика работы сотрудников
     * @return список типов графика работы сотрудников
     */
    @GET
    @Path("types")
    public List<EmployeeScheduleType> listTypes() {
        final EmployeeScheduleType.Mapper mapper = new EmployeeScheduleType.Mapper();
        // Schedule types are read inside a transaction, and deleted types are excluded. Each
        // result is then converted to a DTO through the mapper.
        final Iterable<ScheduleType> types = helper.getEm().callTransacted(() -> {
            return helper.getEm().getAllNotDeletedCopy(ScheduleType.class);
        });
        return Lists.newArrayList(Iterables.transform(types, TypeConversions.objectMappingDirectFunction(mapper)));
    }

    /**
     * Создать новый фрагмент графика работы
     *
     * @param scheduleDto Значение графика работы
     * @return Созданное значение графика работы
     */
    @POST
    @Path("create")
    @Consumes({"application/xml", "application/json"})
    public Schedule create(Schedule scheduleDto) {
        return createOrUpdate(scheduleDto, false);
    }

    /**
     * Обновить фрагмент графика работы
     *
     * @param scheduleDto Значение графика работы
     * @return Обновленное значение графика работы
     */
    @POST
    @Path("update")
    @Consumes({"application/xml", "application/json"})
    public Schedule update(Schedule scheduleDto) {
        return createOrUpdate(scheduleDto, true);
    }

    // Runs inside one transaction, so a failed check below rolls back the whole request. On
    // create, a supplied id is kept and only a null id gets a fresh Guid. Update demands an id,
    // and a missing one fails before any date or entity is resolved.
    private Schedule createOrUpdate(Schedule scheduleDto, boolean update) {
        final EntityManager em = helper.getEm();
        return em.callTransacted(() -> {
            if (update && scheduleDto.getId() == null){
                throw new DisplayableApiException("Cannot update schedule: id not specified");
            }
            final Guid id = scheduleDto.getId() == null ? Guid.next() : Guid.parseUUID(scheduleDto.getId());
            // Both bounds are passed through EmployeeAttendanceEntry.roundDate before the null
            // checks. The stored item therefore holds the rounded values rather than the raw DTO
            // dates.
            final Date dateFrom = EmployeeAttendanceEntry.roundDate(scheduleDto.getDateFrom());
            final Date dateTo = EmployeeAttendanceEntry.roundDate(scheduleDto.getDateTo());
            // The null checks come after rounding, so they test the rounded result. A request with
            // no dateFrom or dateTo fails here with a displayable message.
            if (dateFrom == null){
                throw new DisplayableApiException("Schedule dateFrom not specified");
            }
            if (dateTo == null){
                throw new DisplayableApiException("Schedule dateTo not specified");
            }
            final User employee = EntityResolverHelper.resolveCachedEntity(User.class, scheduleDto.getEmployeeId());
            final ScheduleType scheduleType = EntityResolverHelper.resolveScheduleType(
                    scheduleDto.getScheduleTypeId(), scheduleDto.getScheduleTypeCode()
            );
            // The role is checked for null explicitly before resolving, which yields a specific
            // message. Employee, schedule type and department ids get no such check here.
            if (scheduleDto.getRoleId() == null){
                throw new DisplayableApiException("Schedule role not specified");
            }
            final Role role = EntityResolverHelper.resolveCachedEntity(Role.class, scheduleDto.getRoleId());
            final DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(
                    DepartmentEntity.class, scheduleDto.getDepartmentId()
            );
            // An employee may only be scheduled in a department they are assigned to. This check
            // runs before any write, so nothing is stored when it fails.
            if (!employee.isAssignedToDepartment(department)) {
                throw new DisplayableApiException(String.format("Employee does not assigned to department %s", department));
            }

            final EmployeeScheduleItem scheduleItem;
            // The update flag alone picks the service call. Both calls receive the same arguments,
            // including a trailing false.
            if (update) {
                scheduleItem = EmployeesService.updateScheduleItem(id, scheduleType, employee, dateFrom, dateTo, role,
                        scheduleDto.getNonPaidMinutes(), department, false
                );
            } else {
                scheduleItem = EmployeesService.addScheduleItem(id, scheduleType, employee, dateFrom, dateTo, role,
                        scheduleDto.getNonPaidMinutes(), department, false
                );
            }

            // The response is mapped from the item returned by the service call, not from the
            // incoming DTO. The caller therefore sees the stored values, such as the rounded
            // dates.
            return helper.getScheduleMapper().createSecondary(scheduleItem);
        });
    }

    /**
     * Удалить фрагмент графика работы
     *
     * @param scheduleItemIdStr Идентификатор удаляемого фрагмента
     * @return Значение удаленного фрагмента
     */
    @DELETE
    @Path("/byId/{scheduleId}")
    public Schedule delete(@NotNull @PathParam("scheduleId") String scheduleItemIdStr) {
        EntityManager em = helper.getEm();
        // The id string is validated before the transaction is opened, so a malformed id is
        // rejected without touching the database.
        UUIDProvider.validateNullable(scheduleItemIdStr);
        return em.callTransacted(() -> {
            final EmployeeScheduleItem scheduleItem = EntityResolverHelper.resolveCachedEntity(
                    EmployeeScheduleItem.class, scheduleItemIdStr
            );

            // Deletion goes by the resolved entity's id. The same entity object is then mapped for
            // the response, so the reply describes the item as it was resolved before deletion.
            EmployeesService.deleteScheduleItem(scheduleItem.getId());
            return helper.getScheduleMapper().createSecondary(scheduleItem);
        });

    }
}
