/*
 * Holds one product line of an EDI order in two halves: the amount, unit, prices and sums as
 * ordered, and their confirmed counterparts filled in from the supplier's answer. The base item
 * carries the line number, product and ordered amount. This class adds the order the line belongs
 * to, a status and the EDI-side figures, all set through plain setters with no checks between
 * them. updateEdiAmountUnitByContainer reads the container at call time, so its result depends on
 * whether a container is already set.
 */
package resto.edi.documents;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.AbstractProductDocumentItem;
import resto.back.store.MeasureUnit;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.Product;
import resto.back.store.ProductSizeConstants;
import resto.back.store.SystemMeasureUnit;

/**
 * An item of an order: what was ordered (the amount in the EDI unit, which is pieces of the container when there is
 * one, and in the product's main unit; prices and sums without and with VAT) and what the supplier confirmed of it.
 */
public class EdiOrderItem extends AbstractProductDocumentItem {

    /**
     * The owning order, fixed by the constructor; this class has no setter for it.
     */
    private EdiOrderDocument ediOrder;
    /**
     * Starts as the constructor's argument and changes only through setStatus.
     */
    private EdiOrderItemStatus status;
    @Nullable
    private BigDecimal amountInPrimaryUnits;
    /** The amount of the main unit in one place (container) of the EDI unit. */
    @Nullable
    private BigDecimal onePlaceAmount;
    @Nullable
    private MeasureUnit ediAmountUnit;
    @Nullable
    private BigDecimal price;
    @Nullable
    private BigDecimal priceWithVAT;
    @Nullable
    private BigDecimal sum;
    @Nullable
    private BigDecimal sumWithVAT;
    /**
     * Copied onto the invoice item as its supplier product.
     */
    @Nullable
    private Product supplierProduct;
    @Nullable
    private String comment;
    /**
     * The confirmed amount as the supplier sent it; invoices are built from
     * confirmedAmountInPrimaryUnits instead.
     */
    @Nullable
    private BigDecimal confirmedAmount;
    /**
     * ManualInvoiceProcessing makes an invoice item of this amount in the product's main unit, and
     * skips the item when the amount is null or zero.
     */
    @Nullable
    private BigDecimal confirmedAmountInPrimaryUnits;
    @Nullable
    private BigDecimal confirmedOnePlaceAmount;
    @Nullable
    private MeasureUnit confirmedEdiAmountUnit;
    @Nullable
    private BigDecimal confirmedPrice;
    @Nullable
    private BigDecimal confirmedPriceVAT;
    /**
     * Copied to the invoice item as its sum without VAT, but only when it is not null.
     */
    @Nullable
    private BigDecimal confirmedSum;
    /**
     * Becomes the invoice item's sum, and dividing it by confirmedAmountInPrimaryUnits gives the
     * item's price: a sum of 120 over 4 units makes 30 per unit.
     */
    @Nullable
    private BigDecimal confirmedSumVAT;
    @Nullable
    private String confirmedComment;

    /**
     * Private and leaves every field unset, so only reflection can call it.
     */
    private EdiOrderItem() {
    }

    public EdiOrderItem(@NotNull EdiOrderDocument ediOrder, @NotNull EdiOrderItemStatus status, int num, @NotNull Product product,
                        BigDecimal amount) {
        // The base item receives the line number, product and amount, the default amount factor,
        // and null for its other three arguments.
        super(num, product, null, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, amount, null, null);
        this.ediOrder = ediOrder;
        this.status = status;
    }

    public EdiOrderItem(@NotNull EdiOrderDocument ediOrder, @NotNull EdiOrderItemStatus status, @NotNull BigInteger num,
                        @NotNull Product product, BigDecimal amount) {
        // BigInteger.intValue keeps only the low 32 bits, so a number outside the int range wraps
        // silently; for example, 2^32 + 5 becomes 5.
        this(ediOrder, status, num.intValue(), product, amount);
    }

    public EdiOrderDocument getEdiOrder() {
        return ediOrder;
    }

    public EdiOrderItemStatus getStatus() {
        return status;
    }

    /**
     * No transition is checked here: any of NOT_CONFIRMED, ACCEPTED, CHANGED or REJECTED may
     * follow any other.
     */
    public void setStatus(@NotNull EdiOrderItemStatus status) {
        this.status = status;
    }

