package resto.back.store.recompute;

/**
 * Whether an assembly chart is one for every size of the product, or has items for particular sizes.
 */
public enum ProductSizeAssemblyStrategy {
    /**
     * One chart applies to every size alike.
     */
    COMMON,
    /**
     * The items are for particular sizes.
     */
    SPECIFIC
}
