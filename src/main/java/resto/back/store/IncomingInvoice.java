/*
 * A supplier delivery document that holds supplier-side details (their invoice date and numbers,
 * the transport invoice number, employeePassToAccount) and spreads additional expenses.
 * updateAdditionalExpenses divides the expense lines' total, and when VAT is deductible their VAT
 * separately, among the goods lines by sum after discount or by amount, and writes each share onto
 * its line. resetAdditionalExpenses zeroes those shares. The supplier, number, date and default
 * store go to the base class.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentType;
import resto.front.User;
import resto.utils.DecimalUtils;

/**
 * Goods received from a supplier into stores; the items marked as additional expenses are services whose cost is
 * spread over the goods, by their sums or their amounts.
 */
public class IncomingInvoice extends AbstractInvoiceDocument<IncomingInvoiceItem> {

    /** The date of the supplier's invoice. */
    @Nullable
    private Date incomingDate;
    @Nullable
    private String transportInvoiceNumber;
    @Nullable
    private User employeePassToAccount;
    @Nullable
    private String incomingDocumentNumber;
    @Nullable
    private String invoice;
    /**
     * False by default, so expenses are spread by amount unless this is set.
     */
    private boolean additionalExpensesBySum;

    protected IncomingInvoice() {
    }

    public IncomingInvoice(@NotNull Date dateIncoming, @Nullable User supplier, @Nullable String documentNumber,
                           @Nullable Store defaultStore) {
        super(documentNumber, dateIncoming, supplier);
        setDefaultStore(defaultStore);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.INCOMING_INVOICE;
    }

    @Nullable
    public Date getIncomingDate() {
        return incomingDate;
    }

    public void setIncomingDate(@Nullable Date incomingDate) {
        this.incomingDate = incomingDate;
    }

    @Nullable
    public String getTransportInvoiceNumber() {
        return transportInvoiceNumber;
    }

    public void setTransportInvoiceNumber(@Nullable String transportInvoiceNumber) {
        this.transportInvoiceNumber = transportInvoiceNumber;
    }

    @Nullable
    public User getEmployeePassToAccount() {
        return employeePassToAccount;
    }

    public void setEmployeePassToAccount(@Nullable User employeePassToAccount) {
        this.employeePassToAccount = employeePassToAccount;
    }

    @Nullable
    public String getIncomingDocumentNumber() {
        return incomingDocumentNumber;
    }

    public void setIncomingDocumentNumber(@Nullable String incomingDocumentNumber) {
        this.incomingDocumentNumber = incomingDocumentNumber;
    }

    @Nullable
    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(@Nullable String invoice) {
        this.invoice = invoice;
    }

    public boolean isAdditionalExpensesBySum() {
        return additionalExpensesBySum;
    }

    /**
     * Only changes the basis; set it before calling updateAdditionalExpenses, since shares already
     * written are not recomputed here.
     */
    public void setIsAdditionalExpensesBySum(boolean additionalExpensesBySum) {
        this.additionalExpensesBySum = additionalExpensesBySum;
    }

    public boolean hasAdditionalExpenses() {
        return getItems().stream().anyMatch(IncomingInvoiceItem::isAdditionalExpense);
    }

    /**
     * Zeroes the shares on every line, expense lines included.
     */
    public void resetAdditionalExpenses() {
        getItems().forEach(item -> {
            item.setAdditionalExpenses(BigDecimal.ZERO);
            item.setAdditionalExpensesNds(BigDecimal.ZERO);
        });
    }

    /**
     * Spreads the sum of the expense items over the goods in proportion to their sums after the discount, or their
     * amounts. When VAT is deductible the expenses are spread without their VAT, which is spread apart; the last item
     * takes what rounding left, so the shares add up to the expenses.
     */
    public void updateAdditionalExpenses(boolean vatDeductible) {
        // Goods are the non-expense lines in item order; the last of them absorbs rounding. With
        // no goods the loop never runs, and no shares are written.
        List<IncomingInvoiceItem> goods = getItems().stream().filter(item -> !item.isAdditionalExpense()).collect(Collectors.toList());
        List<IncomingInvoiceItem> expenses = getItems().stream().filter(IncomingInvoiceItem::isAdditionalExpense).collect(Collectors.toList());
        // When VAT is deductible, the total excludes VAT and the VAT is spread on its own.
        // Otherwise VAT stays inside the total, and totalNds is zero.
        BigDecimal total = sum(expenses, vatDeductible ? IncomingInvoiceItem::getSumWithoutNds : IncomingInvoiceItem::getSumAfterDiscount);
        BigDecimal totalNds = vatDeductible ? sum(expenses, IncomingInvoiceItem::getSumNds) : BigDecimal.ZERO;
        Function<IncomingInvoiceItem, BigDecimal> weight = additionalExpensesBySum
                ? IncomingInvoiceItem::getSumAfterDiscount : item -> DecimalUtils.guardNulls(item.getAmount());
        // base is the sum of the weights and serves as the divisor in share, for every line but
        // the last.
        BigDecimal base = sum(goods, weight);
        BigDecimal restTotal = total;
        BigDecimal restNds = totalNds;
        for (int i = 0; i < goods.size(); i++) {
            IncomingInvoiceItem item = goods.get(i);
            boolean last = i == goods.size() - 1;
            // Example: expenses of 100 and three goods of weight 1 give base 3. If money rounding
            // keeps two places, the first two lines get 33.33 each and the last gets the remaining
            // 33.34.
            BigDecimal share = last ? restTotal : share(total, weight.apply(item), base);
            BigDecimal shareNds = last ? restNds : share(totalNds, weight.apply(item), base);
            item.setAdditionalExpenses(share);
            item.setAdditionalExpensesNds(shareNds);
            // The remainders track what is left, so the last line's share makes the shares add up
            // exactly to the totals.
            restTotal = restTotal.subtract(share);
            restNds = restNds.subtract(shareNds);
        }
    }

    private static BigDecimal share(BigDecimal total, BigDecimal weight, BigDecimal base) {
        // Computes total × weight ÷ base with the default decimal strategy, then rounds the result
        // as money.
        return DecimalUtils.MATH_MONEY_STRATEGY.round(DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(total.multiply(weight), base));
    }

    private static BigDecimal sum(List<IncomingInvoiceItem> items, Function<IncomingInvoiceItem, BigDecimal> value) {
        // Starts from zero, so an empty list sums to zero. A null value from the getter would make
        // add throw.
        return items.stream().map(value).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
