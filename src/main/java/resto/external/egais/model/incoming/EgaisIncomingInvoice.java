package resto.external.egais.model.incoming;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisActType;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoice;
import resto.external.egais.model.EgaisInvoiceStatus;

/**
 * An invoice a supplier sent us through EGAIS; we answer it with our act.
 */
public class EgaisIncomingInvoice extends EgaisInvoice {

    protected EgaisIncomingInvoice() {
    }

    public EgaisIncomingInvoice(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department,
                                @NotNull EgaisApiVersion apiVersion) {
        // Starts as NEW, waiting for our act.
        super(id, fsRarId, department, apiVersion, EgaisInvoiceStatus.NEW);
    }

    /**
     * The receipt for our act: an act with differences then waits for the shipper's confirmation.
     */
    @Override
    public void applyTicket(boolean accepted, @Nullable String comment) {
        // A refusal moves any status to ERROR and keeps the comment.
        if (!accepted) {
            status = EgaisInvoiceStatus.ERROR;
            error = comment;
        } else if (status == EgaisInvoiceStatus.SENT) {
            // Only a receipt while SENT moves the status on. A null act type, or any type other
            // than ACCEPTED or REJECTED, leads to DIFFERENCES.
            status = actType == EgaisActType.ACCEPTED ? EgaisInvoiceStatus.ACCEPTED
                    : actType == EgaisActType.REJECTED ? EgaisInvoiceStatus.REJECTED : EgaisInvoiceStatus.DIFFERENCES;
        }
    }
}
