package resto.back.store.pricelist;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.db.Entity;
import resto.db.Guid;

/**
 * A line of a supplier's price list: the supplier's product (in a container, Guid.EMPTY: none) and the product of ours
 * it is received as, at its cost price, give or take the allowable deviation.
 */
public class SupplierPriceListItem extends Entity {

    /**
     * Our product that the supplier's product is received as.
     */
    private Product nativeProduct;
    private Product supplierProduct;
    /**
     * Null and Guid.EMPTY both mean no container, and getItemByDate treats them alike.
     */
    @Nullable
    private Guid containerId;
    /**
     * Null when the line gives no cost price.
     */
    @Nullable
    private BigDecimal costPrice;
    /**
     * Null when the line gives no allowed deviation.
     */
    @Nullable
    private BigDecimal allowablePriceDeviation;

    protected SupplierPriceListItem() {
    }

    public SupplierPriceListItem(@NotNull Guid id, @NotNull Product nativeProduct, @NotNull Product supplierProduct,
                                 @Nullable Guid containerId, @Nullable BigDecimal costPrice,
                                 @Nullable BigDecimal allowablePriceDeviation) {
        super(id);
        this.nativeProduct = nativeProduct;
        this.supplierProduct = supplierProduct;
        this.containerId = containerId;
        this.costPrice = costPrice;
        this.allowablePriceDeviation = allowablePriceDeviation;
    }

    public Product getNativeProduct() {
        return nativeProduct;
    }

    public Product getSupplierProduct() {
        return supplierProduct;
    }

    @Nullable
    public Guid getContainerId() {
        return containerId;
    }

    @Nullable
    public BigDecimal getCostPrice() {
        return costPrice;
    }

    @Nullable
    public BigDecimal getAllowablePriceDeviation() {
        return allowablePriceDeviation;
    }
}
