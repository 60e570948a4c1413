/*
 * Builds the API view of a product scale. Each given size becomes a ProductSizeDto, flagged as
 * default when it equals the scale's default size, and the list is then sorted by priority. When a
 * product is given, each size also gets the product's disabled flag and its amount factors. A size
 * the product has no factors for gets one factor starting at 0 with the default amount factor.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableMap;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductScale;
import resto.back.store.ProductSize;
import resto.back.store.ProductSizeConstants;

/**
 * A product scale with its sizes in the order of priority; for a product, with the product's settings of each size.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductScaleDto {

    @Nullable
    private UUID id;
    private String name;
    private boolean deleted;
    private List<ProductSizeDto> productSizes = new ArrayList<>();

    @SuppressWarnings("unused")
    protected ProductScaleDto() {
    }

    public ProductScaleDto(@NotNull ProductScale scale, @Nullable List<ProductSize> sizes) {
        this(scale, sizes, null);
    }

    /**
     * With a product: with whether the product is not sold in each size and the factors of each size (the default one
     * when the product has none of its own).
     */
    public ProductScaleDto(@NotNull ProductScale scale, @Nullable List<ProductSize> sizes, @Nullable Product product) {
        id = scale.getId().toUUID();
        name = scale.getName();
        deleted = scale.isDeleted();
        // A null size list yields an empty productSizes list.
        for (ProductSize size : sizes == null ? List.<ProductSize>of() : sizes) {
            ProductSizeDto dto = new ProductSizeDto(size, size.equals(scale.getDefaultProductSize()));
            if (product != null) {
                // Without a product, disabled stays null instead of false, and factors stay empty.
                dto.setDisabled(product.getDisabledProductSizes() != null && product.getDisabledProductSizes().contains(size.getId()));
                NavigableMap<BigDecimal, BigDecimal> factors = product.getProductSizeFactors() == null
                        ? null : product.getProductSizeFactors().getFactors().get(size);
                if (factors == null) {
                    dto.getFactors().add(new ProductSizeFactorDto(0, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR));
                } else {
                    // Each entry of the factor map becomes one factor, in ascending start order.
                    // start.intValue drops any fraction, so entries {0→1, 10→0.8} give starts 0
                    // and 10, and a start of 2.5 gives 2.
                    factors.forEach((start, factor) -> dto.getFactors().add(new ProductSizeFactorDto(start.intValue(), factor)));
                }
            }
            productSizes.add(dto);
        }
        // List.sort is stable, so sizes of equal priority keep the order of the given list.
        productSizes.sort(Comparator.comparingInt(ProductSizeDto::getPriority));
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @NotNull
    public List<ProductSizeDto> getProductSizes() {
        return productSizes;
    }
}
