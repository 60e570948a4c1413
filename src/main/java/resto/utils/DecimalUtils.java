/*
 * Gathers the decimal constants, the shared MathStrategy instances and null-tolerant checks on
 * BigDecimal values. Amounts and plain decimals use fixed nine-place strategies. Money uses a
 * dynamic strategy that starts at two places and can be switched later. Comparisons use compareTo,
 * so scale never matters.
 */
package resto.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.utils.math.BigDecimalMathStrategy;
import resto.utils.math.DynamicMathStrategy;
import resto.utils.math.MathStrategy;

public final class DecimalUtils {

    /**
     * Shared constant for percent arithmetic, e.g. value * percent / HUNDRED.
     */
    public static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /** Amounts of products: nine decimal places. */
    public static final MathStrategy<BigDecimal> MATH_AMOUNT_STRATEGY = new BigDecimalMathStrategy(9);
    /**
     * A separate instance from the amount strategy, though it has the same nine places.
     */
    public static final MathStrategy<BigDecimal> DEFAULT_DECIMAL_STRATEGY = new BigDecimalMathStrategy(9);
    /** Money: the precision of the corporation once the data is loaded, two places until then. */
    public static final DynamicMathStrategy MATH_MONEY_STRATEGY = new DynamicMathStrategy(new BigDecimalMathStrategy(2));

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own. Locale.ROOT fixes '.' as the
     * separator, so 1.5 prints as "1.50" on any server locale.
     */
    public static final ThreadLocal<DecimalFormat> MONEY_FORMAT = ThreadLocal.withInitial(
            () -> new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)));

    private DecimalUtils() {
    }

    @NotNull
    public static DynamicMathStrategy getDynamicMathMoneyStrategy() {
        // Returns the same shared instance as the field, so a precision change is seen by all
        // users.
        return MATH_MONEY_STRATEGY;
    }

    /**
     * Equal values whatever their scales; two nulls are equal.
     */
    public static boolean areEqual(@Nullable BigDecimal a, @Nullable BigDecimal b) {
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, though BigDecimal.equals says
        // they are not; null equals only null.
        return a == null || b == null ? a == b : a.compareTo(b) == 0;
    }

    @NotNull
    public static BigDecimal guardNulls(@Nullable BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    public static boolean isZero(@Nullable BigDecimal value) {
        // Null counts as zero, the same answer isNullOrZero gives.
        return value == null || value.signum() == 0;
    }

    public static boolean isNullOrZero(@Nullable BigDecimal value) {
        return value == null || value.signum() == 0;
    }

    public static boolean isNotNullAndPositive(@Nullable BigDecimal value) {
        // False for null, zero and negatives.
        return value != null && value.signum() > 0;
    }

    @Contract("null -> null; !null -> !null")
    public static BigDecimal newBigDecimal(@Nullable String value) {
        // Trimmed before parsing; text that is not a number throws NumberFormatException.
        return value == null ? null : new BigDecimal(value.trim());
    }
}
