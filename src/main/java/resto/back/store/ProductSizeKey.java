/*
 * An immutable value key pairing a product with an optional size; ProductsService groups price
 * list items by it, so two keys built from the same pair must land in one map entry.
 */
package resto.back.store;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A product in one of its sizes; a null size stands for the product without sizes.
 */
public final class ProductSizeKey {

    @NotNull
    private final Product product;
    @Nullable
    private final ProductSize productSize;

    private ProductSizeKey(@NotNull Product product, @Nullable ProductSize productSize) {
        this.product = product;
        this.productSize = productSize;
    }

    @NotNull
    public static ProductSizeKey of(@NotNull Product product, @Nullable ProductSize productSize) {
        return new ProductSizeKey(product, productSize);
    }

    @Override
    public boolean equals(Object o) {
        // Products are compared with equals and sizes with Objects.equals, so of(p, null) equals
        // of(p, null) but not of(p, s), and hashCode follows the same pair.
        return o instanceof ProductSizeKey && product.equals(((ProductSizeKey) o).product)
                && Objects.equals(productSize, ((ProductSizeKey) o).productSize);
    }

    @Override
    public int hashCode() {
        return Objects.hash(product, productSize);
    }
}
