/*
 * Holds one planned shift of an employee. The interval, role and department come from the interval
 * entry base, and the item adds a schedule type, a count of non-paid minutes and a generated flag.
 * The non-paid minutes are kept on the item itself, so a later change to the schedule type does
 * not alter them; setType replaces all three fields together. getWorkedMinutesFor measures
 * attendances against this shift.
 */
package resto.back.employees;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;

/**
 * A shift of the work schedule of an employee, of a schedule type.
 */
public class EmployeeScheduleItem extends EmployeeIntervalEntry {

    private ScheduleType scheduleType;
    private int nonPaidMinutes;
    /** Made by the schedule generator rather than by hand. */
    private boolean generated;

    protected EmployeeScheduleItem() {
    }

    public EmployeeScheduleItem(@NotNull Guid id, @NotNull ScheduleType scheduleType, @NotNull User employee, @NotNull Date dateFrom,
                                @NotNull Date dateTo, @Nullable Role role, int nonPaidMinutes, @NotNull DepartmentEntity department,
                                boolean generated) {
        super(id, dateFrom, dateTo, employee, role, department);
        this.scheduleType = scheduleType;
        this.nonPaidMinutes = nonPaidMinutes;
        this.generated = generated;
    }

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    public int getNonPaidMinutes() {
        return nonPaidMinutes;
    }

    void setType(@NotNull ScheduleType scheduleType, int nonPaidMinutes, boolean generated) {
        this.scheduleType = scheduleType;
        this.nonPaidMinutes = nonPaidMinutes;
        this.generated = generated;
    }

    /**
     * The minutes of the attendances within the item, less its non-paid minutes.
     */
    public long getWorkedMinutesFor(@NotNull Collection<EmployeeAttendanceEntry> attendances) {
        // Each attendance is clipped to the shift, and attendances outside it give null and drop
        // out. Overlaps between attendances are added, not merged. Example: attendances of
        // 09:00–13:00 and 12:00–18:00 on a 10:00–18:00 shift give 180 + 360 = 540 minutes.
        long minutes = attendances.stream()
                .map(attendance -> attendance.getWorkedIntervalFor(this))
                .filter(Objects::nonNull)
                .mapToLong(interval -> interval.toDuration().getStandardMinutes())
                .sum();
        // Non-paid minutes are subtracted and the result floored at zero. Example: 540 − 60 = 480,
        // while 30 worked minutes against 60 non-paid give 0, not −30.
        return Math.max(0, minutes - nonPaidMinutes);
    }
}
