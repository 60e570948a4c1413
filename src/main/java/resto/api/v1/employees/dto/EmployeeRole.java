/*
 * Carries a role as the XML element "role" and converts it to and from the domain Role through the
 * nested Mapper. Only fields marked @XmlElement are bound, since the access type is NONE.
 * copyForward fills every DTO field from a Role. createPrimary(EmployeeRole) builds a Role under
 * the DTO's id and then calls copyBackward, which writes code, name, schedule type, hourly pay and
 * the deleted flag. ALPHABETICAL sorts DTOs by name, then by code.
 */
package resto.api.v1.employees.dto;

import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.payroll.PaymentConverter;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.dbsetup.DbSetupImpl;
import resto.front.Role;
import resto.utils.DecimalUtils;

@SuppressWarnings("NullableProblems")
@XmlRootElement(name = "role")
@XmlAccessorType(XmlAccessType.NONE)
public class EmployeeRole {
    
    @XmlElement(required = true)
    private UUID id;

    @XmlElement(required = true)
    private String code;

    @XmlElement(required = true)
    private String name;

    @XmlElement
    private BigDecimal paymentPerHour;

    @XmlElement
    private BigDecimal steadySalary;

    @XmlElement
    private PaymentScheme scheduleType;

    /**
     * Because this is a primitive, a missing element unmarshals as false, so copyBackward then
     * writes false to the Role.
     */
    @XmlElement
    private boolean deleted;

    public static class Mapper extends AbstractObjectsMapper<Role, EmployeeRole> {

        private final EntityManager entityManager;

        public Mapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @Override
        @NotNull
        public Role createPrimary() {
            // Code and name start empty and the schedule type comes from DbSetupImpl's default,
            // the same starting values that createPrimary(EmployeeRole) uses.
            return new Role(Guid.next(), "", "", DbSetupImpl.getDefaultRoleScheduleType(false));
        }

        @Override
        @NotNull
        public Role createPrimary(EmployeeRole employeeRole) {
            final Role result;
            // The Role takes the DTO's id. Its placeholder code, name and schedule type are then
            // overwritten by copyBackward, except the schedule type when the DTO has none.
            result = new Role(Guid.fromUUID(employeeRole.getId()), "", "", DbSetupImpl.getDefaultRoleScheduleType(false));
            copyBackward(employeeRole, result);
            return result;
        }

        @Override
        @NotNull
        public EmployeeRole createSecondary() {
            return new EmployeeRole();
        }

        @Override
        public void copyForward(@NotNull Role from, @NotNull EmployeeRole to) {
            to.setId(from.getId().toUUID());
            to.setCode(from.getCode());
            to.setName(from.getName());
            // A salaried role is always reported as FIXED. Otherwise its non-salary schedule type
            // is looked up, and find throws if no PaymentScheme maps to it.
            to.setScheduleType(from.isPaidBySteadySalary() ? PaymentScheme.FIXED : PaymentScheme.find(from.getScheduleTypeButNotSteadySalary()));
            to.setPaymentPerHour(from.getPaymentPerHour());
            to.setSteadySalary(from.getSteadySalary());
            to.setDeleted(from.isDeleted());
        }

        /**
         * A steady-salary role keeps its salary as the payment per hour, so a salary sent in the DTO
         * other than the role's own is turned into one.
         */
        @Override
        public void copyBackward(@NotNull EmployeeRole from, @NotNull Role to) {
            // Every write to the Role sits between updating() and update(), so new fields belong
            // inside that pair.
            to.updating();
            to.setCode(from.getCode());
            to.setNameLocal(from.getName());
            // Keeps the current schedule type when the DTO has no scheduleType, since the element is
            // optional in XML.
            if (from.getScheduleType() != null) {
                to.setScheduleType(from.getScheduleType().getScheduleType());
            }
            // This runs after the schedule type is set, so the DTO's scheme decides whether the
            // role counts as salaried. Example: a salaried role holding 30000 and a DTO sending
            // 36000 gets its payment per hour from convertPaymentPerHourFromSalary(36000). A DTO
            // sending 30000 or no salary, or any non-salaried role, takes the DTO's paymentPerHour
            // as is.
            to.setPaymentPerHour(to.isPaidBySteadySalary() && from.getSteadySalary() != null
                    && !DecimalUtils.areEqual(from.getSteadySalary(), to.getSteadySalary())
                    ? PaymentConverter.convertPaymentPerHourFromSalary(from.getSteadySalary()) : from.getPaymentPerHour());
            to.setDeleted(from.isDeleted());
            to.update();
        }

    }
    
    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    
    public PaymentScheme getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(PaymentScheme scheduleType) {
        this.scheduleType = scheduleType;
    }
    
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Names compare in natural order with null before any text, and equal names fall back to code,
     * so (Cook, B) sorts after (Cook, A).
     */
    public static final Comparator<EmployeeRole> ALPHABETICAL = new Comparator<EmployeeRole>() {
        final Ordering<String> ordering = Ordering.natural().nullsFirst();

        @Override
        public int compare(EmployeeRole o1, EmployeeRole o2) {
            int cmp = ordering.compare(o1.name, o2.name);
            if (cmp == 0) {
                cmp = ordering.compare(o1.code, o2.code);
            }
            return cmp;
        }
    };

}
