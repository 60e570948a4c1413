package resto.external.egais.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.caller.OperationInfo;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A document exchanged with EGAIS through the UTM of the organisation with the FSRAR id fsRarId.
 */
@RootCachedEntity
public abstract class EgaisDocument extends PersistedEntity {

    /**
     * May be null; the constructor stores whatever it gets.
     */
    @Nullable
    protected String fsRarId;
    @Nullable
    protected DepartmentEntity department;
    @Nullable
    protected String number;
    /** The id the UTM gave the document last sent; EGAIS's answers to it carry this id. */
    @Nullable
    protected String replyId;
    /** Why the UTM or EGAIS refused the document last sent. */
    @Nullable
    protected String error;
    /**
     * These two are only ever set here; this class has no getters for them.
     */
    @Nullable
    protected OperationInfo createdInfo;
    @Nullable
    protected OperationInfo modifiedInfo;

    /**
     * Leaves every field null.
     */
    protected EgaisDocument() {
    }

    /**
     * fsRarId and department may both be null; number, replyId and error start null.
     */
    protected EgaisDocument(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department) {
        super(id);
        this.fsRarId = fsRarId;
        this.department = department;
    }

    @Nullable
    public String getFsRarId() {
        return fsRarId;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public String getNumber() {
        return number;
    }

    public void setNumber(@Nullable String number) {
        this.number = number;
    }

    @Nullable
    public String getReplyId() {
        return replyId;
    }

    /**
     * Set per document sent, so an older id no longer matches once this is overwritten.
     */
    public void setReplyId(@Nullable String replyId) {
        this.replyId = replyId;
    }

    @Nullable
    public String getError() {
        return error;
    }

    /**
     * Overwritten, not appended; the last refusal wins.
     */
    public void setError(@Nullable String error) {
        this.error = error;
    }

    public void setCreatedInfo(@Nullable OperationInfo createdInfo) {
        this.createdInfo = createdInfo;
    }

    public void setModifiedInfo(@Nullable OperationInfo modifiedInfo) {
        this.modifiedInfo = modifiedInfo;
    }

    /**
     * Takes in EGAIS's receipt (Ticket) for the document last sent.
     */
    public abstract void applyTicket(boolean accepted, @Nullable String comment);
}
