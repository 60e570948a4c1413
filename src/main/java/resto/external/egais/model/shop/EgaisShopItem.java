/*
 * Holds one position of a shop act. The product, the quantity and the optional Form B id are fixed
 * by the constructor. The excise marks list starts empty and is filled through getMarks.
 */
package resto.external.egais.model.shop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;
import resto.external.egais.model.EgaisProductInfo;

/**
 * A position of a shop act: the product, its quantity, the Form B it is kept under on the store, its excise marks.
 */
public class EgaisShopItem extends Entity {

    @NotNull
    private EgaisProductInfo productInfo;
    @NotNull
    private BigDecimal quantity;
    /**
     * Nullable: a position may be made without naming the Form B it is kept under.
     */
    @Nullable
    private String informF2RegId;
    /**
     * getMarks returns this very list, so callers add marks straight into it. Nothing here checks
     * the number of marks against quantity, nor rejects duplicates.
     */
    private List<String> marks = new ArrayList<>();

    public EgaisShopItem(@NotNull Guid id, @NotNull EgaisProductInfo productInfo, @NotNull BigDecimal quantity,
                         @Nullable String informF2RegId) {
        super(id);
        this.productInfo = productInfo;
        this.quantity = quantity;
        this.informF2RegId = informF2RegId;
    }

    @NotNull
    public EgaisProductInfo getProductInfo() {
        return productInfo;
    }

    @NotNull
    public BigDecimal getQuantity() {
        return quantity;
    }

    @Nullable
    public String getInformF2RegId() {
        return informF2RegId;
    }

    @NotNull
    public List<String> getMarks() {
        return marks;
    }
}
