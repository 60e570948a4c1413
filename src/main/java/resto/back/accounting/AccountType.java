package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

/**
 * A type of account, with the kind of counteragent its transactions are made with.
 */
public enum AccountType {
    /** Stores: the stock of products. */
    INVENTORY_ASSETS(CounteragentType.NONE),
    /** Settlements with employees. */
    EMPLOYEES_SETTLEMENTS(CounteragentType.EMPLOYEE),
    /**
     * Any account with no specific type; its transactions have no counteragent.
     */
    OTHER(CounteragentType.NONE);

    private final CounteragentType counteragentType;

    AccountType(@NotNull CounteragentType counteragentType) {
        this.counteragentType = counteragentType;
    }

    @NotNull
    public CounteragentType getCounteragentType() {
        return counteragentType;
    }
}
