package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

/**
 * A type of accounting transaction.
 */
public enum TransactionType {
    PAY_IN,
    PAY_OUT,
    INVENTORY_CORRECTION;

    @NotNull
    public String getId() {
        return name();
    }
}
