/*
 * Wraps a DiscountType as an EntityDto. The no-argument constructor serves Jackson, which fills
 * the fields directly rather than through setters.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.front.order.discount.DiscountType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DiscountTypeDto extends EntityDto {

    protected DiscountTypeDto() {
    }

    public DiscountTypeDto(DiscountType entity) {
        super(entity);
    }
}
