/*
 * Represents a write-off of products from one store to one account, both fixed at construction.
 * Optional ids link it to the outgoing invoice or production document it was made for; only
 * getters exist for them here. Its department set comes from the store, so the document belongs to
 * the store's department alone.
 */
package resto.back.store;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * Products written off a store to an account (spoilage, staff meals and the like).
 */
public class WriteoffDocument extends AbstractDocument<WriteoffDocumentItem> {

    private Store storeFrom;
    private Account accountTo;
    /** The outgoing invoice or production document the write-off was made for; none for one made by hand. */
    @Nullable
    private Guid externalOutgoingInvoiceId;
    @Nullable
    private Guid externalProductionDocumentId;

    protected WriteoffDocument() {
    }

    public WriteoffDocument(@Nullable String documentNumber, @NotNull Date dateIncoming, @NotNull Store storeFrom,
                            @NotNull Account accountTo) {
        // The id comes from Guid.next(), not from the caller.
        super(Guid.next(), documentNumber, dateIncoming);
        this.storeFrom = storeFrom;
        this.accountTo = accountTo;
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.WRITEOFF_DOCUMENT;
    }

    public Store getStoreFrom() {
        return storeFrom;
    }

    public Account getAccountTo() {
        return accountTo;
    }

    @Nullable
    public Guid getExternalOutgoingInvoiceId() {
        return externalOutgoingInvoiceId;
    }

    @Nullable
    public Guid getExternalProductionDocumentId() {
        return externalProductionDocumentId;
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // Each call returns a new modifiable LinkedHashSet, so callers may change it without
        // affecting the document. Set.of throws if the store's department is null.
        return new LinkedHashSet<>(Set.of(storeFrom.getDepartment()));
    }
}
