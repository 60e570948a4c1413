/*
 * Holds one row of a balance reply: the product, its quantity in two forms, and the Form A and
 * Form B registration ids it stands under. All fields are set only by the constructor, and the
 * class has no setters. The two ids are nullable, which lets a row total a product without naming
 * the forms it is kept under.
 */
package resto.external.egais.model.balance;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;
import resto.external.egais.model.EgaisProductInfo;

/**
 * A balance of a product: under one Form A and Form B on the store, or in all on the shop.
 */
public class EgaisBalanceDocumentItem extends Entity {

    /**
     * Position of the row in its document, kept exactly as the caller numbered it.
     */
    private int itemNum;
    @NotNull
    private EgaisProductInfo productInfo;
    @NotNull
    private BigDecimal amount;
    /**
     * The same quantity as amount, expressed in the product's primary unit; no conversion is done
     * here, both values are stored as given.
     */
    @NotNull
    private BigDecimal amountInPrimaryUnit;
    /**
     * Optional, like the Form B id below; both stay null for a row that does not stand under
     * particular forms.
     */
    @Nullable
    private String informF1RegId;
    @Nullable
    private String informF2RegId;

    public EgaisBalanceDocumentItem(@NotNull Guid id, int itemNum, @NotNull EgaisProductInfo productInfo,
                                    @NotNull BigDecimal amount, @NotNull BigDecimal amountInPrimaryUnit,
                                    @Nullable String informF1RegId, @Nullable String informF2RegId) {
        super(id);
        this.itemNum = itemNum;
        this.productInfo = productInfo;
        this.amount = amount;
        this.amountInPrimaryUnit = amountInPrimaryUnit;
        this.informF1RegId = informF1RegId;
        this.informF2RegId = informF2RegId;
    }

    public int getItemNum() {
        return itemNum;
    }

    @NotNull
    public EgaisProductInfo getProductInfo() {
        return productInfo;
    }

    @NotNull
    public BigDecimal getAmount() {
        return amount;
    }

    @NotNull
    public BigDecimal getAmountInPrimaryUnit() {
        return amountInPrimaryUnit;
    }

    @Nullable
    public String getInformF2RegId() {
        return informF2RegId;
    }
}
