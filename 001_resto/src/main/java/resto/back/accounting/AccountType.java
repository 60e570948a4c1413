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
    /** Settlements with suppliers. */
    SUPPLIERS_SETTLEMENTS(CounteragentType.SUPPLIER),
    /** Settlements with clients. */
    CLIENTS_SETTLEMENTS(CounteragentType.CLIENT),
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
