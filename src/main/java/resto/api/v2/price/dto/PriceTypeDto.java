/*
 * Price-type filter for the price endpoint: base or scheduled entries.
 */
package resto.api.v2.price.dto;

public enum PriceTypeDto {
    BASE,
    SCHEDULED
}
