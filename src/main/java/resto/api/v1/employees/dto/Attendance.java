/*
 * Carries one employee attendance entry across the v1 API as XML. To the inherited employee time
 * fields it adds the department, the attendance type, the personal session bounds, a manual
 * confirmation flag and audit dates. Its nested Mapper fills a fresh instance from a persisted
 * EmployeeAttendanceEntry. The mapping runs only in that direction: creating an entry or copying a
 * DTO back throws UnsupportedOperationException. The no-argument constructor leaves the required
 * fields null, so such an instance is complete only after copyForward or XML unmarshalling has set
 * them.
 */
package resto.api.v1.employees.dto;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.AttendanceType;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.caller.OperationInfo;
import resto.db.ConstructorWithoutArgs;
import resto.db.EntityManager;
import resto.front.User;
import resto.utils.DateUtils;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Attendance extends EmployeeTimeItem {

    /**
     * attendanceTypeId and attendanceType are null together when the entry has no attendance type.
     * attendanceType holds the type's local notation, not its id.
     */
    @XmlElement
    private @Nullable UUID attendanceTypeId;
    @XmlElement
    private @Nullable String attendanceType;
    @XmlElement
    private String comment;
    /**
     * required = true marks departmentId and departmentName as mandatory elements. copyForward
     * takes both from the entry's department.
     */
    @XmlElement(required = true)
    private @NotNull UUID departmentId;
    @XmlElement(required = true)
    private @NotNull String departmentName;
    @XmlElement
    private @Nullable PaymentDetailsDto paymentDetails;
    @XmlElement
    private Date personalDateFrom;
    @XmlElement
    private Date personalDateTo;
    /**
     * The Mapper never sets this flag, and the setter only accepts true or false, so null means it
     * was never set on this instance.
     */
    @XmlElement
    private @Nullable Boolean confirmedManually;
    @XmlElement
    private @NotNull Date created;
    /**
     * modified and userModified are filled only when the source entry has modification info;
     * otherwise they keep their prior values, which are null on a new instance.
     */
    @XmlElement
    private @Nullable Date modified;
    @XmlElement
    private @Nullable UUID userModified;

    @ConstructorWithoutArgs
    protected Attendance() {
        this.departmentId = null;
        this.departmentName = null;
        this.created = null;
    }

    public Attendance(@NotNull UUID departmentId, @NotNull String departmentName, @NotNull Date created) {
        super();
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.created = DateUtils.copyDateNotNull(created);
    }

    public @Nullable UUID getAttendanceTypeId() {
        return attendanceTypeId;
    }

    public void setAttendanceTypeId(@Nullable UUID attendanceTypeId) {
        this.attendanceTypeId = attendanceTypeId;
    }

    public @Nullable String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(@Nullable String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public @NotNull UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(@NotNull UUID departmentId) {
        this.departmentId = departmentId;
    }

    public @NotNull String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(@NotNull String departmentName) {
        this.departmentName = departmentName;
    }

    public @Nullable PaymentDetailsDto getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(@Nullable PaymentDetailsDto paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public Date getPersonalDateFrom() {
        return personalDateFrom;
    }

    public void setPersonalDateFrom(Date personalDateFrom) {
        this.personalDateFrom = DateUtils.copyDate(personalDateFrom);
    }

    public Date getPersonalDateTo() {
        return personalDateTo;
    }

    public void setPersonalDateTo(Date personalDateTo) {
        this.personalDateTo = DateUtils.copyDate(personalDateTo);
    }

    public @Nullable Boolean isConfirmedManually() {
        return confirmedManually;
    }

    /**
     * Takes a primitive boolean, so once set the field cannot go back to null through this setter.
     */
    public void setConfirmedManually(boolean confirmedManually) {
        this.confirmedManually = confirmedManually;
    }

    public @NotNull Date getCreated() {
        return created;
    }

    public void setCreated(@NotNull Date created) {
        this.created = DateUtils.copyDate(created);
    }

    public @Nullable Date getModified() {
        return modified;
    }

    public void setModified(@Nullable Date modified) {
        this.modified = DateUtils.copyDate(modified);
    }

    public @Nullable UUID getUserModified() {
        return userModified;
    }

    public void setUserModified(@Nullable UUID userModified) {
        this.userModified = userModified;
    }

    /**
     * Converts persistence entries to DTOs only, because createPrimary and copyBackward throw
     * UnsupportedOperationException.
     */
    public static class Mapper extends AbstractObjectsMapper<EmployeeAttendanceEntry, Attendance> {
        private final EntityManager entityManager;

        public Mapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @Override
        public @NotNull EmployeeAttendanceEntry createPrimary() {
            throw new UnsupportedOperationException();
        }

        @Override
        public @NotNull Attendance createSecondary() {
            return new Attendance();
        }

        @Override
        public void copyForward(@NotNull EmployeeAttendanceEntry src, @NotNull Attendance dest) {
            dest.setId(src.getId().toUUID());
            dest.setEmployeeId(src.getEmployee().getId().toUUID());
            // A missing role yields a null roleId instead of failing.
            dest.setRoleId(
                    src.getRole() == null
                            ? null
                            : src.getRole().getId().toUUID()
            );
            dest.setDateFrom(src.getDateFrom());
            dest.setDateTo(src.getDateTo());
            dest.setComment(src.getComment());
            dest.setDepartmentId(src.getDepartment().getId().toUUID());
            dest.setDepartmentName(src.getDepartment().getName());
            // Read once so the id and the notation come from the same object; when it is null both
            // fields become null.
            AttendanceType attendanceTypeEntity = src.getAttendanceType();
            dest.setAttendanceTypeId(attendanceTypeEntity == null ? null : attendanceTypeEntity.getId().toUUID());
            dest.setAttendanceType(attendanceTypeEntity == null ? null : attendanceTypeEntity.getNotationLocal());
            dest.setPersonalDateFrom(src.getPersonalSessionStart());
            dest.setPersonalDateTo(src.getPersonalSessionEnd());
            dest.setCreated(src.getCreated());

            // Without modification info the modified fields are left untouched, which on a DTO
            // from createSecondary means null.
            OperationInfo modifiedInfo = src.getModifiedInfo();
            if(modifiedInfo != null) {
                dest.setModified(modifiedInfo.getDate());
                User user = modifiedInfo.getUser();
                // A modification recorded without a user still sets modified, leaving userModified
                // null.
                dest.setUserModified(user != null ? user.getId().toUUID() : null);
            }
        }

        @Override
        public void copyBackward(@NotNull Attendance src, @NotNull EmployeeAttendanceEntry dest) {
            throw new UnsupportedOperationException();
        }
    }
}
