/*
 * Base for documents that move stock between a source and a destination store. The public
 * constructor gives each new document a fresh Guid.next() id and keeps both stores. getDepartments
 * joins the departments of the two stores.
 */
package resto.back.store;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.AbstractDocument;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * A document that moves products out of one store into another.
 */
public abstract class AbstractStoreToStoreDocument<I> extends AbstractDocument<I> {

    private Store storeFrom;
    private Store storeTo;

    protected AbstractStoreToStoreDocument() {
    }

    protected AbstractStoreToStoreDocument(@NotNull Date dateIncoming, @Nullable String documentNumber,
                                           @NotNull Store storeFrom, @NotNull Store storeTo) {
        super(Guid.next(), documentNumber, dateIncoming);
        this.storeFrom = storeFrom;
        this.storeTo = storeTo;
    }

    public Store getStoreFrom() {
        return storeFrom;
    }

    public Store getStoreTo() {
        return storeTo;
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // The LinkedHashSet keeps the source department first and drops the repeat when both
        // stores share one department, giving a set of one. List.of rejects null, so each store
        // must have a department.
        return new LinkedHashSet<>(List.of(storeFrom.getDepartment(), storeTo.getDepartment()));
    }
}
