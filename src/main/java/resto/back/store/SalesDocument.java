/*
 * Models a sale out of stores, with three accounts fixed at construction and no counteragent.
 * addItem builds each line from an amount and a sum: it derives the unit price, numbers the line
 * after the existing ones, appends it through the base class and returns it.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.documents.DocumentType;
import resto.utils.DecimalUtils;

/**
 * Sales of products out of stores: their cost goes to the account to, their sums to the revenue account.
 */
public class SalesDocument extends AbstractInvoiceDocument<SalesDocumentItem> {

    private Account revenueAccount;
    private Account accountTo;
    private Account revenueIncomingAccount;

    protected SalesDocument() {
    }

    public SalesDocument(@NotNull Date dateIncoming, @Nullable String documentNumber, @NotNull Account revenueAccount,
                         @NotNull Account accountTo, @NotNull Account revenueIncomingAccount) {
        // The base class gets a null supplier, so a sales document carries no counteragent.
        super(documentNumber, dateIncoming, null);
        this.revenueAccount = revenueAccount;
        this.accountTo = accountTo;
        this.revenueIncomingAccount = revenueIncomingAccount;
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.SALES_DOCUMENT;
    }

    public Account getRevenueAccount() {
        return revenueAccount;
    }

    public Account getAccountTo() {
        return accountTo;
    }

    public Account getRevenueIncomingAccount() {
        return revenueIncomingAccount;
    }

    /**
     * Adds the sale of the amount for the sum (before the discount); the price is the sum per unit.
     */
    @NotNull
    public SalesDocumentItem addItem(@NotNull Product product, @Nullable ProductSize productSize,
                                     @NotNull BigDecimal amountFactor, @NotNull Store store, @NotNull BigDecimal amount,
                                     @NotNull BigDecimal sum, @Nullable BigDecimal discountSum) {
        // The price is the sum divided by the amount under the default decimal strategy; for
        // example, a sum of 150 for an amount of 3 gives 50. A zero amount gives a price of zero
        // instead of dividing by zero. The sum is taken before the discount, so the discount does
        // not lower the price.
        BigDecimal price = amount.signum() == 0 ? BigDecimal.ZERO : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(sum, amount);
        // Numbering starts at 1: with two items already present, the new item gets number 3.
        SalesDocumentItem item = new SalesDocumentItem(getItems().size() + 1, product, productSize, amountFactor, store,
                price, amount, sum, discountSum);
        addItem(item);
        return item;
    }
}
