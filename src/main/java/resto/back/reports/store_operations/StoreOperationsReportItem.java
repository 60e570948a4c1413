/*
 * Holds one movement of a store, built from a transaction's properties by reading the To side when
 * incoming and the From side otherwise, with the opposite side giving the secondary account,
 * product and amount. StoreOperationsReport then works on it in order: dropProducts before keying
 * a row under document grouping, add for every later movement with the same key, and
 * setDocumentSum for each row it keeps. Derived values such as the sum without VAT, the unit cost
 * and the document's type, number and comment are computed on each call from the current fields,
 * so they follow any merge.
 */
package resto.back.reports.store_operations;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

import resto.back.accounting.Account;
import resto.back.accounting.TransactionType;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.store.Product;
import resto.back.store.ProductCategory;
import resto.back.store.ProductGroup;
import resto.back.store.Store;
import resto.db.Guid;
import resto.front.User;
import resto.utils.DecimalUtils;

/**
 * A movement of a store (the primary store) made by a transaction: into it from the secondary account when incoming,
 * out of it to the secondary account otherwise. The sum includes its VAT; the cost is the sum of a unit. The
 * estimated purchase prices are those of the product and of the product on the other side.
 */
public class StoreOperationsReportItem {

    private final Date date;
    private final TransactionType type;
    private final boolean incoming;
    private final Store primaryStore;
    @Nullable
    private final Account secondaryAccount;
    @Nullable
    private final Account revenueAccount;
    /**
     * Not final because dropProducts clears it and secondaryProduct.
     */
    @Nullable
    private Product product;
    @Nullable
    private Product secondaryProduct;
    @Nullable
    private final User counteragent;
    @Nullable
    private final Guid documentId;
    @Nullable
    private final AbstractDocument<?> document;
    @Nullable
    private final BigDecimal ndsPercent;
    /**
     * These four totals are not final because add accumulates into them.
     */
    private BigDecimal amount;
    private BigDecimal secondaryAmount;
    private BigDecimal sum;
    private BigDecimal sumNds;
    /**
     * Zero until the report sets the total of the document's movements in this direction.
     */
    private BigDecimal documentSum = BigDecimal.ZERO;

    /**
     * The movement of the transaction (its properties by name) on its To side when incoming, else on its From side.
     */
    public StoreOperationsReportItem(@NotNull Map<String, Object> transaction, boolean incoming, @Nullable Account revenueAccount,
                                     @Nullable AbstractDocument<?> document) {
        // For an incoming movement the primary store comes from accountTo, the secondary account
        // from accountFrom and the amount from amountTo; an outgoing one reads the same keys with
        // the sides swapped.
        String side = incoming ? "To" : "From";
        String otherSide = incoming ? "From" : "To";
        this.date = (Date) transaction.get("date");
        this.type = (TransactionType) transaction.get("type");
        this.incoming = incoming;
        // The cast fails with a ClassCastException when the account on this side is not a store.
        this.primaryStore = (Store) transaction.get("account" + side);
        this.secondaryAccount = (Account) transaction.get("account" + otherSide);
        this.revenueAccount = revenueAccount;
        this.product = (Product) transaction.get("product" + side);
        this.secondaryProduct = (Product) transaction.get("product" + otherSide);
        // The counteragent is read from the To side whatever the direction.
        this.counteragent = (User) transaction.get("counteragentTo");
        this.documentId = (Guid) transaction.get("documentId");
        this.document = document;
        this.ndsPercent = (BigDecimal) transaction.get("ndsPercent");
        this.amount = DecimalUtils.guardNulls((BigDecimal) transaction.get("amount" + side));
        this.secondaryAmount = DecimalUtils.guardNulls((BigDecimal) transaction.get("amount" + otherSide));
        // The sum and its VAT have no side, so both directions of one transaction carry the same
        // values.
        this.sum = DecimalUtils.guardNulls((BigDecimal) transaction.get("sum"));
        this.sumNds = DecimalUtils.guardNulls((BigDecimal) transaction.get("sumNds"));
    }

    /**
     * Adds the amounts and sums of the other movement to this one.
     */
    void add(@NotNull StoreOperationsReportItem other) {
        // Only the quantities and sums accumulate; the date, type, document, VAT percent and
        // products of the first movement stay.
        amount = amount.add(other.amount);
        secondaryAmount = secondaryAmount.add(other.secondaryAmount);
        sum = sum.add(other.sum);
        sumNds = sumNds.add(other.sumNds);
    }

    /**
     * Makes the movement one of the whole document rather than of a product.
     */
    void dropProducts() {
        product = null;
        secondaryProduct = null;
    }

    void setDocumentSum(@NotNull BigDecimal documentSum) {
        this.documentSum = documentSum;
    }

    @Nullable
    Product getSecondaryProduct() {
        return secondaryProduct;
    }

    @Nullable
    User getCounteragent() {
        return counteragent;
    }

    public BigDecimal getSum() {
        return sum;
    }

    public BigDecimal getSumNds() {
        return sumNds;
    }

    /**
     * For example, a sum of 118 with 18 of VAT gives 100.
     */
    public BigDecimal getSumWithoutNds() {
        return sum.subtract(sumNds);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getSecondaryAmount() {
        return secondaryAmount;
    }

    public BigDecimal getDocumentSum() {
        return documentSum;
    }

    @Nullable
    public BigDecimal getFirstEstimatedPurchasePrice() {
        return product == null ? null : product.getEstimatedPurchasePrice();
    }

    @Nullable
    public BigDecimal getSecondEstimatedPurchasePrice() {
        return secondaryProduct == null ? null : secondaryProduct.getEstimatedPurchasePrice();
    }

    public BigDecimal getCost() {
        // Unit cost is sum divided by amount, for example 150 over 3 gives 50; a zero amount gives
        // zero instead of dividing.
        return DecimalUtils.isZero(amount) ? BigDecimal.ZERO : DecimalUtils.MATH_MONEY_STRATEGY.divide(sum, amount);
    }

    @Nullable
    public BigDecimal getNdsPercent() {
        return ndsPercent;
    }

    @NotNull
    public LocalDate getOperationalDate() {
        // Converts the date through Joda-Time, which uses the default time zone for it.
        return new LocalDate(date);
    }

    public Date getDate() {
        return date;
    }

    public TransactionType getType() {
        return type;
    }

    public boolean isIncoming() {
        return incoming;
    }

    @Nullable
    public DocumentType getDocumentType() {
        // Null without a document, and the filter then rejects the movement whenever it restricts
        // document types.
        return document == null ? null : document.getType();
    }

    @Nullable
    public Guid getDocumentId() {
        return documentId;
    }

    @Nullable
    public String getDocumentComment() {
        return document == null ? null : document.getComment();
    }

    @Nullable
    public String getDocumentNum() {
        return document == null ? null : document.getDocumentNumber();
    }

    @Nullable
    public Account getRevenueAccount() {
        return revenueAccount;
    }

    /**
     * The account the goods went out to.
     */
    @Nullable
    public Account getExpenseAccount() {
        // Null for an incoming movement, whose secondary account is the source rather than the
        // destination.
        return incoming ? null : secondaryAccount;
    }

    public Store getPrimaryStore() {
        return primaryStore;
    }

    @Nullable
    public Account getSecondaryAccount() {
        return secondaryAccount;
    }

    @Nullable
    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductGroup getProductGroup() {
        // After dropProducts both the group and the category are null.
        return product == null ? null : product.getParent();
    }

    @Nullable
    public ProductCategory getProductCategory() {
        return product == null ? null : product.getCategory();
    }
}
