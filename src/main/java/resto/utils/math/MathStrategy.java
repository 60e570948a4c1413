package resto.utils.math;

import org.jetbrains.annotations.NotNull;

/**
 * Arithmetic with the rounding of one kind of values (amounts, money).
 */
public interface MathStrategy<T extends Number> {

    @NotNull
    T multiply(@NotNull T a, @NotNull T b);

    /**
     * Throws ArithmeticException when b is zero.
     */
    @NotNull
    T divide(@NotNull T a, @NotNull T b);

    @NotNull
    T round(@NotNull T a);

    /**
     * Equality at the strategy's precision, not exact equality.
     */
    boolean areEqual(@NotNull T a, @NotNull T b);
}
