package resto.back.sales;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.TransactionType;

/**
 * The kinds of transactions of a cash session the closed session document shows apart.
 */
public enum ClosedSessionTransactionGroup {
    /** Orders paid by card: the bank may settle another sum, so the real sum may be edited. */
    CARD(true),
    /** Orders paid on credit: the credit may be settled for another sum, so the real sum may be edited. */
    CREDIT(true),
    /** Cash put into the register: counted by it. */
    PAYIN(false),
    /** Cash taken out of the register: counted by it. */
    PAYOUT(false),
    /**
     * Every transaction type without a group of its own.
     */
    OTHER(false);

    /**
     * Whether the real sum of an item may differ from the sum of its transaction.
     */
    private final boolean sumEditable;

    ClosedSessionTransactionGroup(boolean sumEditable) {
        this.sumEditable = sumEditable;
    }

    public boolean isSumEditable() {
        return sumEditable;
    }

    @NotNull
    public static ClosedSessionTransactionGroup of(@NotNull TransactionType type) {
        // Any type not listed falls to OTHER, whose sum is not editable. A null type throws here,
        // since switching on a null enum throws.
        switch (type) {
            case CARD:
                return CARD;
            case CREDIT:
                return CREDIT;
            case PAY_IN:
                return PAYIN;
            case PAY_OUT:
                return PAYOUT;
            default:
                return OTHER;
        }
    }
}
