/*
 * Holds one product line of an incoming inventory validation result: the product reference, the
 * expected amount and sum, and the actual amount with its differences in amount and sum. Each of
 * the last three may be null. It is plain data and does no arithmetic of its own.
 */
package resto.api.v1.document.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.dto.IdCodeNameDto;

/**
 * No root element; written only as item elements inside the validation result's items wrapper, and
 * only the annotated fields are bound.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class IncomingInventoryValidationResultItemDto {
    @XmlElement
    private IdCodeNameDto product;

    @XmlElement
    private BigDecimal expectedAmount;

    @XmlElement
    private BigDecimal expectedSum;

    /**
     * Null when no actual amount is supplied; the two difference fields may be null in the same
     * way.
     */
    @Nullable
    @XmlElement
    private BigDecimal actualAmount;

    @Nullable
    @XmlElement
    private BigDecimal differenceAmount;

    @Nullable
    @XmlElement
    private BigDecimal differenceSum;

    protected IncomingInventoryValidationResultItemDto() {
    }

    /**
     * Takes six values by position, five of them BigDecimal, so swapping two amount or sum
     * arguments still compiles. The order is product, expected amount, expected sum, actual
     * amount, difference amount, difference sum.
     */
    public IncomingInventoryValidationResultItemDto(IdCodeNameDto product, BigDecimal expectedAmount, BigDecimal expectedSum, @Nullable BigDecimal actualAmount, @Nullable BigDecimal differenceAmount, @Nullable BigDecimal differenceSum) {
        this.product = product;
        this.expectedAmount = expectedAmount;
        this.expectedSum = expectedSum;
        this.actualAmount = actualAmount;
        this.differenceAmount = differenceAmount;
        this.differenceSum = differenceSum;
    }

    public IdCodeNameDto getProduct() {
        return product;
    }

    public void setProduct(IdCodeNameDto product) {
        this.product = product;
    }

    public BigDecimal getExpectedAmount() {
        return expectedAmount;
    }

    public void setExpectedAmount(BigDecimal expectedAmount) {
        this.expectedAmount = expectedAmount;
    }

    public BigDecimal getExpectedSum() {
        return expectedSum;
    }

    public void setExpectedSum(BigDecimal expectedSum) {
        this.expectedSum = expectedSum;
    }

    @Nullable
    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(@Nullable BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    @Nullable
    public BigDecimal getDifferenceAmount() {
        return differenceAmount;
    }

    public void setDifferenceAmount(@Nullable BigDecimal differenceAmount) {
        this.differenceAmount = differenceAmount;
    }

    @Nullable
    public BigDecimal getDifferenceSum() {
        return differenceSum;
    }

    public void setDifferenceSum(@Nullable BigDecimal differenceSum) {
        this.differenceSum = differenceSum;
    }
}
