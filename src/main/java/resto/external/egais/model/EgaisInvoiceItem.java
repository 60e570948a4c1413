/*
 * Holds one invoice position as a plain entity. The identity, product, quantity, price and Form A
 * id are fixed by the constructor, while the Form B id, the marks and the real quantity can change
 * after creation.
 */
package resto.external.egais.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;

/**
 * A position of an invoice: the product, its quantity and price, its Form A and the Form B it is registered under.
 */
public class EgaisInvoiceItem extends Entity {

    @NotNull
    private String identity;
    @NotNull
    private EgaisProductInfo productInfo;
    /**
     * Fixed at construction; a different quantity from the consignee's act goes into realQuantity
     * instead, so both the invoiced and the received amounts are kept.
     */
    @NotNull
    private BigDecimal quantity;
    @Nullable
    private BigDecimal price;
    @Nullable
    private String informF1RegId;
    /**
     * The only registration id with a setter, so it may be null when the item is built and filled
     * in later.
     */
    @Nullable
    private String informF2RegId;
    /**
     * Starts empty, as the constructor takes no marks. getMarks returns this list itself, so marks
     * are added through it.
     */
    private List<String> marks = new ArrayList<>();
    /** The quantity the consignee's act says was really received; null until an act tells it. */
    @Nullable
    private BigDecimal realQuantity;

    public EgaisInvoiceItem(@NotNull Guid id, @NotNull String identity, @NotNull EgaisProductInfo productInfo,
                            @NotNull BigDecimal quantity, @Nullable BigDecimal price, @Nullable String informF1RegId,
                            @Nullable String informF2RegId) {
        super(id);
        this.identity = identity;
        this.productInfo = productInfo;
        this.quantity = quantity;
        this.price = price;
        this.informF1RegId = informF1RegId;
        this.informF2RegId = informF2RegId;
    }

    @NotNull
    public String getIdentity() {
        return identity;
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
    public BigDecimal getPrice() {
        return price;
    }

    @Nullable
    public String getInformF1RegId() {
        return informF1RegId;
    }

    @Nullable
    public String getInformF2RegId() {
        return informF2RegId;
    }

    public void setInformF2RegId(@Nullable String informF2RegId) {
        this.informF2RegId = informF2RegId;
    }

    @NotNull
    public List<String> getMarks() {
        return marks;
    }

    @Nullable
    public BigDecimal getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(@Nullable BigDecimal realQuantity) {
        this.realQuantity = realQuantity;
    }
}
