/*
 * REST endpoints under employees/attendance that list attendance entries for a period, optionally
 * narrowed to one employee and/or one department, list attendance types, and create, update or
 * delete entries. Every list route ends in EmployeeDataServiceHelper.getAttendancesInPeriod,
 * passing null for whichever of employee and department the route leaves open. Create and update
 * both pass the request DTO through convertFromDto, which rounds dates, resolves the referenced
 * entities, fills defaults and rejects overlapping entries before EmployeesService is called.
 * Those writes run inside em.callTransacted, and the resulting entry is mapped back to a DTO by
 * the helper's attendance mapper.
 */
package resto.api.v1.employees;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.joda.time.base.AbstractInterval;

import resto.api.DisplayableApiException;
import resto.api.util.media.UUIDProvider;
import resto.api.v1.employees.dto.Attendance;
import resto.api.v1.employees.dto.EmployeeAttendanceType;
import resto.api.v1.employees.dto.Schedule;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.accounting.dao.DbTransactionsDao;
import resto.back.employees.AttendanceType;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.back.employees.EmployeeHelper;
import resto.back.employees.EmployeeIntervalEntry;
import resto.back.employees.EmployeesService;
import resto.back.employees.dao.AllAttendanceEntries;
import resto.back.employees.dao.AllScheduleItems;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.Transactional;
import resto.front.Role;
import resto.front.User;

