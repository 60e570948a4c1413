package resto.external.egais.model.repeal;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.model.EgaisInternalDocument;
import resto.utils.DateUtils;

/**
 * A request to repeal a document registered in EGAIS (regId): ours, or a counterparty's on our outgoing invoice, with
 * the answer to it.
 */
public class EgaisRequestRepeal extends EgaisInternalDocument {

    /** The kind of the document to repeal. */
    @NotNull
    private EgaisDocumentTypes documentType;
    /**
     * The EGAIS registration number of the document to repeal, as the request names it.
     */
    @NotNull
    private String regId;
    /**
     * Null when no date is known. Both the constructor and getRequestDate route it through
     * DateUtils.copyDate rather than returning the field.
     */
    @Nullable
    private Date requestDate;
    /** The answer: ours to a counterparty's request, the counterparty's to ours; null until given. */
    @Nullable
    private Boolean confirmed;

    protected EgaisRequestRepeal() {
    }

    /**
     * fsRarId and department may be null here, unlike the shop documents, which require both.
     */
    public EgaisRequestRepeal(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department,
                              @NotNull EgaisDocumentTypes documentType, @NotNull String regId, @Nullable Date requestDate) {
        super(id, fsRarId, department);
        this.documentType = documentType;
        this.regId = regId;
        this.requestDate = DateUtils.copyDate(requestDate);
    }

    @NotNull
    public EgaisDocumentTypes getDocumentType() {
        return documentType;
    }

    @NotNull
    public String getRegId() {
        return regId;
    }

    @Nullable
    public Date getRequestDate() {
        return DateUtils.copyDate(requestDate);
    }

    @Nullable
    public Boolean getConfirmed() {
        return confirmed;
    }

    /**
     * Passing null brings the request back to having no answer yet.
     */
    public void setConfirmed(@Nullable Boolean confirmed) {
        this.confirmed = confirmed;
    }
}
