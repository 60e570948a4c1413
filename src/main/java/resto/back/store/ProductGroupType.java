package resto.back.store;

/**
 * What a product group holds.
 */
public enum ProductGroupType {
    /**
     * The constructor picks PRODUCTS or MODIFIERS from its modifiers flag.
     */
    PRODUCTS,
    MODIFIERS
}
