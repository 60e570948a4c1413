/*
 * An immutable pair of a store and a product, usable as a map or set key, since equals and
 * hashCode both use the two fields.
 */
package resto.back.reports;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.back.store.Product;
import resto.back.store.Store;

/**
 * A product in a store.
 */
public final class StoreProductPair {

    private final Store store;
    private final Product product;

    public StoreProductPair(@NotNull Store store, @NotNull Product product) {
        this.store = store;
        this.product = product;
    }

    @NotNull
    public Store getStore() {
        return store;
    }

    @NotNull
    public Product getProduct() {
        return product;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types, and two pairs match only when both their stores
        // and their products are equal.
        return o instanceof StoreProductPair && store.equals(((StoreProductPair) o).store)
                && product.equals(((StoreProductPair) o).product);
    }

    @Override
    public int hashCode() {
        return Objects.hash(store, product);
    }
}
