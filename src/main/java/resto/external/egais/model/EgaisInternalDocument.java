/*
 * Gives our own EGAIS documents a status that starts at TO_SEND and moves on an EGAIS ticket
 * through applyTicket.
 */
package resto.external.egais.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * A document of our own that only EGAIS answers: a query, a shop act, a repeal, a mark act.
 */
public abstract class EgaisInternalDocument extends EgaisDocument {

    @NotNull
    protected EgaisDocumentStatus status = EgaisDocumentStatus.TO_SEND;

    protected EgaisInternalDocument() {
    }

    protected EgaisInternalDocument(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department) {
        super(id, fsRarId, department);
    }

    @NotNull
    public EgaisDocumentStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull EgaisDocumentStatus status) {
        this.status = status;
    }

    @Override
    public void applyTicket(boolean accepted, @Nullable String comment) {
        // A refusal wins from any status, even ACCEPTED, and keeps the ticket's comment as the
        // error. An acceptance moves only a SENT document to ACCEPTED, so a ticket for a document
        // still TO_SEND, or already REJECTED, leaves it as it is.
        if (!accepted) {
            status = EgaisDocumentStatus.REJECTED;
            error = comment;
        } else if (status == EgaisDocumentStatus.SENT) {
            status = EgaisDocumentStatus.ACCEPTED;
        }
    }
}
