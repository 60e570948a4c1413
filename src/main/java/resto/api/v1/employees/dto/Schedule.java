/*
 * Describes one schedule entry of an employee, including department, schedule type and unpaid
 * minutes, for XML output, and fills it from an EmployeeScheduleItem entity. The nested Mapper
 * works only from entity to DTO. createSecondary makes an empty Schedule through the protected
 * constructor and copyForward fills it, while createPrimary and copyBackward throw
 * UnsupportedOperationException. Only fields annotated @XmlElement are bound, because the access
 * type is NONE.
 */
package resto.api.v1.employees.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.EmployeeScheduleItem;
import resto.db.EntityManager;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Schedule extends EmployeeTimeItem {

    /**
     * Marked nullable, though copyForward always fills it from the entity's schedule type.
     */
    @XmlElement
    @Nullable
    private UUID scheduleTypeId;
    @XmlElement
    private String scheduleTypeCode;
    /**
     * The declared XML default of 0 matches the value an unset int field holds.
     */
    @XmlElement(defaultValue = "0")
    private int nonPaidMinutes;
    /**
     * Required in XML and marked not-null, yet the protected constructor leaves both department
     * fields null until they are set.
     */
    @XmlElement(required = true)
    @NotNull
    private UUID departmentId;
    @XmlElement(required = true)
    @NotNull
    private String departmentName;
    @XmlElement
    @Nullable
    private PaymentDetailsDto paymentDetails;

    /**
     * Used by Mapper.createSecondary; the resulting object breaks the not-null contract on the
     * department fields until copyForward or the setters fill them.
     */
    protected Schedule() {
        departmentId = null;
        departmentName = null;
    }

    /**
     * Supplies the two required department fields at creation.
     */
    public Schedule(@NotNull UUID departmentId, @NotNull String departmentName) {
        super();
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    @Nullable
    public UUID getScheduleTypeId() {
        return scheduleTypeId;
    }

    public void setScheduleTypeId(@Nullable UUID scheduleTypeId) {
        this.scheduleTypeId = scheduleTypeId;
    }

    public String getScheduleTypeCode() {
        return scheduleTypeCode;
    }

    public void setScheduleTypeCode(String scheduleTypeCode) {
        this.scheduleTypeCode = scheduleTypeCode;
    }

    public int getNonPaidMinutes() {
        return nonPaidMinutes;
    }

    public void setNonPaidMinutes(int nonPaidMinutes) {
        this.nonPaidMinutes = nonPaidMinutes;
    }

    @NotNull
    public UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(@NotNull UUID departmentId) {
        this.departmentId = departmentId;
    }

    @NotNull
    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(@NotNull String departmentName) {
        this.departmentName = departmentName;
    }

    @Nullable
    public PaymentDetailsDto getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(@Nullable PaymentDetailsDto paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public static class Mapper extends AbstractObjectsMapper<EmployeeScheduleItem, Schedule> {

        private final EntityManager entityManager;

        public Mapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @Override
        @NotNull
        public EmployeeScheduleItem createPrimary() {
           throw new UnsupportedOperationException();
        }

        @Override
        @NotNull
        public Schedule createSecondary() {
            return new Schedule();
        }

        @Override
        public void copyForward(@NotNull EmployeeScheduleItem src, @NotNull Schedule dest) {

            // Employee, department and schedule type are dereferenced without checks, so the
            // source item needs all three; only the role may be absent.
            dest.setId(src.getId().toUUID());
            dest.setEmployeeId(src.getEmployee().getId().toUUID());
            // A missing role yields a null roleId instead of a dereference.
            dest.setRoleId(src.getRole() == null ? null : src.getRole().getId().toUUID());
            dest.setDateFrom(src.getDateFrom());
            dest.setDateTo(src.getDateTo());
            dest.setNonPaidMinutes(src.getNonPaidMinutes());
            dest.setDepartmentId(src.getDepartment().getId().toUUID());
            dest.setDepartmentName(src.getDepartment().getName());
            // Code and id both come from the same schedule type; the code is its local notation.
            dest.setScheduleTypeCode(src.getScheduleType().getNotationLocal());
            dest.setScheduleTypeId(src.getScheduleType().getId().toUUID());
        }

        @Override
        public void copyBackward(@NotNull Schedule src, @NotNull EmployeeScheduleItem dest) {
            // Changes made in a Schedule are never written back to an entity.
            throw new UnsupportedOperationException();
        }

    }
}
