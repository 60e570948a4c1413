/*
 * Pairs a product payload and a group payload of caller-chosen types in one object, and either
 * side may be null. There are no setters, so values come from the constructor or from Jackson
 * writing the fields directly.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import org.jetbrains.annotations.Nullable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductsAndGroupsDto<TProduct, TGroup> {
    @Nullable
    private TProduct products;
    @Nullable
    private TGroup productGroups;

    /**
     * Both sides start null until their fields are written.
     */
    protected ProductsAndGroupsDto() {
        this.productGroups = null;
        this.products = null;
    }

    public ProductsAndGroupsDto(@Nullable TProduct products, @Nullable TGroup productGroups) {
        this.products = products;
        this.productGroups = productGroups;
    }

    @Nullable
    public TProduct getProducts() {
        return products;
    }

    @Nullable
    public TGroup getProductGroups() {
        return productGroups;
    }
}
