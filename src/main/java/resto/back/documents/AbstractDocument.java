package resto.back.documents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.config.Conception;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A document of the back office, with items of type I: its number, the date it came in on, its status and items.
 */
@RootCachedEntity
public abstract class AbstractDocument<I> extends PersistedEntity {

    /**
     * Unique only among documents of one type dated in one year, as DocumentNumberManager checks
     * it.
     */
    private String documentNumber;
    private Date dateIncoming;
    /**
     * Every document starts as NEW and changes nothing until it is saved as PROCESSED.
     */
    private DocumentStatus status = DocumentStatus.NEW;
    @Nullable
    private Conception conception;
    @Nullable
    private String comment;
    /**
     * getItems hands out this list itself, so adding to or removing from it changes the document.
     */
    private List<I> items = new ArrayList<>();

    protected AbstractDocument() {
    }

    /**
     * A null number is an empty one.
     */
    protected AbstractDocument(@NotNull Guid id, @Nullable String documentNumber, @NotNull Date dateIncoming) {
        super(id);
        // A null number is stored as "", which StringUtils.isBlank in saveDocumentWithStatus
        // treats as no number, so one is generated.
        this.documentNumber = documentNumber == null ? "" : documentNumber;
        this.dateIncoming = dateIncoming;
    }

    /**
     * Gives the document the id of a stored one, which saving it then replaces.
     */
    public void setId(@NotNull Guid id) {
        // Saving a document with an existing id replaces the stored version and takes back that
        // version's transactions.
        this.id = id;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(@NotNull String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Date getDateIncoming() {
        return dateIncoming;
    }

    protected void setDateIncoming(@NotNull Date dateIncoming) {
        this.dateIncoming = dateIncoming;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull DocumentStatus status) {
        this.status = status;
    }

    @Nullable
    public Conception getConception() {
        return conception;
    }

    public void setConception(@Nullable Conception conception) {
        this.conception = conception;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    public void setComment(@Nullable String comment) {
        this.comment = comment;
    }

    @NotNull
    public List<I> getItems() {
        return items;
    }

    public void addItem(@NotNull I item) {
        items.add(item);
    }

    @NotNull
    public abstract DocumentType getType();

    /**
     * The departments whose stores the document concerns.
     */
    @NotNull
    public abstract Set<DepartmentEntity> getDepartments();

    /**
     * The department of the document when it has exactly one.
     */
    @Nullable
    public DepartmentEntity getSingleDepartment() {
        Set<DepartmentEntity> departments = getDepartments();
        // With no departments or with several, the result is null.
        return departments.size() == 1 ? departments.iterator().next() : null;
    }

    @Override
    public String toString() {
        // Used in user-facing error messages, such as the one for an item with no store.
        return getType() + " #" + documentNumber + " of " + dateIncoming + " [" + id + "]";
    }
}
