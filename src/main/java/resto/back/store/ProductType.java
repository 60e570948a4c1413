package resto.back.store;

/**
 * The kind of a product.
 */
public enum ProductType {
    /**
     * The kinds of product; OUTER marks a supplier's product.
     */
    DISH,
    GOODS,
    MODIFIER,
    PREPARED,
    SERVICE,
    RATE,
    /** A product of a supplier, known by the supplier's article. */
    OUTER
}
