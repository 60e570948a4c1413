/*
 * Wraps an AllergenGroup as an EntityDto for the API. The annotation makes Jackson bind the fields
 * directly and skip getters and setters.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.store.AllergenGroup;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AllergenGroupEntityDto extends EntityDto {

    protected AllergenGroupEntityDto() {
    }

    public AllergenGroupEntityDto(AllergenGroup entity) {
        super(entity);
    }
}
