package resto.back.employees;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.Role;
import resto.front.User;

/**
 * Rules on employees' roles, attendances and payments.
 */
public final class EmployeeHelper {

    private EmployeeHelper() {
    }

    /**
     * The main role of the employee if employed on the date (hired by then, not fired yet); with no main role set, the
     * one role the employee has. Null otherwise.
     */
    @Nullable
    public static Role getEffectiveOrDefaultMainRole(@NotNull User employee, @NotNull Date date) {
        // Hired on the date counts as employed, but fired on the date does not: a fire date equal
        // to the date gives null.
        boolean employed = (employee.getHireDate() == null || !employee.getHireDate().after(date))
                && (employee.getFireDate() == null || employee.getFireDate().after(date));
        if (!employed) {
            return null;
        }
        if (employee.getMainRole() != null) {
            return employee.getMainRole();
        }
        // With several roles and no main one, nothing is chosen, and null is returned just as for
        // an employee with no roles.
        return employee.getRoles().size() == 1 ? employee.getRoles().iterator().next() : null;
    }

    /**
     * An absence (vacation, sick leave) is paid where the employee's salary is: it moves to the employee's preferred
     * department, when there is one.
     */
    public static void restoreSalaryDepartment(@NotNull EmployeeAttendanceEntry entry) {
        // A presence stays where it was worked, and an employee with no preferred department keeps
        // the entry's department.
        if (entry.getStatus() != AttendanceStatus.PRESENCE && entry.getEmployee().getPreferredDepartment() != null) {
            entry.setDepartment(entry.getEmployee().getPreferredDepartment());
        }
    }

    /**
     * Puts the strategy in force over its dates: the employee's strategies it covers are removed, those it overlaps
     * are cut to end when it starts (or to start when it ends).
     */
    public static void setPaymentStrategy(@NotNull PaymentStrategy strategy) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // All cuts, deletes and the save happen in one transaction, so no one sees the old and the
        // new strategy overlapping.
        em.runTransacted(() -> {
            for (PaymentStrategy other : em.getAll(PaymentStrategy.class)) {
                // Only this employee's strategies that really overlap are touched; one that ends
                // exactly when the new one starts is left alone.
                if (!other.getEmployee().equals(strategy.getEmployee()) || !other.getDateFrom().before(strategy.getDateTo())
                        || !other.getDateTo().after(strategy.getDateFrom())) {
                    continue;
                }
                boolean before = other.getDateFrom().before(strategy.getDateFrom());
                // For example, with a new strategy from 5 to 20: one from 8 to 15 is deleted, one
                // from 1 to 10 becomes 1 to 5, and one from 15 to 25 becomes 20 to 25.
                if (!before && !other.getDateTo().after(strategy.getDateTo())) {
                    em.delete(other);
                    continue;
                }
                other.updating();
                // One that starts earlier and ends later keeps only its part before the new
                // strategy; its part after the new end is dropped.
                if (before) {
                    other.setDateTo(strategy.getDateFrom());
                } else {
                    other.setDateFrom(strategy.getDateTo());
                }
                other.update();
            }
            strategy.save();
        });
    }
}
