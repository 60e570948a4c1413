/*
 * Holds one balance exchange with EGAIS for a department. A new document starts in TO_SEND and
 * keeps the reply's rests as items in a list that callers fill directly. Each status change
 * through setBalanceStatus sits between updating() and update(). A negative receipt goes through
 * applyTicket, which sets REJECTED and keeps the receipt's comment as the error. A positive
 * receipt leaves the status as it is.
 */
package resto.external.egais.model.balance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisDocument;
import resto.utils.DateUtils;

/**
 * The balances EGAIS holds for us: a request for them, then EGAIS's reply (rests) in its items.
 */
public class EgaisBalanceDocument extends EgaisDocument {

    @NotNull
    private EgaisBalanceDocumentType type;
    /** Made from a reply that answered no request of ours. */
    private boolean unrequested;
    /**
     * Within this class only setBalanceStatus and applyTicket change the status after
     * construction.
     */
    @NotNull
    private EgaisBalanceDocumentStatus balanceStatus = EgaisBalanceDocumentStatus.TO_SEND;
    @Nullable
    private Date dateIncoming;
    @Nullable
    private Date dateProcessedByEgais;
    /**
     * getItems returns this very list, so the balance handlers add the reply's rows straight into
     * it; the field itself is never replaced.
     */
    private List<EgaisBalanceDocumentItem> items = new ArrayList<>();

    protected EgaisBalanceDocument() {
    }

    public EgaisBalanceDocument(@NotNull Guid id, @NotNull EgaisBalanceDocumentType type, boolean unrequested,
                                @Nullable String fsRarId, @Nullable DepartmentEntity department) {
        super(id, fsRarId, department);
        this.type = type;
        this.unrequested = unrequested;
    }

    @NotNull
    public EgaisBalanceDocumentType getType() {
        return type;
    }

    public boolean isUnrequested() {
        return unrequested;
    }

    @NotNull
    public EgaisBalanceDocumentStatus getBalanceStatus() {
        return balanceStatus;
    }

    /**
     * Sets the status and writes the document: the balance handlers set it after the items are written.
     */
    public void setBalanceStatus(@NotNull EgaisBalanceDocumentStatus balanceStatus) {
        // The change sits between updating() and update(), the same pair EgaisEntitiesService and
        // EgaisUnsealService wrap around their entity changes.
        updating();
        this.balanceStatus = balanceStatus;
        update();
    }

    public void setDateIncoming(@Nullable Date dateIncoming) {
        // The date goes through DateUtils.copyDate rather than being stored as given; a null date
        // is accepted.
        this.dateIncoming = DateUtils.copyDate(dateIncoming);
    }

    public void setDateProcessedByEgais(@Nullable Date dateProcessedByEgais) {
        this.dateProcessedByEgais = DateUtils.copyDate(dateProcessedByEgais);
    }

    @NotNull
    public List<EgaisBalanceDocumentItem> getItems() {
        return items;
    }

    @Override
    public void applyTicket(boolean accepted, @Nullable String comment) {
        // On refusal the comment becomes the error field inherited from EgaisDocument, and may be
        // null; an accepted receipt changes nothing here.
        if (!accepted) {
            balanceStatus = EgaisBalanceDocumentStatus.REJECTED;
            error = comment;
        }
    }
}
