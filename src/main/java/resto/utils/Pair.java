/*
 * An immutable pair of two nullable values, compared and hashed by both. The strict getters are
 * for call sites that require a value to be present.
 */
package resto.utils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two values; either may be null.
 */
public final class Pair<A, B> {

    @Nullable
    private final A first;
    @Nullable
    private final B second;

    private Pair(@Nullable A first, @Nullable B second) {
        this.first = first;
        this.second = second;
    }

    @NotNull
    public static <A, B> Pair<A, B> create(@Nullable A first, @Nullable B second) {
        return new Pair<>(first, second);
    }

    @Nullable
    public A getFirst() {
        return first;
    }

    @Nullable
    public B getSecond() {
        return second;
    }

    @NotNull
    public A getFirstStrict() {
        // A null first throws NullPointerException with the message "first".
        return Objects.requireNonNull(first, "first");
    }

    @NotNull
    public B getSecondStrict() {
        return Objects.requireNonNull(second, "second");
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two nulls as equal, so (null, x) equals (null, x).
        return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(second, ((Pair<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal pairs hash the same, nulls included.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
