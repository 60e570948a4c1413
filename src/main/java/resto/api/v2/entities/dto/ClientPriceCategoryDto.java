/*
 * Wraps a ClientPriceCategory as an EntityDto and adds its pricing strategy, converted by
 * PricingStrategyDto.of. Jackson writes and reads the fields, so the strategy appears in JSON as
 * pricingStrategy.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.pricing.ClientPriceCategory;

/**
 * A category of clients with the strategy that makes its prices.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClientPriceCategoryDto extends EntityDto {

    private PricingStrategyDto pricingStrategy;

    protected ClientPriceCategoryDto() {
    }

    public ClientPriceCategoryDto(ClientPriceCategory category) {
        super(category);
        pricingStrategy = PricingStrategyDto.of(category.getPricingStrategy());
    }
}
