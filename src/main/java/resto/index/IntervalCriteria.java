/*
 * Immutable interval over any Comparable type; each bound may be open (null) and is either
 * inclusive or exclusive on its own. contains tests the lower bound first and returns false early,
 * then decides by the upper bound. With both bounds null, every value matches.
 */
package resto.index;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interval of comparable values, each bound included or not; a null bound is open.
 */
public class IntervalCriteria<T extends Comparable<? super T>> {

    @Nullable
    private final T from;
    @Nullable
    private final T to;
    private final boolean includeFrom;
    private final boolean includeTo;

    public IntervalCriteria(@Nullable T from, @Nullable T to, boolean includeFrom, boolean includeTo) {
        this.from = from;
        this.to = to;
        this.includeFrom = includeFrom;
        this.includeTo = includeTo;
    }

    @NotNull
    public static <T extends Comparable<? super T>> IntervalCriteria<T> betweenIncludingLower(@Nullable T from, @Nullable T to) {
        // Builds the half-open form [from, to), the same form that DateIntervalCriteria uses.
        return new IntervalCriteria<>(from, to, true, false);
    }

    @Nullable
    public T getFrom() {
        return from;
    }

    @Nullable
    public T getTo() {
        return to;
    }

    public boolean isIncludeFrom() {
        return includeFrom;
    }

    public boolean isIncludeTo() {
        return includeTo;
    }

    public boolean contains(@NotNull T value) {
        if (from != null) {
            int c = value.compareTo(from);
            // With from = 5 excluded, the value 5 gives c == 0 and is rejected, and 4 gives c < 0
            // and is rejected. With from included, 5 passes on to the upper-bound check.
            if (c < 0 || c == 0 && !includeFrom) {
                return false;
            }
        }
        if (to != null) {
            int c = value.compareTo(to);
            return c < 0 || c == 0 && includeTo;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints bracket notation, for example "[5, 10)" for the half-open form. An open bound
        // prints as "null".
        return (includeFrom ? "[" : "(") + from + ", " + to + (includeTo ? "]" : ")");
    }
}
