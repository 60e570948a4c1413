package resto.back.reports.store_operations;

/**
 * The columns of the store operations report, which a preset may give captions.
 */
public enum StoreOperationsColumnNames {
    DATE,
    DOCUMENT_TYPE,
    DOCUMENT_NUM,
    PRIMARY_STORE,
    SECONDARY_ACCOUNT,
    PRODUCT,
    AMOUNT,
    SUM,
    /**
     * COST is a value per unit, the sum divided by the amount, unlike SUM.
     */
    COST
}
