package resto.back.employees.payroll;

/**
 * How the work of a role is paid: by sessions, by the hours worked, or by a steady monthly salary.
 */
public enum RoleScheduleType {
    BYSESSION,
    BYTIME,
    /**
     * Only this type makes PaymentConverter convert through the monthly hours.
     */
    STEADY_SALARY
}
