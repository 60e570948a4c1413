package resto.back.employees.payroll;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.employees.PaymentStrategy;
import resto.utils.DecimalUtils;

/**
 * Turns a monthly salary into a payment per hour and back, over a month of {@link #HOURS_PER_MONTH} working hours.
 */
public final class PaymentConverter {

    /** 21 working days of 8 hours. */
    public static final BigDecimal HOURS_PER_MONTH = BigDecimal.valueOf(168);

    private PaymentConverter() {
    }

    @Contract("null -> null; !null -> !null")
    public static BigDecimal convertPaymentPerHourFromSalary(@Nullable BigDecimal salary) {
        // For example, a salary of 33600 gives 200 per hour. The scale and rounding of the
        // quotient are those of DEFAULT_DECIMAL_STRATEGY.
        return salary == null ? null : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(salary, HOURS_PER_MONTH);
    }

    @Contract("null -> null; !null -> !null")
    public static BigDecimal convertSalaryFromPaymentPerHour(@Nullable BigDecimal paymentPerHour) {
        // The product is exact, so 200 per hour gives 33600; a salary turned into hours and back
        // differs from the start by whatever rounding the division did.
        return paymentPerHour == null ? null : paymentPerHour.multiply(HOURS_PER_MONTH);
    }

    /**
     * The payment per hour of a payment given as the schedule type pays: a salary for a steady salary, else already
     * per hour.
     */
    public static BigDecimal convertPaymentPerHourFromSalary(@Nullable BigDecimal payment, @NotNull RoleScheduleType scheduleType) {
        // A null payment stays null for every schedule type.
        return scheduleType == RoleScheduleType.STEADY_SALARY ? convertPaymentPerHourFromSalary(payment) : payment;
    }

    /**
     * The payment of the strategy as the schedule type pays it: the salary for a steady salary, else per hour.
     */
    public static BigDecimal convertSalaryFromPaymentPerHour(@NotNull PaymentStrategy strategy, @NotNull RoleScheduleType scheduleType) {
        return scheduleType == RoleScheduleType.STEADY_SALARY ? strategy.getSteadySalary() : strategy.getPaymentPerHour();
    }
}
