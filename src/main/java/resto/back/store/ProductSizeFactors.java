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

    /**
     * The factor of the size for the amount: the one set from the greatest number of portions not above it, else the
     * default one.
     */
    @NotNull
    public BigDecimal getFactor(@NotNull ProductSize size, @NotNull BigDecimal amount) {
        NavigableMap<BigDecimal, BigDecimal> sizeFactors = factors.get(size);
        // floorEntry takes the greatest threshold not above the amount. With thresholds 0 → 1 and
        // 3 → 0.8, an amount of 5 gets 0.8 and an amount of 2 gets 1.
        Map.Entry<BigDecimal, BigDecimal> entry = sizeFactors == null ? null : sizeFactors.floorEntry(amount);
        // When the size has no map, or the amount is below every threshold, the factor is 1.
        return entry == null ? ProductSizeConstants.DEFAULT_AMOUNT_FACTOR : entry.getValue();
    }
}
