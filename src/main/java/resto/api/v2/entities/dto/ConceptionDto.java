/*
 * Wraps a Conception as an EntityDto for the API, with Jackson binding only fields and never
 * getters or setters.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.config.Conception;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConceptionDto extends EntityDto {

    protected ConceptionDto() {
    }

    public ConceptionDto(Conception entity) {
        super(entity);
    }
}
