/*
 * A stateless helper that narrows a collection of attendance entries to the ones a schedule item
 * counts.
 */
package resto.back.employees.payroll;

import java.util.Collection;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.AttendanceStatus;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.back.employees.EmployeeScheduleItem;

/**
 * Which attendances pay a schedule item.
 */
public final class PayrollCalculation {

    private PayrollCalculation() {
    }

    /**
     * The attendances that count for the item: presences in its department.
     */
    @NotNull
    public static Collection<EmployeeAttendanceEntry> filterAttendances(@NotNull EmployeeScheduleItem item,
                                                                        @NotNull Collection<EmployeeAttendanceEntry> attendances) {
        // Keeps only PRESENCE entries whose department equals the item's, in input order, in a new
        // list that is empty when none match; equals is called on the item's department, so it
        // must be non-null.
        return attendances.stream()
                .filter(attendance -> attendance.getStatus() == AttendanceStatus.PRESENCE
                        && item.getDepartment().equals(attendance.getDepartment()))
                .collect(Collectors.toList());
    }
}
