/*
 * Wraps an AlcoholClass as an EntityDto for the API. Jackson reads and writes only its fields and
 * ignores any getters and setters it inherits.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.store.alcohol.AlcoholClass;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlcoholClassDto extends EntityDto {

    protected AlcoholClassDto() {
    }

    public AlcoholClassDto(AlcoholClass entity) {
        super(entity);
    }
}
