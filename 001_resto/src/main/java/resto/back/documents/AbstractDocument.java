package resto.back.documents;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A document of the back office, with items of type I: its number and the date it came in on.
 */
@RootCachedEntity
public abstract class AbstractDocument<I> extends PersistedEntity {

    private String documentNumber;
    private Date dateIncoming;

    protected AbstractDocument() {
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public Date getDateIncoming() {
        return dateIncoming;
    }

    @NotNull
    public abstract DocumentType getType();

    /**
     * The department of the document when it has exactly one.
     */
    @Nullable
    public abstract DepartmentEntity getSingleDepartment();
}
