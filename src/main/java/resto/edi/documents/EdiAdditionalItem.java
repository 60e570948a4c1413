/*
 * Holds one extra order line exactly as the supplier sent it, as a mutable bean. Each field starts
 * null, or zero for the line number, and is filled only through its own setter. Of all the fields,
 * only the line number can be read back through a getter.
 */
package resto.edi.documents;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.MeasureUnit;

/**
 * A line the supplier added to an order that no product of ours matches, kept as the supplier sent it.
 */
public class EdiAdditionalItem {

    /**
     * The line number is a primitive int, so it reads 0 until setNum is called.
     */
    private int num;
    @Nullable
    private String gtin;
    @Nullable
    private String internalCode;
    @Nullable
    private String supplierCode;
    @Nullable
    private String description;
    /**
     * Stays null until setEdiAmountUnit is called. It is set apart from amountInEdiAmountUnits, so
     * nothing here keeps the two consistent.
     */
    @Nullable
    private MeasureUnit ediAmountUnit;
    @Nullable
    private BigDecimal amountInEdiAmountUnits;
    @Nullable
    private BigDecimal price;
    @Nullable
    private BigDecimal sum;
    @Nullable
    private BigDecimal sumWithVAT;
    @Nullable
    private String comment;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setGtin(@Nullable String gtin) {
        this.gtin = gtin;
    }

    public void setInternalCode(@Nullable String internalCode) {
        this.internalCode = internalCode;
    }

    public void setSupplierCode(@Nullable String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * Unlike the other setters, this one is marked to take a non-null unit, so the unit cannot be
     * cleared again through it once it is set.
     */
    public void setEdiAmountUnit(@NotNull MeasureUnit ediAmountUnit) {
        this.ediAmountUnit = ediAmountUnit;
    }

    public void setAmountInEdiAmountUnits(@Nullable BigDecimal amountInEdiAmountUnits) {
        this.amountInEdiAmountUnits = amountInEdiAmountUnits;
    }

    public void setPrice(@Nullable BigDecimal price) {
        this.price = price;
    }

    public void setSum(@Nullable BigDecimal sum) {
        this.sum = sum;
    }

    public void setSumWithVAT(@Nullable BigDecimal sumWithVAT) {
        this.sumWithVAT = sumWithVAT;
    }

    public void setComment(@Nullable String comment) {
        this.comment = comment;
    }
}
