/*
 * Type tags that PricingStrategyDto.of assigns, one per supported strategy shape.
 */
package resto.api.v2.entities.dto;

public enum PricingStrategyTypeDto {
    ABSOLUTE_VALUE,
    PERCENT,
    ROUNDING_ABSOLUTE_VALUE,
    ROUNDING_PERCENT
}