@Path("employees/attendance")
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class AttendanceApiService {
    // Built once per instance; supplies the entity manager, the attendance mapper and the period
    // query used by every endpoint.
    private final EmployeeDataServiceHelper helper;

    // One EntityManager from RestoServiceLocator is handed to the helper and to both mappers, so
    // queries and mapping work against the same store.
    public AttendanceApiService() {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        helper = new EmployeeDataServiceHelper(
                entityManager,
                RestoServiceLocator.get(AllScheduleItems.class),
                RestoServiceLocator.get(AllAttendanceEntries.class),
                RestoServiceLocator.get(DbTransactionsDao.class),
                new Schedule.Mapper(entityManager),
                new Attendance.Mapper(entityManager));
    }

    // Unfiltered by employee or department; from and to stay raw strings here and are interpreted
    // by the helper, as is the default revisionFrom of -1.
    @GET
    public List<Attendance> list(@QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                 @QueryParam("from") String dateFrom,
                                 @QueryParam("to") String dateTo,
                                 @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, null, null, revisionFrom);
    }

    @GET
    @Path("/byEmployee/{employeeId}")
    public List<Attendance> listByEmployee(@PathParam("employeeId") @NotNull UUID employeeId,
                                           @QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                           @QueryParam("from") String dateFrom,
                                           @QueryParam("to") String dateTo,
                                           @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // The employee id is resolved to an entity before the query runs, so the helper receives a
        // User rather than an id.
        User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, employee, null, revisionFrom);
    }

    // The byDepartment routes take the department code and resolve it with
    // resolveDepartmentByCode, while the department routes take the entity UUID.
    @GET
    @Path("byDepartment/{departmentId}")
    public List<Attendance> listByDepartment(@PathParam("departmentId") @NotNull String departmentId,
                                             @QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                             @QueryParam("from") String dateFrom,
                                             @QueryParam("to") String dateTo,
                                             @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        DepartmentEntity department = EntityResolverHelper.resolveDepartmentByCode(departmentId);
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, null, department, revisionFrom);
    }

    // Same query as the code-based route above, but the department is resolved from its UUID
    // through the entity cache.
    @GET
    @Path("department/{departmentId}")
    public List<Attendance> listByDepartment(@PathParam("departmentId") @NotNull UUID departmentId,
                                             @QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                             @QueryParam("from") String dateFrom,
                                             @QueryParam("to") String dateTo,
                                             @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, null, department, revisionFrom);
    }

    @GET
    @Path("byDepartment/{departmentId}/byEmployee/{employeeId}")
    public List<Attendance> list(@PathParam("departmentId") @NotNull String departmentId,
                                 @PathParam("employeeId") @NotNull UUID employeeId,
                                 @QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                 @QueryParam("from") String dateFrom,
                                 @QueryParam("to") String dateTo,
                                 @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // Department and employee are both resolved first, and the helper applies both filters in
        // one query.
        DepartmentEntity department = EntityResolverHelper.resolveDepartmentByCode(departmentId);
        User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, employee, department, revisionFrom);
    }

    @GET
    @Path("department/{departmentId}/byEmployee/{employeeId}")
    public List<Attendance> list(@PathParam("departmentId") @NotNull UUID departmentId,
                                  @PathParam("employeeId") @NotNull UUID employeeId,
                                  @QueryParam("withPaymentDetails") @DefaultValue("false") boolean withPaymentDetails,
                                  @QueryParam("from") String dateFrom,
                                  @QueryParam("to") String dateTo,
                                  @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
        User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        return helper.getAttendancesInPeriod(withPaymentDetails, dateFrom, dateTo, employee, department, revisionFrom);
    }

    // Reads every AttendanceType and filters in memory: only revisions strictly above revisionFrom
    // pass, so revisionFrom 5 keeps 6 and up, and with the default -1 any type with revision 0 or
    // more is kept; deleted types are dropped unless includeDeleted is true.
    @GET
    @Path("types")
    public List<EmployeeAttendanceType> listTypes(@QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
                                                  @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        EmployeeAttendanceType.Mapper mapper = new EmployeeAttendanceType.Mapper();
        return helper.getEm().getAll(AttendanceType.class).stream()
                .filter(type -> type.getRevision() > revisionFrom)
                .filter(type -> includeDeleted || !type.isDeleted())
                .map(mapper::createSecondary)
                .collect(Collectors.toList());
    }

    @POST
    @Path("create")
    @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public Attendance create(Attendance attendanceDto) {
        EntityManager em = this.helper.getEm();
        // Conversion, adding and mapping share one callTransacted call, so the checks in
        // convertFromDto run before addAttendanceEntry and a failed check stops the add.
        return em.callTransacted(() -> {
            EmployeeAttendanceEntry convertedAttendanceEntry = convertFromDto(attendanceDto);
            EmployeesService.addAttendanceEntry(convertedAttendanceEntry);
            return helper.getAttendanceMapper().createSecondary(convertedAttendanceEntry);
        });
    }

    @POST
    @Path("update")
    @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public Attendance update(Attendance attendanceDto) {
        // Checked before opening the transaction; the id matters because convertFromDto copies it
        // onto the entry, which is what lets the overlap check accept the entry's own stored
        // version.
        if (attendanceDto.getId() == null) {
            throw new DisplayableApiException("Cannot update existing attendance: id not specified");
        }
        EntityManager em = this.helper.getEm();
        return em.callTransacted(() -> {
            EmployeeAttendanceEntry convertedAttendanceEntry = convertFromDto(attendanceDto);

            // The service receives individual fields rather than the converted entry; the
            // attendance type goes by id, or null when none was resolved, and the entry the
            // service returns is the one mapped back.
            EmployeeAttendanceEntry newAttendanceEntry = EmployeesService.updateAttendanceEntry(
                    convertedAttendanceEntry.getId(),
                    convertedAttendanceEntry.getDateFrom(),
                    convertedAttendanceEntry.getDateTo(),
                    convertedAttendanceEntry.getPersonalSessionStart(),
                    convertedAttendanceEntry.getPersonalSessionEnd(),
                    convertedAttendanceEntry.getComment(),
                    convertedAttendanceEntry.getAttendanceType() == null ? null : convertedAttendanceEntry.getAttendanceType().getId(),
                    convertedAttendanceEntry.getDepartment(),
                    convertedAttendanceEntry.getRole(),
                    convertedAttendanceEntry.isConfirmedManually());
            return this.helper.getAttendanceMapper().createSecondary(newAttendanceEntry);
        });
    }

    // Builds a new entry from the DTO and validates it. Only dateFrom is required; dateTo may stay
    // null for an open entry. Role falls back to the employee's effective or default main role at
    // dateFrom, the department must be one the employee is assigned to, and the entry must not
    // overlap any other entry of the employee.
    @Transactional
    @NotNull
    private static EmployeeAttendanceEntry convertFromDto(Attendance attendanceDto) {
        Date dateFrom = EmployeeAttendanceEntry.roundDate(attendanceDto.getDateFrom());
        Date dateTo = EmployeeAttendanceEntry.roundDate(attendanceDto.getDateTo());
        Date personalDateFrom = EmployeeAttendanceEntry.roundDate(attendanceDto.getPersonalDateFrom());
        Date personalDateTo = EmployeeAttendanceEntry.roundDate(attendanceDto.getPersonalDateTo());
        String comment = attendanceDto.getComment();
        Boolean confirmedManually = attendanceDto.isConfirmedManually();
        // Tested after rounding, and before the role fallback that needs dateFrom.
        if (dateFrom == null) {
            throw new DisplayableApiException("Attendance dateFrom not specified");
        }
        User employee = EntityResolverHelper.resolveCachedEntity(User.class, attendanceDto.getEmployeeId());
        AttendanceType attendanceType = EntityResolverHelper.resolveAttendanceType(attendanceDto.getAttendanceTypeId(), attendanceDto.getAttendanceType());
        // An explicit roleId wins; otherwise the role is looked up for the rounded dateFrom, and
        // either path may yield null, caught just below.
        Role role =
                attendanceDto.getRoleId() == null ?
                        EmployeeHelper.getEffectiveOrDefaultMainRole(employee, dateFrom) :
                        EntityResolverHelper.resolveCachedEntity(Role.class, attendanceDto.getRoleId());
        if (role == null) {
            throw new DisplayableApiException("Attendance role not specified and employee have no main role set");
        }
        DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, attendanceDto.getDepartmentId());
        // The department is resolved first and the employee must be assigned to it, otherwise the
        // request fails naming the department.
        if (!employee.isAssignedToDepartment(department)) {
            throw new DisplayableApiException(String.format("Employee does not assigned to department %s", department));
        }
        EmployeeAttendanceEntry attendanceEntry = new EmployeeAttendanceEntry(dateFrom, dateTo, employee, role, department);
        // Carrying the DTO id onto the entry lets the intersection check below recognise the
        // entry's own stored version during an update.
        if (attendanceDto.getId() != null) {
            attendanceEntry.setId(Guid.parseUUID(attendanceDto.getId()));
        }
        attendanceEntry.setAttendanceType(attendanceType);
        EmployeeHelper.restoreSalaryDepartment(attendanceEntry);
        // Personal session bounds are set only when given, so a missing one keeps whatever the
        // constructor left.
        if (personalDateFrom != null) {
            attendanceEntry.setPersonalSessionStart(personalDateFrom);
        }
        if (personalDateTo != null) {
            attendanceEntry.setPersonalSessionEnd(personalDateTo);
        }
        // A null comment is stored as an empty string.
        attendanceEntry.setComment(comment == null ? "" : comment);
        // An explicit flag always wins; without one, the entry is marked confirmed only when
        // neither personal date was given. For example, no flag plus personalDateFrom set leaves
        // the constructor's value.
        if(confirmedManually != null) {
            attendanceEntry.setConfirmedManually(confirmedManually);
        } else if(personalDateFrom == null && personalDateTo == null) {
            attendanceEntry.setConfirmedManually(true);
        }

        // допускается пересечение только с самой этой записью (при обновлении)
        Collection<EmployeeAttendanceEntry> intersection =
                EmployeesService.getEmployeeAttendanceEntriesByIntersection(attendanceEntry.getDateFrom(),
                        attendanceEntry.getDateTo() != null ? attendanceEntry.getDateTo() : new Date(),
                        employee);
        // An open entry (null dateTo) is checked up to the current time. Passing needs no overlap,
        // or exactly one overlap with the same id; a create with a null id therefore fails on any
        // overlap, while updating entry X that overlaps only X passes.
        if(!intersection.isEmpty()
                && !(intersection.size() == 1
                && Objects.equals(attendanceEntry.getId(), intersection.iterator().next().getId()))) {
            // The message lists the interval of every conflicting entry.
            throw new DisplayableApiException(String.format("Cannot create attendance entry which intersects other attendance entries: %s",
                    intersection.stream().map(EmployeeIntervalEntry::getInterval).map(AbstractInterval::toString).collect(Collectors.toList())));
        }

        return attendanceEntry;
    }

    @DELETE
    @Path("/byId/{attendanceId}")
    public Attendance delete(@PathParam("attendanceId") @NotNull String attendanceItemIdStr) {
        EntityManager em = this.helper.getEm();
        // The id string is validated before the transaction opens; the entry is then resolved and
        // its fetched object, not a re-read, is what gets mapped back after deleting it by id.
        UUIDProvider.validateNullable(attendanceItemIdStr);
        return em.callTransacted(() -> {
            EmployeeAttendanceEntry attendanceEntry = EntityResolverHelper.resolveCachedEntity(EmployeeAttendanceEntry.class, attendanceItemIdStr);
            EmployeesService.deleteAttendanceEntry(attendanceEntry.getId());
            return helper.getAttendanceMapper().createSecondary(attendanceEntry);
        });
    }
}
