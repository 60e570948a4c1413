/*
 * Exposes a schedule type through the shared EntityDto shape, with Jackson binding fields directly
 * and a public no-argument constructor for deserialization.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.employees.ScheduleType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ScheduleTypeEntityDto extends EntityDto {
    public ScheduleTypeEntityDto() {
    }

    public ScheduleTypeEntityDto(ScheduleType entity) {
        super(entity);
    }
}
