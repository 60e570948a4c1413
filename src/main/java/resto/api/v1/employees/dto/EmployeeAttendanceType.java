/*
 * Exposes an attendance type to API clients in one direction only. The mapper fills the shared id,
 * code and name through the base copy, using the type's local notation as the code, and then adds
 * the deleted flag. The inherited read-only mapper throws when asked to create an AttendanceType
 * or to copy back into one.
 */
package resto.api.v1.employees.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.AttendanceType;

/**
 * A kind of attendance, and whether it is deleted.
 */
@XmlRootElement(name = "attendanceType")
@XmlAccessorType(XmlAccessType.NONE)
public class EmployeeAttendanceType extends EmployeeTimeTypeDto {

    @XmlElement
    private boolean deleted;

    public static class Mapper extends ReadOnlyMapper<AttendanceType, EmployeeAttendanceType> {

        @NotNull
        @Override
        public EmployeeAttendanceType createSecondary() {
            return new EmployeeAttendanceType();
        }

        @Override
        public void copyForward(@NotNull AttendanceType from, @NotNull EmployeeAttendanceType to) {
            copy(from, to, from.getNotationLocal());
            to.deleted = from.isDeleted();
        }
    }
}
