/*
 * Holds an employee's pay terms over the half-open range [dateFrom, dateTo): a rate per hour, a
 * steady salary derived from it, and a role schedule type. The setters let
 * EmployeeHelper.setPaymentStrategy cut overlapping strategies around a new one. isInForce is the
 * test the payment table uses to pick a strategy for a date.
 */
package resto.back.employees;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.payroll.PaymentConverter;
import resto.back.employees.payroll.RoleScheduleType;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.RootCachedEntity;
import resto.front.User;

/**
 * What an employee is paid from a date to a date: per hour, or a steady salary.
 */
@RootCachedEntity
public class PaymentStrategy extends CachedEntity {

    private User employee;
    private Date dateFrom;
    private Date dateTo;
    private BigDecimal paymentPerHour;
    private BigDecimal steadySalary;
    private RoleScheduleType scheduleType;

    protected PaymentStrategy() {
    }

    public PaymentStrategy(@NotNull User employee, @NotNull Date dateFrom, @NotNull Date dateTo, BigDecimal paymentPerHour,
                           @NotNull RoleScheduleType scheduleType) {
        super(Guid.next());
        this.employee = employee;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.paymentPerHour = paymentPerHour;
        // The salary is computed only here. A later setPaymentPerHour leaves it as it was, so set
        // both to keep them matching.
        this.steadySalary = PaymentConverter.convertSalaryFromPaymentPerHour(paymentPerHour);
        this.scheduleType = scheduleType;
    }

    public User getEmployee() {
        return employee;
    }

    public void setEmployee(@NotNull User employee) {
        this.employee = employee;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(@NotNull Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@NotNull Date dateTo) {
        this.dateTo = dateTo;
    }

    public BigDecimal getPaymentPerHour() {
        return paymentPerHour;
    }

    public void setPaymentPerHour(BigDecimal paymentPerHour) {
        this.paymentPerHour = paymentPerHour;
    }

    public BigDecimal getSteadySalary() {
        return steadySalary;
    }

    public void setSteadySalary(BigDecimal steadySalary) {
        this.steadySalary = steadySalary;
    }

    public RoleScheduleType getScheduleType() {
        return scheduleType;
    }

    /**
     * Whether the strategy is in force on the date: from its start, up to (not including) its end.
     */
    public boolean isInForce(@NotNull Date date) {
        // Example: a strategy from day 10 to day 20 is in force at the start of day 10 and not at
        // the start of day 20. A strategy that starts where another ends therefore never shares a
        // moment with it.
        return !date.before(dateFrom) && date.before(dateTo);
    }
}
