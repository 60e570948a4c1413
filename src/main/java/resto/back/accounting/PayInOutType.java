package resto.back.accounting;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.config.Conception;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A type of cash pay-in or pay-out: the accounts the money moves between and the limits of the front.
 */
@RootCachedEntity
public class PayInOutType extends LocalizableNamePersistedEntity {

    /** The account of the cash register the money goes to or comes from; null: the cashier's own. */
    @Nullable
    private Account chiefAccount;
    private Account account;
    /**
     * Stays NONE unless set by other means; this class has no setter for it.
     */
    private CounteragentType counteragentType = CounteragentType.NONE;
    private TransactionType transactionType;
    @Nullable
    private CashFlowCategory cashFlowCategory;
    @Nullable
    private Conception conception;
    /** The largest sum the front accepts; null: no limit. */
    @Nullable
    private BigDecimal limit;
    @Nullable
    private String comment;
    /**
     * A Boolean, so "not set" (null) stays apart from false.
     */
    @Nullable
    private Boolean mandatoryFrontComment;

    /**
     * Leaves account and transactionType null as well.
     */
    protected PayInOutType() {
    }

    /**
     * Account and transaction type are required. The rest keep their defaults: no chief account,
     * no limit, counteragent NONE.
     */
    public PayInOutType(@NotNull Guid id, String name, @NotNull Account account, @NotNull TransactionType transactionType) {
        super(id, name);
        this.account = account;
        this.transactionType = transactionType;
    }

    @Nullable
    public Account getChiefAccount() {
        return chiefAccount;
    }

    public Account getAccount() {
        return account;
    }

    public CounteragentType getCounteragentType() {
        return counteragentType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    @Nullable
    public CashFlowCategory getCashFlowCategory() {
        return cashFlowCategory;
    }

    @Nullable
    public Conception getConception() {
        return conception;
    }

    @Nullable
    public BigDecimal getLimit() {
        return limit;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @Nullable
    public Boolean getMandatoryFrontComment() {
        return mandatoryFrontComment;
    }
}
