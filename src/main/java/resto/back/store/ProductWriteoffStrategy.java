package resto.back.store;

/**
 * How a sold product leaves the store: as the ingredients of its assembly chart, or as itself.
 */
public enum ProductWriteoffStrategy {
    /**
     * ASSEMBLE writes off the chart's ingredients; DIRECT writes off the product itself.
     */
    ASSEMBLE,
    DIRECT
}
