/*
 * Static entry points that change schedule types, attendances and schedule shifts through the
 * entity manager, which the service locator supplies on each call. Updates follow one order: load
 * the stored entity by id with getStrict, call updating() before any field changes, set the
 * fields, then call update(). The loaded instance is returned, so the caller gets the stored
 * object rather than its own arguments. Attendances and shifts are deleted by class and id,
 * schedule types as whole objects.
 */
package resto.back.employees;

import java.util.Collection;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.employees.dao.AllAttendanceEntries;
import resto.caller.OperationInfo;
import resto.caller.TerminalSessionImpl;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;
import resto.index.IntervalCriteria;

/**
 * Changes of the employees' reference books, attendances and schedules.
 */
public final class EmployeesService {

    private EmployeesService() {
    }

    public static void addSessionTimetable(@NotNull ByValue<ScheduleType> scheduleType) {
        em().save(scheduleType.get());
    }

    /**
     * Replaces the schedule type of the id with the value; whether it is deleted stays as it was.
     */
    public static void updateSessionTimetable(@NotNull ByValue<ScheduleType> scheduleType) {
        ScheduleType value = scheduleType.get();
        // The incoming value's deleted flag is replaced by the stored one, so this update never
        // deletes or restores a type; the delete and undelete methods do that.
        value.setDeleted(em().getStrict(ScheduleType.class, value.getId()).isDeleted());
        em().merge(value);
    }

    public static void deleteSessionTimetable(@NotNull ScheduleType scheduleType) {
        em().delete(scheduleType);
    }

    public static void undeleteSessionTimetable(@NotNull ScheduleType scheduleType) {
        // updating is called before the flag changes, in the same order as the other update paths
        // here.
        em().updating(scheduleType);
        scheduleType.setDeleted(false);
        scheduleType.update();
    }

    public static void addAttendanceEntry(@NotNull EmployeeAttendanceEntry entry) {
        em().save(entry);
    }

    /**
     * Sets the fields of the stored attendance with the id; the type is found by its id.
     */
    @NotNull
    public static EmployeeAttendanceEntry updateAttendanceEntry(@NotNull Guid id, @NotNull Date dateFrom, @Nullable Date dateTo,
                                                                @Nullable Date personalSessionStart, @Nullable Date personalSessionEnd,
                                                                String comment, @Nullable Guid attendanceTypeId,
                                                                @NotNull DepartmentEntity department, @Nullable Role role,
                                                                boolean confirmedManually) {
        EmployeeAttendanceEntry entry = em().getStrict(EmployeeAttendanceEntry.class, id);
        entry.updating();
        // The employee is kept as stored, so an attendance cannot move to another employee here,
        // unlike a schedule shift.
        entry.set(entry.getEmployee(), dateFrom, dateTo, department, role);
        entry.setPersonalSessionStart(personalSessionStart);
        entry.setPersonalSessionEnd(personalSessionEnd);
        entry.setComment(comment);
        // A null type id clears the type, which makes the entry count as presence.
        entry.setAttendanceType(attendanceTypeId == null ? null : em().getStrict(AttendanceType.class, attendanceTypeId));
        entry.setConfirmedManually(confirmedManually);
        // Stamps the entry with the operation info of the current terminal session.
        entry.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
        entry.update();
        return entry;
    }

    /**
     * The attendances of the employee that share time with [dateFrom, dateTo).
     */
    @NotNull
    public static Collection<EmployeeAttendanceEntry> getEmployeeAttendanceEntriesByIntersection(@NotNull Date dateFrom, @NotNull Date dateTo,
                                                                                                 @NotNull User employee) {
        return RestoServiceLocator.get(AllAttendanceEntries.class)
                .getAllThatIntersects(employee, IntervalCriteria.betweenIncludingLower(dateFrom, dateTo));
    }

    public static void deleteAttendanceEntry(@NotNull Guid id) {
        em().delete(EmployeeAttendanceEntry.class, id, false);
    }

    @NotNull
    public static EmployeeScheduleItem addScheduleItem(@NotNull Guid id, @NotNull ScheduleType scheduleType, @NotNull User employee,
                                                       @NotNull Date dateFrom, @NotNull Date dateTo, @Nullable Role role,
                                                       int nonPaidMinutes, @NotNull DepartmentEntity department, boolean generated) {
        // The id comes from the caller rather than from Guid.next, unlike a new attendance.
        EmployeeScheduleItem item = new EmployeeScheduleItem(id, scheduleType, employee, dateFrom, dateTo, role, nonPaidMinutes,
                department, generated);
        em().save(item);
        return item;
    }

    /**
     * Sets the fields of the stored schedule shift with the id.
     */
    @NotNull
    public static EmployeeScheduleItem updateScheduleItem(@NotNull Guid id, @NotNull ScheduleType scheduleType, @NotNull User employee,
                                                          @NotNull Date dateFrom, @NotNull Date dateTo, @Nullable Role role,
                                                          int nonPaidMinutes, @NotNull DepartmentEntity department, boolean generated) {
        EmployeeScheduleItem item = em().getStrict(EmployeeScheduleItem.class, id);
        item.updating();
        // The interval, department and role go through set, and the type and non-paid minutes
        // through setType. Both run between updating and update, so a single update stores them.
        item.set(employee, dateFrom, dateTo, department, role);
        item.setType(scheduleType, nonPaidMinutes, generated);
        item.update();
        return item;
    }

    public static void deleteScheduleItem(@NotNull Guid id) {
        em().delete(EmployeeScheduleItem.class, id, false);
    }

    /**
     * Looked up on every call rather than kept in a field.
     */
    private static EntityManager em() {
        return RestoServiceLocator.get(EntityManager.class);
    }
}
