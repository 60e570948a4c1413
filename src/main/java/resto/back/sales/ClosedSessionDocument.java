package resto.back.sales;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.chain.corporation.DepartmentEntity;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.RootCachedEntity;
import resto.front.CafeSessionProperties;
import resto.front.User;

/**
 * How the back office accepts a closed cash session: an item for each transaction of the session (its real sum and the
 * account it is charged to), and the accounts a cash shortage or surplus goes to.
 */
@RootCachedEntity
public class ClosedSessionDocument extends CachedEntity {

    /**
     * Required: the constructor reads its group.
     */
    private CafeSessionProperties session;
    @Nullable
    private DepartmentEntity department;
    @Nullable
    private Account accountShortage;
    @Nullable
    private Account accountSurplus;
    @Nullable
    private User counteragentShortage;
    @Nullable
    private User counteragentSurplus;
    private List<ClosedSessionDocumentItem> items = new ArrayList<>();

    protected ClosedSessionDocument() {
    }

    /**
     * A document of the session, in the department of its group.
     */
    public ClosedSessionDocument(@NotNull Guid id, @NotNull CafeSessionProperties session) {
        super(id);
        this.session = session;
        // The department is fixed at creation from the group of the session, and is null when the
        // session has no group; later changes to the group do not move the document.
        department = session.getGroup() == null ? null : session.getGroup().getDepartment();
    }

    /**
     * Replaces the id given at construction.
     */
    public void setId(@NotNull Guid id) {
        this.id = id;
    }

    public CafeSessionProperties getSession() {
        return session;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public Account getAccountShortage() {
        return accountShortage;
    }

    public void setAccountShortage(@Nullable Account accountShortage) {
        this.accountShortage = accountShortage;
    }

    @Nullable
    public Account getAccountSurplus() {
        return accountSurplus;
    }

    public void setAccountSurplus(@Nullable Account accountSurplus) {
        this.accountSurplus = accountSurplus;
    }

    @Nullable
    public User getCounteragentShortage() {
        return counteragentShortage;
    }

    public void setCounteragentShortage(@Nullable User counteragentShortage) {
        this.counteragentShortage = counteragentShortage;
    }

    @Nullable
    public User getCounteragentSurplus() {
        return counteragentSurplus;
    }

    public void setCounteragentSurplus(@Nullable User counteragentSurplus) {
        this.counteragentSurplus = counteragentSurplus;
    }

    @NotNull
    public List<ClosedSessionDocumentItem> getItems() {
        // The list itself. addItem appends without looking for another item of the same
        // transaction; findItemByIdOrNull then returns the first one.
        return items;
    }

    /**
     * The item of the transaction with the id; null when there is none.
     */
    @Nullable
    public ClosedSessionDocumentItem findItemByIdOrNull(@NotNull Guid transactionId) {
        // Calls equals on the id of each item, so every item is expected to carry one.
        return items.stream().filter(item -> item.getTransactionId().equals(transactionId)).findFirst().orElse(null);
    }

    public void addItem(@NotNull ClosedSessionDocumentItem item) {
        items.add(item);
    }

    /**
     * The status the document gives its session: UNACCEPTED while an item is, else HASWARNINGS while an item has
     * warnings, else ACCEPTED.
     */
    @NotNull
    public ClosedSessionStatus getStatus() {
        // UNACCEPTED is checked first because it outranks HASWARNINGS. A document with no items is
        // ACCEPTED.
        if (items.stream().anyMatch(item -> item.getStatus() == ClosedSessionStatus.UNACCEPTED)) {
            return ClosedSessionStatus.UNACCEPTED;
        }
        if (items.stream().anyMatch(item -> item.getStatus() == ClosedSessionStatus.HASWARNINGS)) {
            return ClosedSessionStatus.HASWARNINGS;
        }
        return ClosedSessionStatus.ACCEPTED;
    }
}
