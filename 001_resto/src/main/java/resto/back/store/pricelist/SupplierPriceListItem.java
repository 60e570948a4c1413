package resto.back.store.pricelist;

import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.db.Entity;
import resto.db.Guid;

/**
 * A line of a supplier's price list: the supplier's product (in a container, Guid.EMPTY: none) and the product of ours
 * it is received as.
 */
public class SupplierPriceListItem extends Entity {

    private Product nativeProduct;
    private Product supplierProduct;
    @Nullable
    private Guid containerId;

    protected SupplierPriceListItem() {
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
}
