package resto.utils.math;

import java.math.BigDecimal;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * A strategy whose rounding is known only once the data is loaded (the money precision of the corporation); until
 * {@link #initialize} it works with its default.
 */
public class DynamicMathStrategy implements MathStrategy<BigDecimal> {

    /**
     * Volatile so that threads see the delegate set by initialize without other locking.
     */
    private volatile MathStrategy<BigDecimal> delegate;

    public DynamicMathStrategy(@NotNull MathStrategy<BigDecimal> defaultStrategy) {
        delegate = defaultStrategy;
    }

    public void initialize(@NotNull Supplier<? extends MathStrategy<BigDecimal>> supplier) {
        // The supplier is called once, here. Calls made before this use the default, so early
        // results may use other rounding.
        delegate = supplier.get();
    }

    @NotNull
    @Override
    public BigDecimal multiply(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        return delegate.multiply(a, b);
    }

    @NotNull
    @Override
    public BigDecimal divide(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        return delegate.divide(a, b);
    }

    @NotNull
    @Override
    public BigDecimal round(@NotNull BigDecimal a) {
        return delegate.round(a);
    }

    @Override
    public boolean areEqual(@NotNull BigDecimal a, @NotNull BigDecimal b) {
        return delegate.areEqual(a, b);
    }
}
