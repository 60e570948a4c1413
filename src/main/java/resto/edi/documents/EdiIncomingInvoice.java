package resto.edi.documents;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.store.IncomingInvoice;

/**
 * The incoming invoice of an order the supplier invoiced through an EDI system.
 */
public class EdiIncomingInvoice extends IncomingInvoice {

    private EdiOrderDocument order;

    protected EdiIncomingInvoice() {
    }

    /**
     * The invoice of the order into its store, dated as the supplier's invoice of the number and date.
     */
    public EdiIncomingInvoice(@NotNull EdiOrderDocument order, @Nullable String supplierNumber, @NotNull Date supplierDate) {
        // The invoice is dated by the supplier's date, for the order's seller, into the order's
        // store.
        super(supplierDate, order.getSeller(), null, order.getStore());
        this.order = order;
        // The supplier's number and date are kept as the incoming document's, separate from the
        // invoice's own number.
        setIncomingDocumentNumber(supplierNumber);
        setIncomingDate(supplierDate);
    }

    /**
     * Saves the invoice, numbered as the next one, in the status.
     */
    public void saveWithStatus(@NotNull DocumentStatus status) {
        // The invoice takes its number at this save, not at construction.
        DocumentService.saveDocumentWithStatus(this, status, true);
    }
}
