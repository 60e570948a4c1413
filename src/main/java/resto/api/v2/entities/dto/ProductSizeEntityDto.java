/*
 * Extends the shared entity mapping with the size's short name, taken as the plain value inside
 * its short-name wrapper. Only fields are serialized, so getShortName and setShortName serve Java
 * callers rather than JSON.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import org.jetbrains.annotations.Nullable;

import resto.back.store.ProductSize;

@JsonAutoDetect(fieldVisibility = ANY,
        getterVisibility = NONE, setterVisibility = NONE)
public class ProductSizeEntityDto extends EntityDto {

    @Nullable
    private String shortName;

    @SuppressWarnings("UnusedDeclaration")
    protected ProductSizeEntityDto() {
    }

    public ProductSizeEntityDto(ProductSize entity) {
        super(entity);
        // getShortName returns a wrapper object. Only its inner value is stored, and the field
        // allows that value to be null.
        shortName = entity.getShortName().getValue();
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
