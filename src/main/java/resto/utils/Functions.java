/*
 * Null-tolerant list and sum helpers that walk a collection once, in its iteration order.
 */
package resto.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.base.Function;

import org.jetbrains.annotations.NotNull;

public final class Functions {

    private Functions() {
    }

    @NotNull
    public static <F, T> List<T> transform(@NotNull Collection<? extends F> from, @NotNull Function<? super F, ? extends T> function) {
        // Sized to the input up front; the result is a new mutable list, never a live view as
        // Guava's transform gives.
        List<T> result = new ArrayList<>(from.size());
        for (F f : from) {
            // Results keep the source order, and null results from the function are kept.
            result.add(function.apply(f));
        }
        return result;
    }

    /**
     * The sum of the values, nulls left out.
     */
    @NotNull
    public static BigDecimal sum(@NotNull Collection<? extends BigDecimal> values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal value : values) {
            if (value != null) {
                // For [1.5, null, 2] the sum is 3.5; an empty or all-null collection gives ZERO.
                sum = sum.add(value);
            }
        }
        return sum;
    }
}
