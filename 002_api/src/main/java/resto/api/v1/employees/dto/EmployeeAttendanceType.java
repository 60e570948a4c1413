package resto.api.v1.employees.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.AttendanceType;

/**
 * A kind of attendance: its code (the notation timesheets show), its name, and whether it is deleted.
 */
@XmlRootElement(name = "attendanceType")
@XmlAccessorType(XmlAccessType.NONE)
public class EmployeeAttendanceType {

    @XmlElement
    private UUID id;
    @XmlElement
    private String code;
    @XmlElement
    private String name;
    @XmlElement
    private boolean deleted;

    /**
     * One-way: types are only read here.
     */
    public static class Mapper extends AbstractObjectsMapper<AttendanceType, EmployeeAttendanceType> {

        @NotNull
        @Override
        public AttendanceType createPrimary() {
            throw new UnsupportedOperationException();
        }

        @NotNull
        @Override
        public EmployeeAttendanceType createSecondary() {
            return new EmployeeAttendanceType();
        }

        @Override
        public void copyForward(@NotNull AttendanceType from, @NotNull EmployeeAttendanceType to) {
            to.id = from.getId().toUUID();
            to.code = from.getNotationLocal();
            to.name = from.getName();
            to.deleted = from.isDeleted();
        }

        @Override
        public void copyBackward(@NotNull EmployeeAttendanceType from, @NotNull AttendanceType to) {
            throw new UnsupportedOperationException();
        }
    }
}
