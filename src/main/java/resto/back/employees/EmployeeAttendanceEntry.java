package resto.back.employees;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.Interval;

import resto.caller.OperationInfo;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;

/**
 * A time an employee was at work (or away, by its type), entered by a manager or opened and closed by the employee's
 * own session at a terminal.
 */
public class EmployeeAttendanceEntry extends EmployeeIntervalEntry {

    /**
     * With no type, the entry counts as presence; see getStatus.
     */
    @Nullable
    private AttendanceType attendanceType;
    /**
     * The session start and end stamps together confirm the entry; one without the other does not.
     */
    @Nullable
    private Date personalSessionStart;
    @Nullable
    private Date personalSessionEnd;
    private String comment;
    private boolean confirmedManually;
    private Date created;
    @Nullable
    private OperationInfo modifiedInfo;

    protected EmployeeAttendanceEntry() {
    }

    public EmployeeAttendanceEntry(@NotNull Date dateFrom, @Nullable Date dateTo, @NotNull User employee, @Nullable Role role,
                                   @NotNull DepartmentEntity department) {
        super(Guid.next(), dateFrom, dateTo, employee, role, department);
        // Set only here, so an entry loaded from storage keeps the value it was stored with.
        created = new Date();
    }

    /**
     * Dates of attendances are kept to the minute.
     */
    @Contract("null -> null; !null -> !null")
    public static Date roundDate(@Nullable Date date) {
        // Rounds to the nearest minute, half up: 10:15:30 gives 10:16 and 10:15:29 gives 10:15.
        return date == null ? null : DateUtils.round(date, Calendar.MINUTE);
    }

    /**
     * Gives the entry the id of a stored one, which it then stands for.
     */
    public void setId(@NotNull Guid id) {
        this.id = id;
    }

    @Nullable
    public AttendanceType getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(@Nullable AttendanceType attendanceType) {
        this.attendanceType = attendanceType;
    }

    /**
     * Presence unless the type tells otherwise.
     */
    @NotNull
    public AttendanceStatus getStatus() {
        return attendanceType == null ? AttendanceStatus.PRESENCE : attendanceType.getStatus();
    }

    @Nullable
    public Date getPersonalSessionStart() {
        return personalSessionStart;
    }

    public void setPersonalSessionStart(@Nullable Date personalSessionStart) {
        this.personalSessionStart = personalSessionStart;
    }

    @Nullable
    public Date getPersonalSessionEnd() {
        return personalSessionEnd;
    }

    public void setPersonalSessionEnd(@Nullable Date personalSessionEnd) {
        this.personalSessionEnd = personalSessionEnd;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isConfirmedManually() {
        return confirmedManually;
    }

    public void setConfirmedManually(boolean confirmedManually) {
        this.confirmedManually = confirmedManually;
    }

    /**
     * Confirmed by a manager, or by the employee's own session opened and closed at a terminal.
     */
    public boolean isConfirmed() {
        // && binds tighter than ||: a manual confirmation suffices, otherwise both session stamps
        // are needed.
        return confirmedManually || personalSessionStart != null && personalSessionEnd != null;
    }

    public Date getCreated() {
        return created;
    }

    @Nullable
    public OperationInfo getModifiedInfo() {
        return modifiedInfo;
    }

    /**
     * Package-private; EmployeesService.updateAttendanceEntry sets it from the terminal session on
     * every change.
     */
    void setModifiedInfo(@NotNull OperationInfo modifiedInfo) {
        this.modifiedInfo = modifiedInfo;
    }

    /**
     * The part of the attendance within the schedule item; null when they share no time.
     */
    @Nullable
    public Interval getWorkedIntervalFor(@NotNull EmployeeScheduleItem item) {
        // Joda's overlap gives null when the intervals only touch end to start, so such a shift
        // yields no worked time. An open attendance is cut at the current time.
        return getInterval().overlap(item.getInterval());
    }
}
