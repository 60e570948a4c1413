/*
 * Carries an employee's fixed payment for a date range as XML, and maps it to and from the
 * PaymentStrategy entity, which stores pay per hour. The nested Mapper looks up the employee by
 * the DTO's UUID through the entity manager and converts the amount with PaymentConverter in each
 * direction. New strategies can be built only from a DTO, since the no-argument createPrimary
 * throws.
 */
package resto.api.v1.employees.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.PaymentStrategy;
import resto.back.employees.payroll.PaymentConverter;
import resto.back.employees.payroll.RoleScheduleType;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;

@XmlRootElement
@XmlAccessorType(value = XmlAccessType.NONE)
public class Salary extends EmployeeTimeItem {
    @XmlElement
    private BigDecimal payment;

    public static class Mapper extends AbstractObjectsMapper<PaymentStrategy, Salary> {

        private final EntityManager entityManager;

        public Mapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @Override
        @NotNull
        public PaymentStrategy createPrimary(Salary dto) {
            User employee = getEmployee(dto);
            return new PaymentStrategy(
                    employee,
                    dto.getDateFrom(),
                    dto.getDateTo(),
                    dto.getPayment(),
                    RoleScheduleType.STEADY_SALARY
            );
        }

        @Override
        @NotNull
        public PaymentStrategy createPrimary() {
            throw new UnsupportedOperationException();
        }

        @Override
        @NotNull
        public Salary createSecondary() {
            return new Salary();
        }

        @Override
        public void copyForward(@NotNull PaymentStrategy src, @NotNull Salary dest) {
            User employee = src.getEmployee();
            // The stored per-hour rate is turned back into a salary amount using the strategy's
            // own schedule type.
            BigDecimal currPayment =
                    PaymentConverter.convertSalaryFromPaymentPerHour(src, src.getScheduleType());
            dest.setEmployeeId(employee.getId().toUUID());
            dest.setDateFrom(src.getDateFrom());
            dest.setDateTo(src.getDateTo());
            dest.setPayment(currPayment);
        }

        @Override
        public void copyBackward(@NotNull Salary src, @NotNull PaymentStrategy dest) {
            User employee = getEmployee(src);
            // The conversion uses the target's existing schedule type, not one from the DTO, and
            // both lookups run before the setters are bracketed by updating() and update().
            BigDecimal paymentPerHour =
                    PaymentConverter.convertPaymentPerHourFromSalary(src.getPayment(), dest.getScheduleType());
            dest.updating();
            dest.setEmployee(employee);
            dest.setDateFrom(src.getDateFrom());
            dest.setDateTo(src.getDateTo());
            dest.setPaymentPerHour(paymentPerHour);
            dest.update();
        }

        private User getEmployee(Salary dto) {
            return entityManager.getStrict(User.class, Guid.fromUUID(dto.getEmployeeId()));
        }

    }

    public Salary() {
        super();
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }
}
