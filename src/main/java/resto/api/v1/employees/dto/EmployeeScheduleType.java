/*
 * Exposes a schedule type through the shared time-type fields only. The mapper copies its id, name
 * and local notation (as the code) through the base copy and writes no deleted flag. Creating a
 * ScheduleType or copying back into one throws through the inherited mapper.
 */
package resto.api.v1.employees.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.ScheduleType;

/**
 * A type of work shift.
 */
@XmlRootElement(name = "scheduleType")
@XmlAccessorType(XmlAccessType.NONE)
public class EmployeeScheduleType extends EmployeeTimeTypeDto {

    public static class Mapper extends ReadOnlyMapper<ScheduleType, EmployeeScheduleType> {

        @NotNull
        @Override
        public EmployeeScheduleType createSecondary() {
            return new EmployeeScheduleType();
        }

        @Override
        public void copyForward(@NotNull ScheduleType from, @NotNull EmployeeScheduleType to) {
            copy(from, to, from.getNotationLocal());
        }
    }
}
