package resto.back.employees;

import com.google.common.base.Function;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.Interval;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.Role;
import resto.front.User;
import resto.index.IntervalCriteria;

/**
 * A time of an employee in a role in a department, from a date to a date (attendances may still be open: no end).
 */
@RootCachedEntity
public abstract class EmployeeIntervalEntry extends PersistedEntity {

    /**
     * A Guava Function, for the places that group or index entries by employee.
     */
    public static final Function<EmployeeIntervalEntry, User> FUNCTION_EMPLOYEE = EmployeeIntervalEntry::getEmployee;

    private User employee;
    @Nullable
    private Role role;
    private DepartmentEntity department;
    private Date dateFrom;
    @Nullable
    private Date dateTo;

    protected EmployeeIntervalEntry() {
    }

    protected EmployeeIntervalEntry(@NotNull Guid id, @NotNull Date dateFrom, @Nullable Date dateTo, @NotNull User employee,
                                    @Nullable Role role, @NotNull DepartmentEntity department) {
        super(id);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.employee = employee;
        this.role = role;
        this.department = department;
    }

    public User getEmployee() {
        return employee;
    }

    @Nullable
    public Role getRole() {
        return role;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    /**
     * Package-private, so only this package moves an entry to another department (see
     * restoreSalaryDepartment).
     */
    void setDepartment(@NotNull DepartmentEntity department) {
        this.department = department;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    @Nullable
    public Date getDateTo() {
        return dateTo;
    }

    /**
     * Package-private, and the only way to change the interval; callers wrap it between updating()
     * and update().
     */
    void set(@NotNull User employee, @NotNull Date dateFrom, @Nullable Date dateTo, @NotNull DepartmentEntity department,
             @Nullable Role role) {
        this.employee = employee;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.department = department;
        this.role = role;
    }

    /**
     * From the start to the end; an open entry ends now (or at its start if that is later).
     */
    @NotNull
    public Interval getInterval() {
        // Math.max keeps the end no earlier than the start, since Joda rejects an interval that
        // ends before it starts. An open entry that starts in the future gives an empty interval.
        return new Interval(dateFrom.getTime(), dateTo != null ? dateTo.getTime() : Math.max(dateFrom.getTime(), System.currentTimeMillis()));
    }

    /**
     * Whether the entry shares time with the interval; an open entry goes on without end.
     */
    public boolean intersects(@NotNull IntervalCriteria<Date> interval) {
        // The comparisons are strict, so entries that only touch the bounds do not count. A null
        // bound is open, and an entry with no end reaches every later date.
        return (interval.getTo() == null || dateFrom.before(interval.getTo()))
                && (interval.getFrom() == null || dateTo == null || dateTo.after(interval.getFrom()));
    }
}
