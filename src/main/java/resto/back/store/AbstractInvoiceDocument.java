package resto.back.store;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.AbstractDocument;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;

/**
 * An invoice-like document: items with prices in stores (the default store for an item naming none), and the
 * counteragent (supplier or customer) it is made with.
 */
public abstract class AbstractInvoiceDocument<I extends AbstractInvoiceItem<?>> extends AbstractDocument<I> {

    @Nullable
    private User supplier;
    @Nullable
    private Store defaultStore;
    @Nullable
    private Date dueDate;

    protected AbstractInvoiceDocument() {
    }

    protected AbstractInvoiceDocument(@Nullable String documentNumber, @NotNull Date dateIncoming, @Nullable User supplier) {
        // Each document built this way gets a new Guid.
        super(Guid.next(), documentNumber, dateIncoming);
        this.supplier = supplier;
    }

    @Nullable
    public User getSupplier() {
        return supplier;
    }

    @Nullable
    public Store getDefaultStore() {
        return defaultStore;
    }

    public void setDefaultStore(@Nullable Store defaultStore) {
        this.defaultStore = defaultStore;
    }

    @Nullable
    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(@Nullable Date dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * The store of the item, or the default one.
     */
    @Nullable
    public Store getStore(@NotNull I item) {
        // The item's own store wins. The default is used only when the item names none, and the
        // result is null when neither is set.
        return item.getStore() == null ? defaultStore : item.getStore();
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // Linked set: each department appears once, in the order of its first item. Items with no
        // store at all are skipped, so a document without items gives an empty set.
        Set<DepartmentEntity> departments = new LinkedHashSet<>();
        for (I item : getItems()) {
            Store store = getStore(item);
            if (store != null) {
                departments.add(store.getDepartment());
            }
        }
        return departments;
    }

    /**
     * Whether the counteragent stands for a store of another department: then the document is one side of an
     * internal transfer between departments.
     */
    public boolean isInternalTransfer() {
        // A null counteragent is never an internal transfer.
        return supplier != null && supplier.isRepresentsStore();
    }

    /**
     * The stores the counteragent stands for.
     */
    @NotNull
    Set<Store> getRepresentedStores() {
        Set<Store> stores = new LinkedHashSet<>();
        if (isInternalTransfer()) {
            // Walks all stores and keeps those this counteragent represents. Supplier is not null
            // here, because isInternalTransfer checked it.
            RestoServiceLocator.get(EntityManager.class).getAll(Store.class).stream()
                    .filter(store -> supplier.equals(store.getRepresentativeSupplier())).forEach(stores::add);
        }
        return stores;
    }
}
