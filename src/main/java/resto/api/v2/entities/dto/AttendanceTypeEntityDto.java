/*
 * Wraps an AttendanceType as an EntityDto. Jackson binds its fields directly, and the protected
 * no-argument constructor lets Jackson build an instance when reading JSON.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.employees.AttendanceType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AttendanceTypeEntityDto extends EntityDto {

    protected AttendanceTypeEntityDto() {
    }

    public AttendanceTypeEntityDto(AttendanceType entity) {
        super(entity);
    }
}
