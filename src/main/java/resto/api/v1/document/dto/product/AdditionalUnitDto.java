/*
 * Pairs a measure unit reference with an amount as a nested XML element with no root of its own;
 * the public constructor sets both values together.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
public class AdditionalUnitDto {
    @XmlElement
    @NotNull
    private IdCodeDto measureUnit;

    @XmlElement
    @NotNull
    private BigDecimal amount;

    @ConstructorWithoutArgs
    protected AdditionalUnitDto() {
        this.measureUnit = null;
        this.amount = null;
    }

    public AdditionalUnitDto(@NotNull IdCodeDto measureUnit, @NotNull BigDecimal amount) {
        this.measureUnit = measureUnit;
        this.amount = amount;
    }

    @NotNull
    public IdCodeDto getMeasureUnit() {
        return measureUnit;
    }

    @NotNull
    public BigDecimal getAmount() {
        return amount;
    }

    public void setMeasureUnit(@NotNull IdCodeDto measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setAmount(@NotNull BigDecimal amount) {
        this.amount = amount;
    }
}
