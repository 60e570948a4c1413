/*
 * Pairs an integer start number with a BigDecimal factor for product sizes. It is serialized
 * straight from its two fields.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import java.math.BigDecimal;

import resto.back.store.ProductSizeConstants;

@JsonAutoDetect(fieldVisibility = ANY,
        getterVisibility = NONE, setterVisibility = NONE)
public class ProductSizeFactorDto {

    /**
     * A single shared instance with start number 0 and the store's default amount factor. Every
     * reader gets the same object.
     */
    public final static ProductSizeFactorDto DEFAULT_FACTOR_DTO =
            new ProductSizeFactorDto(0, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR);

    private int startNumber;
    private BigDecimal factor;

    /**
     * Leaves startNumber at 0 and factor null until the fields are filled by reflection or by the
     * setters.
     */
    @SuppressWarnings("UnusedDeclaration")
    protected ProductSizeFactorDto() {
    }

    public ProductSizeFactorDto(int startNumber, BigDecimal factor) {
        this.startNumber = startNumber;
        this.factor = factor;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public BigDecimal getFactor() {
        return factor;
    }

    public void setFactor(BigDecimal factor) {
        this.factor = factor;
    }

}
