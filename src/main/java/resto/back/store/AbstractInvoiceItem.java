package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.utils.DecimalUtils;

/**
 * An item of an invoice-like document D: the store, the price with VAT (before the discount) and without VAT, the sum
 * (amount times price), the discount and the VAT included in the sum after the discount.
 */
public abstract class AbstractInvoiceItem<D> extends AbstractProductDocumentItem {

    @Nullable
    private Store store;
    private BigDecimal price;
    @Nullable
    private BigDecimal priceWithoutNds;
    @Nullable
    private BigDecimal sum;
    /**
     * Kept non-null: it starts at zero and the setter passes its argument through guardNulls.
     */
    private BigDecimal discountSum = BigDecimal.ZERO;
    @Nullable
    private BigDecimal ndsPercent;
    @Nullable
    private BigDecimal sumWithoutNds;
    @Nullable
    private MeasureUnit priceUnit;

    protected AbstractInvoiceItem() {
    }

    protected AbstractInvoiceItem(int num, @NotNull Product product, @Nullable ProductSize productSize,
                                  @NotNull BigDecimal amountFactor, @Nullable Store store, BigDecimal price,
                                  BigDecimal amount, @Nullable BigDecimal sum, @Nullable MeasureUnit priceUnit,
                                  @Nullable MeasureUnit amountUnit, @Nullable Guid containerId) {
        super(num, product, productSize, amountFactor, amount, amountUnit, containerId);
        this.store = store;
        this.price = price;
        this.sum = sum;
        this.priceUnit = priceUnit;
    }

    @Nullable
    public Store getStore() {
        return store;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * The price before the discount: the price itself.
     */
    public BigDecimal getPriceWithoutDiscount() {
        // Same field as price, so setting either one changes both.
        return price;
    }

    public void setPriceWithoutDiscount(BigDecimal priceWithoutDiscount) {
        this.price = priceWithoutDiscount;
    }

    @Nullable
    public BigDecimal getPriceWithoutNds() {
        return priceWithoutNds;
    }

    public void setPriceWithoutNds(@Nullable BigDecimal priceWithoutNds) {
        this.priceWithoutNds = priceWithoutNds;
    }

    @Nullable
    public BigDecimal getSumNullable() {
        // Returns the same nullable field as getSum.
        return sum;
    }

    @Nullable
    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(@Nullable BigDecimal sum) {
        this.sum = sum;
    }

    public BigDecimal getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(@Nullable BigDecimal discountSum) {
        this.discountSum = DecimalUtils.guardNulls(discountSum);
    }

    @NotNull
    public BigDecimal getSumAfterDiscount() {
        // A null sum goes through guardNulls first. Sum 100 with discount 10 gives 90.
        return DecimalUtils.guardNulls(sum).subtract(discountSum);
    }

    @Nullable
    public BigDecimal getNdsPercent() {
        return ndsPercent;
    }

    public void setNdsPercent(@Nullable BigDecimal ndsPercent) {
        this.ndsPercent = ndsPercent;
    }

    /**
     * The sum after the discount without the VAT it includes (all of it while no VAT is set).
     */
    @NotNull
    public BigDecimal getSumWithoutNds() {
        // Until sumWithoutNds is set, the whole sum counts as without VAT, so getSumNds gives
        // zero.
        return sumWithoutNds == null ? getSumAfterDiscount() : sumWithoutNds;
    }

    public void setSumWithoutNds(@NotNull BigDecimal sumWithoutNds) {
        this.sumWithoutNds = sumWithoutNds;
    }

    @NotNull
    public BigDecimal getSumNds() {
        // 120 after the discount with 100 without VAT gives 20.
        return getSumAfterDiscount().subtract(getSumWithoutNds());
    }

    /**
     * Takes the VAT out of the sum after the discount at the VAT percent: 120 at 20% includes 20.
     */
    public void recomputeAndUpdateNdsSum() {
        BigDecimal sumAfterDiscount = getSumAfterDiscount();
        BigDecimal percent = DecimalUtils.guardNulls(ndsPercent);
        // The VAT is sum * percent / (100 + percent), rounded by the money strategy: 120 * 20 /
        // 120 = 20, leaving 100. The stored value does not follow later changes to the sum,
        // discount or percent; call this again after them.
        sumWithoutNds = sumAfterDiscount.subtract(DecimalUtils.MATH_MONEY_STRATEGY.round(
                DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(sumAfterDiscount.multiply(percent), DecimalUtils.HUNDRED.add(percent))));
    }

    public void recomputeAndUpdatePriceWithoutNds() {
        // Like the VAT sum, this is stored and goes stale when the price or percent changes.
        priceWithoutNds = StoreUtil.calculatePriceWithoutVat(price, ndsPercent);
    }

    @Nullable
    public MeasureUnit getPriceUnit() {
        return priceUnit;
    }
}
