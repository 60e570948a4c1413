/*
 * Mirrors the store's product write-off strategies one to one for the assembly charts API. Each
 * constant holds its store counterpart, and valueOf(ProductWriteoffStrategy) goes back the other
 * way through a map built once from all constants.
 */
package resto.api.v2.assemblyCharts.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.back.store.ProductWriteoffStrategy;

public enum ProductWriteoffStrategyDto {
    ASSEMBLE(ProductWriteoffStrategy.ASSEMBLE),
    DIRECT(ProductWriteoffStrategy.DIRECT);

    /**
     * Maps.uniqueIndex throws at class load if two constants share a strategy, which keeps the
     * reverse lookup one to one.
     */
    private static final Map<ProductWriteoffStrategy, ProductWriteoffStrategyDto> ID_MAP =
        Maps.uniqueIndex(Arrays.asList(values()), ProductWriteoffStrategyDto::getProductWriteoffStrategy);

    @NotNull
    private final ProductWriteoffStrategy productWriteoffStrategy;

    ProductWriteoffStrategyDto(@NotNull ProductWriteoffStrategy productWriteoffStrategy) {
        this.productWriteoffStrategy = productWriteoffStrategy;
    }

    @NotNull
    public ProductWriteoffStrategy getProductWriteoffStrategy() {
        return productWriteoffStrategy;
    }

    @NotNull
    public static ProductWriteoffStrategyDto valueOf(@NotNull ProductWriteoffStrategy productWriteoffStrategy) {
        // If a store strategy has no matching constant, the map returns null and requireNonNull
        // throws a NullPointerException whose message names that strategy.
        return Objects.requireNonNull(ID_MAP.get(productWriteoffStrategy),
            () -> String.format("Not implemented: %s", productWriteoffStrategy));
    }
}
