package resto.back.store;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the values of a set, or, when inverse, every value but those of the set.
 */
public class SetPredicate<T> {

    private Set<T> set;
    private boolean inverse;

    private SetPredicate() {
    }

    public SetPredicate(@NotNull Set<T> set, boolean inverse) {
        this.set = set;
        this.inverse = inverse;
    }

    @NotNull
    public Set<T> getSet() {
        // This is the held set itself, so changes to it change what test accepts.
        return set;
    }

    public boolean isInverse() {
        return inverse;
    }

    public boolean test(@NotNull T value) {
        // A member passes only when the predicate is not inverse, and a non-member only when it
        // is. An empty inverse set passes every value.
        return set.contains(value) != inverse;
    }
}
