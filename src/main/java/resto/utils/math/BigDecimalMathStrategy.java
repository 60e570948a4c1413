package resto.utils.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;

/**
 * Rounds half up to a fixed number of decimal places.
 */
public class BigDecimalMathStrategy implements MathStrategy<BigDecimal> {

    private final int scale;

    public BigDecimalMathStrategy(int scale) {
        this.scale = scale;
    }

    @NotNull
    @Override
    public BigDecimal multiply(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        // The exact product is rounded once: at scale 2, 1.25 × 1.1 = 1.375 gives 1.38.
        return round(a.multiply(b));
    }

    @NotNull
    @Override
    public BigDecimal divide(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        return a.divide(b, scale, RoundingMode.HALF_UP);
    }

    @NotNull
    @Override
    public BigDecimal round(@NotNull BigDecimal a) {
        return a.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public boolean areEqual(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        // Values are compared after rounding: at scale 2, 1.004 and 0.996 both become 1.00.
        return round(a).compareTo(round(b)) == 0;
    }
}
