package resto.chain.menu;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * What a price list item is the price of: a product (of a size) in a department; a scheduled price also names the
 * document that set it, so it stands apart from the base price.
 */
public final class PriceListItemKey {

    private final DepartmentEntity department;
    private final Product product;
    @Nullable
    private final ProductSize productSize;
    /**
     * Set only for scheduled documents: base prices of all documents share one key and cut each
     * other's periods, while each scheduled document's prices keep a timeline of their own.
     */
    @Nullable
    private final Guid scheduleDocumentId;

    public PriceListItemKey(@NotNull DepartmentEntity department, @NotNull Product product,
                            @Nullable ProductSize productSize, @Nullable Guid scheduleDocumentId) {
        this.department = department;
        this.product = product;
        this.productSize = productSize;
        this.scheduleDocumentId = scheduleDocumentId;
    }

    @NotNull
    public DepartmentEntity getDepartment() {
        return department;
    }

    @NotNull
    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSize() {
        return productSize;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PriceListItemKey)) {
            return false;
        }
        PriceListItemKey other = (PriceListItemKey) o;
        // Size and schedule id may be null, and two nulls are equal, so products without a size
        // share a key.
        return department.equals(other.department) && product.equals(other.product)
                && Objects.equals(productSize, other.productSize) && Objects.equals(scheduleDocumentId, other.scheduleDocumentId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, as HashMap keys need.
        return Objects.hash(department, product, productSize, scheduleDocumentId);
    }
}
