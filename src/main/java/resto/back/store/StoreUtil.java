package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.EntityManager;
import resto.front.User;
import resto.utils.DecimalUtils;

/**
 * Prices with and without VAT included, and the store a supplier stands for.
 */
public final class StoreUtil {

    private StoreUtil() {
    }

    /**
     * The price with the VAT percent added to the price without VAT: 100 at 20% gives 120.
     */
    @Contract("null, _ -> null; !null, _ -> !null")
    public static BigDecimal calculatePriceWithoutDiscount(@Nullable BigDecimal priceWithoutVat, @Nullable BigDecimal vatPercent) {
        // Multiplying before dividing leaves the one division as the only rounding: 100 × 120 /
        // 100 = 120.
        return priceWithoutVat == null ? null : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(
                priceWithoutVat.multiply(DecimalUtils.HUNDRED.add(DecimalUtils.guardNulls(vatPercent))), DecimalUtils.HUNDRED);
    }

    /**
     * The price without the VAT the price includes: 120 at 20% gives 100.
     */
    @Contract("null, _ -> null; !null, _ -> !null")
    public static BigDecimal calculatePriceWithoutVat(@Nullable BigDecimal price, @Nullable BigDecimal vatPercent) {
        // As above, multiply first and divide once: 120 × 100 / 120 = 100.
        return price == null ? null : DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(price.multiply(DecimalUtils.HUNDRED),
                DecimalUtils.HUNDRED.add(DecimalUtils.guardNulls(vatPercent)));
    }

    /**
     * The store (not deleted) of another department the user stands for as a supplier; null when the user stands for
     * none.
     */
    @Nullable
    public static Store tryGetSupplierStore(@NotNull EntityManager em, @NotNull User user) {
        // A user not marked as representing a store gets null without any store being loaded. Only
        // stores not deleted are searched. If several match, the first in stream order wins.
        return !user.isRepresentsStore() ? null : em.getAllNotDeletedCopy(Store.class).stream()
                .filter(store -> user.equals(store.getRepresentativeSupplier()))
                .findFirst().orElse(null);
    }
}
