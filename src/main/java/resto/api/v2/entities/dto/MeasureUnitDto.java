/*
 * Exposes a measure unit through only the base id, code, name and deleted fields, tagged with
 * rootType "MeasureUnit" in JSON.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.store.MeasureUnit;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class MeasureUnitDto extends EntityDto {

    protected MeasureUnitDto() {
    }

    public MeasureUnitDto(MeasureUnit entity) {
        super(entity);
    }
}
