package resto.back.reports.store_operations;

/**
 * What a row of the store operations report sums: the movements of a product by a document in a store and direction,
 * or those of every product of the document.
 */
public enum StoreOperationsReportGrouping {
    PRODUCT,
    /**
     * The products of each movement are cleared before summing, so the product columns of a row
     * are null.
     */
    DOCUMENT
}
