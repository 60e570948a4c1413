package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

import resto.utils.DecimalUtils;

/**
 * Prices with and without VAT included.
 */
public final class StoreUtil {

    private StoreUtil() {
    }

    /**
     * The price with the VAT percent added to the price without VAT: 100 at 20% gives 120.
     */
    @Contract("null, _ -> null; !null, _ -> !null")
    public static BigDecimal calculatePriceWithoutDiscount(@Nullable BigDecimal priceWithoutVat, @Nullable BigDecimal vatPercent) {
        return priceWithoutVat == null ? null : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(
                priceWithoutVat.multiply(DecimalUtils.HUNDRED.add(DecimalUtils.guardNulls(vatPercent))), DecimalUtils.HUNDRED);
    }

    /**
     * The price without the VAT the price includes: 120 at 20% gives 100.
     */
    @Contract("null, _ -> null; !null, _ -> !null")
    public static BigDecimal calculatePriceWithoutVat(@Nullable BigDecimal price, @Nullable BigDecimal vatPercent) {
        return price == null ? null : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(price.multiply(DecimalUtils.HUNDRED),
                DecimalUtils.HUNDRED.add(DecimalUtils.guardNulls(vatPercent)));
    }
}
