package resto.api.v1.employees.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.employees.ScheduleType;

/**
 * A type of work shift: its code (the notation schedules show) and its name.
 */
@XmlRootElement(name = "scheduleType")
@XmlAccessorType(XmlAccessType.NONE)
public class EmployeeScheduleType {

    @XmlElement
    private UUID id;
    @XmlElement
    private String code;
    @XmlElement
    private String name;

    /**
     * One-way: types are only read here.
     */
    public static class Mapper extends AbstractObjectsMapper<ScheduleType, EmployeeScheduleType> {

        @NotNull
        @Override
        public ScheduleType createPrimary() {
            throw new UnsupportedOperationException();
        }

        @NotNull
        @Override
        public EmployeeScheduleType createSecondary() {
            return new EmployeeScheduleType();
        }

        @Override
        public void copyForward(@NotNull ScheduleType from, @NotNull EmployeeScheduleType to) {
            to.id = from.getId().toUUID();
            to.code = from.getNotationLocal();
            to.name = from.getName();
        }

        @Override
        public void copyBackward(@NotNull EmployeeScheduleType from, @NotNull ScheduleType to) {
            throw new UnsupportedOperationException();
        }
    }
}
