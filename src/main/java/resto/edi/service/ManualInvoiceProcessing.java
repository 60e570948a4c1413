package resto.edi.service;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.IncomingInvoiceItem;
import resto.edi.documents.EdiIncomingInvoice;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.utils.DecimalUtils;

/**
 * Makes the incoming invoice of an order from what the supplier confirmed of it, as an operator does by hand.
 */
public final class ManualInvoiceProcessing {

    private ManualInvoiceProcessing() {
    }

    /**
     * The unsaved invoice of the supplier's number and date: an item for each item of the order with a confirmed
     * amount, of that amount in the main unit at the confirmed sum with VAT (and without it).
     */
    @NotNull
    public static EdiIncomingInvoice createInvoice(@NotNull EdiOrderDocument order, @Nullable String number, @NotNull Date date) {
        EdiIncomingInvoice invoice = new EdiIncomingInvoice(order, number, date);
        for (EdiOrderItem orderItem : order.getItems()) {
            BigDecimal amount = orderItem.getConfirmedAmountInPrimaryUnits();
            // An item the supplier confirmed none of, or did not confirm at all, gets no invoice
            // line. The price below divides by this amount, so this also keeps that division off
            // zero.
            if (DecimalUtils.isNullOrZero(amount)) {
                continue;
            }
            // The price is this sum with VAT over the amount, as the money strategy divides it.
            // For example, 150 for 3 units gives 50.
            BigDecimal sum = DecimalUtils.guardNulls(orderItem.getConfirmedSumVAT());
            IncomingInvoiceItem item = new IncomingInvoiceItem(invoice, orderItem.getNum(), orderItem.getProduct(), null,
                    DecimalUtils.MATH_MONEY_STRATEGY.divide(sum, amount), amount, sum, orderItem.getProduct().getMainUnit(),
                    orderItem.getProduct().getMainUnit(), orderItem.getContainerId());
            item.setSupplierProduct(orderItem.getSupplierProduct());
            // The sum without VAT is set only when the supplier confirmed one. Otherwise the item
            // keeps what its constructor gave it.
            if (orderItem.getConfirmedSum() != null) {
                item.setSumWithoutNds(orderItem.getConfirmedSum());
            }
            invoice.addItem(item);
        }
        return invoice;
    }
}
