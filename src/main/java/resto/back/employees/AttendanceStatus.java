package resto.back.employees;

/**
 * Whether an attendance is time at work or time away from it (vacation, sick leave).
 */
public enum AttendanceStatus {
    /**
     * Absences are paid in the employee's preferred department, as
     * EmployeeHelper.restoreSalaryDepartment does.
     */
    PRESENCE,
    ABSENCE
}
