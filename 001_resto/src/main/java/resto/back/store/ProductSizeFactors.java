package resto.back.store;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;

import org.jetbrains.annotations.NotNull;

/**
 * How much of the product each size of its scale takes: per size, the factor from each number of portions on.
 */
public class ProductSizeFactors {

    private Map<ProductSize, NavigableMap<BigDecimal, BigDecimal>> factors = new HashMap<>();

    @NotNull
    public Map<ProductSize, NavigableMap<BigDecimal, BigDecimal>> getFactors() {
        return factors;
    }
}
