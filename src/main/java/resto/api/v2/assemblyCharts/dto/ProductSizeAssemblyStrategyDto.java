/*
 * Mirrors the domain ProductSizeAssemblyStrategy for the API, with one constant per supported
 * domain value and a lookup from domain value to DTO constant.
 */
package resto.api.v2.assemblyCharts.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.back.store.recompute.ProductSizeAssemblyStrategy;

public enum ProductSizeAssemblyStrategyDto {
    COMMON(ProductSizeAssemblyStrategy.COMMON),
    SPECIFIC(ProductSizeAssemblyStrategy.SPECIFIC);

    /**
     * Built from values() when the class initializes. Guava's uniqueIndex throws if two constants
     * wrap the same domain value, so each domain strategy maps to at most one constant.
     */
    private static final Map<ProductSizeAssemblyStrategy, ProductSizeAssemblyStrategyDto> ID_MAP =
        Maps.uniqueIndex(Arrays.asList(values()), ProductSizeAssemblyStrategyDto::getProductSizeAssemblyStrategy);

    @NotNull
    private final ProductSizeAssemblyStrategy productSizeAssemblyStrategy;

    ProductSizeAssemblyStrategyDto(
        @NotNull ProductSizeAssemblyStrategy productSizeAssemblyStrategy
    ) {
        this.productSizeAssemblyStrategy = productSizeAssemblyStrategy;
    }

    @NotNull
    public ProductSizeAssemblyStrategy getProductSizeAssemblyStrategy() {
        return productSizeAssemblyStrategy;
    }

    /**
     * Overloads the enum's built-in valueOf(String). A domain strategy with no DTO constant fails
     * with a NullPointerException whose message reads Not implemented followed by the strategy.
     */
    @NotNull
    public static ProductSizeAssemblyStrategyDto valueOf(
        @NotNull ProductSizeAssemblyStrategy strategy
    ) {
        return Objects.requireNonNull(
        ID_MAP.get(strategy),
            () -> String.format("Not implemented: %s", strategy));
    }
}
