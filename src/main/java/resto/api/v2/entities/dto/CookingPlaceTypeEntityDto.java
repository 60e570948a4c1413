/*
 * Wraps a CookingPlaceType as an EntityDto. All its state comes from EntityDto, and Jackson binds
 * that state through fields, not through getters or setters.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.config.CookingPlaceType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CookingPlaceTypeEntityDto extends EntityDto {

    protected CookingPlaceTypeEntityDto() {
    }

    public CookingPlaceTypeEntityDto(CookingPlaceType entity) {
        super(entity);
    }
}
