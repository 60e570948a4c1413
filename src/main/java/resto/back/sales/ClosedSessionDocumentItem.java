/*
 * Each item holds what the back office has decided for one transaction, and ClosedSessionDocument
 * keeps the items in its list and rolls their statuses into one. SessionsService builds an item
 * per transaction with that transaction's sum, account and counteragent, and with both switchables
 * disabled and empty. Later changes go through the setters. A new item is UNACCEPTED, so its
 * document reports UNACCEPTED until every item has been given another status.
 */
package resto.back.sales;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.CashFlowCategory;
import resto.back.documents.CachedSwitchable;
import resto.config.Conception;
import resto.db.Entity;
import resto.db.Guid;
import resto.front.User;

/**
 * The acceptance of one transaction of a closed cash session: its real sum, the account and counteragent it is charged
 * to, and the conception and cash flow category it is put under when switched on.
 */
public class ClosedSessionDocumentItem extends Entity {

    private int num;
    /**
     * The id of the ClosedSessionTransactionInfo this item accepts; findItemByIdOrNull on the
     * document matches items by it.
     */
    private Guid transactionId;
    @Nullable
    private BigDecimal sumReal;
    @Nullable
    private Account accountOverride;
    @Nullable
    private User counteragentOverride;
    /**
     * SessionsService passes CachedSwitchable.disabled(null) here and for the cash flow category,
     * so neither holds a value on a new item.
     */
    private CachedSwitchable<Conception> conceptionOverride;
    private CachedSwitchable<CashFlowCategory> cashFlowCategoryOverride;
    /**
     * Each item starts here, which keeps a freshly built document UNACCEPTED.
     */
    private ClosedSessionStatus status = ClosedSessionStatus.UNACCEPTED;
    @Nullable
    private String comment;

    protected ClosedSessionDocumentItem() {
    }

    /**
     * An item numbered after the items the document has.
     */
    public ClosedSessionDocumentItem(@NotNull Guid id, @NotNull ClosedSessionDocument document, @NotNull Guid transactionId,
                                     @Nullable BigDecimal sumReal, @Nullable Account accountOverride,
                                     @Nullable User counteragentOverride,
                                     @NotNull CachedSwitchable<Conception> conceptionOverride,
                                     @NotNull CachedSwitchable<CashFlowCategory> cashFlowCategoryOverride) {
        super(id);
        // One past the number of items the document already holds: with two items there, this one
        // gets 3. The constructor does not add the item itself, so numbers stay in sequence only
        // when each item is added with addItem before the next one is built, as SessionsService
        // does.
        num = document.getItems().size() + 1;
        this.transactionId = transactionId;
        this.sumReal = sumReal;
        this.accountOverride = accountOverride;
        this.counteragentOverride = counteragentOverride;
        this.conceptionOverride = conceptionOverride;
        this.cashFlowCategoryOverride = cashFlowCategoryOverride;
    }

    public int getNum() {
        return num;
    }

    public Guid getTransactionId() {
        return transactionId;
    }

    @Nullable
    public BigDecimal getSumReal() {
        return sumReal;
    }

    public void setSumReal(@Nullable BigDecimal sumReal) {
        this.sumReal = sumReal;
    }

    @Nullable
    public Account getAccountOverride() {
        return accountOverride;
    }

    public void setAccountOverride(@Nullable Account accountOverride) {
        this.accountOverride = accountOverride;
    }

    @Nullable
    public User getCounteragentOverride() {
        return counteragentOverride;
    }

    public void setCounteragentOverride(@Nullable User counteragentOverride) {
        this.counteragentOverride = counteragentOverride;
    }

    public ClosedSessionStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull ClosedSessionStatus status) {
        this.status = status;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    public void setComment(@Nullable String comment) {
        this.comment = comment;
    }
}
