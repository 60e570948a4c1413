/*
 * Holds one line of an incoming invoice on top of the generic invoice item: the supplier-side
 * product, the producer, a customs declaration number, an amount actually received, and a flag
 * marking the line as an additional expense rather than goods. The constructor picks the store and
 * fixes the size to none with the default amount factor before handing everything to the
 * superclass. The line's share of the invoice's additional expenses and its VAT are kept as two
 * decimals that start at zero. Code and unit weight are not stored here but read from the product
 * on each call.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.front.User;
import resto.utils.DecimalUtils;

/**
 * An item of an incoming invoice: goods coming into a store, or an additional expense (a service) whose cost is spread
 * over the goods.
 */
public class IncomingInvoiceItem extends AbstractInvoiceItem<IncomingInvoice> {

    /**
     * Null until a received amount is set, so callers must tell "not counted yet" from a number.
     */
    @Nullable
    private BigDecimal actualAmount;
    @Nullable
    private Product supplierProduct;
    @Nullable
    private User producer;
    @Nullable
    private String customsDeclarationNumber;
    /**
     * True when the line is a service whose cost is spread over the goods, not goods put into a
     * store.
     */
    private boolean additionalExpense;
    /**
     * Both expense fields start at zero, so their getters return a value even if no setter was
     * ever called.
     */
    private BigDecimal additionalExpenses = BigDecimal.ZERO;
    private BigDecimal additionalExpensesNds = BigDecimal.ZERO;

    /**
     * No-argument constructor that leaves every field unset; being private, it is reachable only
     * from this class or by reflection.
     */
    private IncomingInvoiceItem() {
    }

    /**
     * An item without a store of its own is in the invoice's default store.
     */
    public IncomingInvoiceItem(@NotNull IncomingInvoice invoice, int num, @NotNull Product product, @Nullable Store store,
                               BigDecimal price, BigDecimal amount, @Nullable BigDecimal sum,
                               @Nullable MeasureUnit priceUnit, @Nullable MeasureUnit amountUnit, @Nullable Guid containerId) {
        // A null store falls back to invoice.getDefaultStore(); the size is null and the factor
        // the default, so an incoming item never carries a product size.
        super(num, product, null, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, store == null ? invoice.getDefaultStore() : store,
                price, amount, sum, priceUnit, amountUnit, containerId);
    }

    @Nullable
    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(@Nullable BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    @Nullable
    public Product getSupplierProduct() {
        return supplierProduct;
    }

    public void setSupplierProduct(@Nullable Product supplierProduct) {
        this.supplierProduct = supplierProduct;
    }

    @Nullable
    public User getProducer() {
        return producer;
    }

    public void setProducer(@Nullable User producer) {
        this.producer = producer;
    }

    @Nullable
    public String getCustomsDeclarationNumber() {
        return customsDeclarationNumber;
    }

    public void setCustomsDeclarationNumber(@Nullable String customsDeclarationNumber) {
        this.customsDeclarationNumber = customsDeclarationNumber;
    }

    /**
     * The fast code of the product.
     */
    public String getCode() {
        // Read through the product each time, so the code follows the product if it is edited
        // after the invoice line is made.
        return getProduct().getCode();
    }

    public BigDecimal getActualUnitWeight() {
        // Despite the name, the value is the product's current unit weight, which defaults to one
        // when the product never had it set.
        return getProduct().getUnitWeight();
    }

    public boolean isAdditionalExpense() {
        return additionalExpense;
    }

    /**
     * The setter is named with "Is" while the getter is isAdditionalExpense, so both must be
     * renamed together if either is.
     */
    public void setIsAdditionalExpense(boolean additionalExpense) {
        this.additionalExpense = additionalExpense;
    }

    /**
     * The share of the invoice's additional expenses (without their deductible VAT) this item bears.
     */
    public BigDecimal getAdditionalExpenses() {
        return additionalExpenses;
    }

    public void setAdditionalExpenses(@Nullable BigDecimal additionalExpenses) {
        // Passed through DecimalUtils.guardNulls rather than stored as given; the VAT part below
        // is handled the same way.
        this.additionalExpenses = DecimalUtils.guardNulls(additionalExpenses);
    }

    public void setAdditionalExpensesNds(@Nullable BigDecimal additionalExpensesNds) {
        this.additionalExpensesNds = DecimalUtils.guardNulls(additionalExpensesNds);
    }

    public BigDecimal getAdditionalExpensesNds() {
        return additionalExpensesNds;
    }
}
