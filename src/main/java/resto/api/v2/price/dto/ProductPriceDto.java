/*
 * Gathers the price entries of one product, and optionally one size, in one department. The price
 * endpoint builds it from a grouping key and that key's entries. Jackson uses the default getters
 * and setters.
 */
package resto.api.v2.price.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import resto.chain.menu.PriceListItem;
import resto.chain.menu.PriceListItemKey;

@JsonAutoDetect
public class ProductPriceDto {
    private UUID departmentId;
    private UUID productId;
    @Nullable
    private UUID productSizeId;

    private List<ProductPriceItemDto> prices;

    /**
     * The no-arg constructor lets a deserializer create an empty instance and fill it through the
     * setters.
     */
    protected ProductPriceDto() {
    }

    public ProductPriceDto(PriceListItemKey priceListItemKey, List<PriceListItem> priceListItems) {
        this.departmentId = priceListItemKey.getDepartment().getId().toUUID();
        this.productId = priceListItemKey.getProduct().getId().toUUID();
        // A key without a product size gives a null id, so products without sizes carry no size
        // id.
        this.productSizeId = priceListItemKey.getProductSize() == null ? null : priceListItemKey.getProductSize().getId().toUUID();
        // One price item per entry, in the order the entries were given.
        this.prices = priceListItems.stream()
                .map(priceListItem -> new ProductPriceItemDto(priceListItem))
                .collect(Collectors.toList());
    }

    public UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(UUID departmentId) {
        this.departmentId = departmentId;
    }

    public UUID getProductId() {
        return productId;
    }

    public void setProductId(UUID productId) {
        this.productId = productId;
    }

    @Nullable
    public UUID getProductSizeId() {
        return productSizeId;
    }

    public void setProductSizeId(@Nullable UUID productSizeId) {
        this.productSizeId = productSizeId;
    }

    public List<ProductPriceItemDto> getPrices() {
        return prices;
    }

    public void setPrices(List<ProductPriceItemDto> prices) {
        this.prices = prices;
    }
}
