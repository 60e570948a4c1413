package resto.db.hibernate;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

/**
 * A mapped property with comparable values, for Hibernate criteria.
 */
public class ComparableProperty<T extends Comparable<? super T>> {

    @NotNull
    private final String name;

    public ComparableProperty(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public Criterion lessOrEquals(@NotNull T value) {
        return Restrictions.le(name, value);
    }
}
