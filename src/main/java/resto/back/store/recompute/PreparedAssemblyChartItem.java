/*
 * Stores one flattened line of a prepared chart: product, optional size, amount, optional store
 * specification and a sort weight, with no setters. The package-private constructor is called by
 * PreparedAssemblyChartTable.expand, which sets the sort weight to the item's position in the
 * prepared list.
 */
package resto.back.store.recompute;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.StoreSpecificationEntity;
import resto.db.Entity;
import resto.db.Guid;

/**
 * A product written off for one unit of the prepared chart's product, in the departments of its store specification
 * (all when it has none).
 */
public class PreparedAssemblyChartItem extends Entity {

    /**
     * Assigned from the result list size when the item is added, so the weights of one chart run
     * 0, 1, 2 in the order of expansion.
     */
    private int sortWeight;
    private Product product;
    @Nullable
    private ProductSize productSizeSpecification;
    /**
     * Amount for one unit of the prepared chart's product, already scaled by the factor of every
     * chart the item was expanded through.
     */
    private BigDecimal amount;
    /**
     * Null means every department; expand leaves it null exactly when the direct specification
     * isAll.
     */
    @Nullable
    private StoreSpecificationEntity storeSpecificationEntity;

    /**
     * Private no-argument constructor, reachable only reflectively.
     */
    private PreparedAssemblyChartItem() {
    }

    PreparedAssemblyChartItem(@NotNull Guid id, int sortWeight, @NotNull Product product,
                              @Nullable ProductSize productSizeSpecification, @NotNull BigDecimal amount,
                              @Nullable StoreSpecificationEntity storeSpecificationEntity) {
        super(id);
        this.sortWeight = sortWeight;
        this.product = product;
        this.productSizeSpecification = productSizeSpecification;
        this.amount = amount;
        this.storeSpecificationEntity = storeSpecificationEntity;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSizeSpecification() {
        return productSizeSpecification;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Nullable
    public StoreSpecificationEntity getStoreSpecificationEntity() {
        return storeSpecificationEntity;
    }
}
