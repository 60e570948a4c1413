package resto.front;

import com.google.common.base.Function;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.employees.payroll.PaymentConverter;
import resto.back.employees.payroll.RoleScheduleType;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A role of employees: what they do and are paid for.
 */
@RootCachedEntity
public class Role extends LocalizableNamePersistedEntity {

    /**
     * Guava function for mapping roles to their codes.
     */
    public static final Function<Role, String> FUNCTION_CODE = Role::getCode;

    private String code;
    @NotNull
    private RoleScheduleType scheduleType;
    /** The payment per hour; for a steady salary, the salary per hour of a month. */
    @Nullable
    private BigDecimal paymentPerHour;

    protected Role() {
    }

    public Role(@NotNull Guid id, String code, String name, @NotNull RoleScheduleType scheduleType) {
        super(id, name);
        this.code = code;
        this.scheduleType = scheduleType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @NotNull
    public RoleScheduleType getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(@NotNull RoleScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * Only STEADY_SALARY counts; every other schedule type is paid by its own count.
     */
    public boolean isPaidBySteadySalary() {
        return scheduleType == RoleScheduleType.STEADY_SALARY;
    }

    /**
     * How the work of the role is counted: by sessions or, also for a steady salary, by the hours worked.
     */
    @NotNull
    public RoleScheduleType getScheduleTypeButNotSteadySalary() {
        // STEADY_SALARY becomes BYTIME; every other type is returned unchanged.
        return isPaidBySteadySalary() ? RoleScheduleType.BYTIME : scheduleType;
    }

    @Nullable
    public BigDecimal getPaymentPerHour() {
        return paymentPerHour;
    }

    public void setPaymentPerHour(@Nullable BigDecimal paymentPerHour) {
        this.paymentPerHour = paymentPerHour;
    }

    /**
     * The monthly salary the payment per hour makes.
     */
    @Nullable
    public BigDecimal getSteadySalary() {
        // Not stored: always derived from the hourly payment, so changing the salary means
        // changing paymentPerHour.
        return PaymentConverter.convertSalaryFromPaymentPerHour(paymentPerHour);
    }
}
