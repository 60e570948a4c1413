/*
 * One line of an outgoing invoice. Unlike an incoming line, it keeps the size and amount factor
 * the caller gives and passes the store on as given, null included, with no default.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * An item of an outgoing invoice.
 */
public class OutgoingInvoiceItem extends AbstractInvoiceItem<OutgoingInvoice> {

    private OutgoingInvoiceItem() {
    }

    public OutgoingInvoiceItem(@NotNull OutgoingInvoice invoice, int num, @NotNull Product product,
                               @Nullable ProductSize productSize, @NotNull BigDecimal amountFactor, @Nullable Store store,
                               BigDecimal price, BigDecimal amount, @Nullable BigDecimal sum, @Nullable MeasureUnit priceUnit,
                               @Nullable MeasureUnit amountUnit, @Nullable Guid containerId, @Nullable BigDecimal discountSum) {
        super(num, product, productSize, amountFactor, store, price, amount, sum, priceUnit, amountUnit, containerId);
        // The discount is set after the superclass constructor, which takes no discount argument.
        setDiscountSum(discountSum);
    }
}
