package resto.external.egais.model.outgoing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoice;
import resto.external.egais.model.EgaisInvoiceStatus;

/**
 * An invoice we send a customer through EGAIS; the customer answers it with an act.
 */
public class EgaisOutgoingInvoice extends EgaisInvoice {

    /** Our answer to the customer's act with differences. */
    private boolean differencesAccepted;

    protected EgaisOutgoingInvoice() {
    }

    public EgaisOutgoingInvoice(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department,
                                @NotNull EgaisApiVersion apiVersion) {
        // Starts as TO_SEND, waiting to be sent.
        super(id, fsRarId, department, apiVersion, EgaisInvoiceStatus.TO_SEND);
    }

    public boolean isDifferencesAccepted() {
        return differencesAccepted;
    }

    /**
     * Must be set before the answer is sent, since applyTicket reads it when the receipt comes.
     */
    public void setDifferencesAccepted(boolean differencesAccepted) {
        this.differencesAccepted = differencesAccepted;
    }

    /**
     * The receipt for the invoice or for our answer to the differences, which settles the invoice.
     */
    @Override
    public void applyTicket(boolean accepted, @Nullable String comment) {
        if (!accepted) {
            // A refusal moves any status to ERROR and keeps the comment.
            status = EgaisInvoiceStatus.ERROR;
            error = comment;
        } else if (status == EgaisInvoiceStatus.CONFIRM_SENT) {
            // Only a receipt while CONFIRM_SENT settles the invoice, by differencesAccepted. A
            // receipt in any other state leaves the status as it is.
            status = differencesAccepted ? EgaisInvoiceStatus.ACCEPTED : EgaisInvoiceStatus.REJECTED;
        }
    }
}
