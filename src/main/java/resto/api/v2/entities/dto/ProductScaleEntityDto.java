/*
 * Wraps a product scale in the shared EntityDto shape without adding fields, so the EntityDto
 * constructor does all the mapping. Serialization goes by fields only, not by accessors.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import resto.back.store.ProductScale;

@JsonAutoDetect(fieldVisibility = ANY,
        getterVisibility = NONE, setterVisibility = NONE)
public class ProductScaleEntityDto extends EntityDto {

    @SuppressWarnings("UnusedDeclaration")
    protected ProductScaleEntityDto() {
    }

    public ProductScaleEntityDto(ProductScale entity) {
        super(entity);
    }
}