    /**
     * The EDI unit the amount is in: pieces (of the container) when the item has a container, else the main unit.
     */
    public void updateEdiAmountUnitByContainer() {
        // With a container the unit is the system PIECES unit, so the amount counts containers;
        // without one it is the product's main unit. The field does not refresh on its own, so
        // call this again after the container changes.
        ediAmountUnit = getContainer() != null ? MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.PIECES)
                : getProduct().getMainUnit();
    }

    @Nullable
    public BigDecimal getAmountInPrimaryUnits() {
        return amountInPrimaryUnits;
    }

    public void setAmountInPrimaryUnits(@Nullable BigDecimal amountInPrimaryUnits) {
        this.amountInPrimaryUnits = amountInPrimaryUnits;
    }

    @Nullable
    public BigDecimal getOnePlaceAmount() {
        return onePlaceAmount;
    }

    public void setOnePlaceAmount(@Nullable BigDecimal onePlaceAmount) {
        this.onePlaceAmount = onePlaceAmount;
    }

    @Nullable
    public MeasureUnit getEdiAmountUnit() {
        return ediAmountUnit;
    }

    /**
     * Overrides the unit that updateEdiAmountUnitByContainer chose, and is overwritten in turn if
     * that method runs later.
     */
    public void setEdiAmountUnit(@NotNull MeasureUnit ediAmountUnit) {
        this.ediAmountUnit = ediAmountUnit;
    }

    @Nullable
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(@Nullable BigDecimal price) {
        this.price = price;
    }

    @Nullable
    public BigDecimal getPriceWithVAT() {
        return priceWithVAT;
    }

    public void setPriceWithVAT(@Nullable BigDecimal priceWithVAT) {
        this.priceWithVAT = priceWithVAT;
    }

    @Nullable
    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(@Nullable BigDecimal sum) {
        this.sum = sum;
    }

    @Nullable
    public BigDecimal getSumWithVAT() {
        return sumWithVAT;
    }

    public void setSumWithVAT(@Nullable BigDecimal sumWithVAT) {
        this.sumWithVAT = sumWithVAT;
    }

    @Nullable
    public Product getSupplierProduct() {
        return supplierProduct;
    }

    public void setSupplierProduct(@Nullable Product supplierProduct) {
        this.supplierProduct = supplierProduct;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @Nullable
    public BigDecimal getConfirmedAmount() {
        return confirmedAmount;
    }

    public void setConfirmedAmount(@Nullable BigDecimal confirmedAmount) {
        this.confirmedAmount = confirmedAmount;
    }

    @Nullable
    public BigDecimal getConfirmedAmountInPrimaryUnits() {
        return confirmedAmountInPrimaryUnits;
    }

    public void setConfirmedAmountInPrimaryUnits(@Nullable BigDecimal confirmedAmountInPrimaryUnits) {
        this.confirmedAmountInPrimaryUnits = confirmedAmountInPrimaryUnits;
    }

    public void setConfirmedOnePlaceAmount(@Nullable BigDecimal confirmedOnePlaceAmount) {
        this.confirmedOnePlaceAmount = confirmedOnePlaceAmount;
    }

    public void setConfirmedEdiAmountUnit(@Nullable MeasureUnit confirmedEdiAmountUnit) {
        this.confirmedEdiAmountUnit = confirmedEdiAmountUnit;
    }

    @Nullable
    public BigDecimal getConfirmedPrice() {
        return confirmedPrice;
    }

    public void setConfirmedPrice(@Nullable BigDecimal confirmedPrice) {
        this.confirmedPrice = confirmedPrice;
    }

    @Nullable
    public BigDecimal getConfirmedPriceVAT() {
        return confirmedPriceVAT;
    }

    public void setConfirmedPriceVAT(@Nullable BigDecimal confirmedPriceVAT) {
        this.confirmedPriceVAT = confirmedPriceVAT;
    }

    @Nullable
    public BigDecimal getConfirmedSum() {
        return confirmedSum;
    }

    public void setConfirmedSum(@Nullable BigDecimal confirmedSum) {
        this.confirmedSum = confirmedSum;
    }

    @Nullable
    public BigDecimal getConfirmedSumVAT() {
        return confirmedSumVAT;
    }

    public void setConfirmedSumVAT(@Nullable BigDecimal confirmedSumVAT) {
        this.confirmedSumVAT = confirmedSumVAT;
    }

    @Nullable
    public String getConfirmedComment() {
        return confirmedComment;
    }

    public void setConfirmedComment(@Nullable String confirmedComment) {
        this.confirmedComment = confirmedComment;
    }
}
