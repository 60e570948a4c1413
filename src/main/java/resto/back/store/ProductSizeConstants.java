package resto.back.store;

import java.math.BigDecimal;

/**
 * Values of product sizes.
 */
public final class ProductSizeConstants {

    /** The factor of a size that has none of its own. */
    public static final BigDecimal DEFAULT_AMOUNT_FACTOR = BigDecimal.ONE;
    /** The size of a product that has no scale: none. */
    public static final ProductSize DEFAULT_PRODUCT_SIZE = null;

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated.
     */
    private ProductSizeConstants() {
    }
}
