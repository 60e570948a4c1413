package resto.db.hibernate;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

/**
 * A mapped property with comparable values, for Hibernate criteria.
 */
public class ComparableProperty<T extends Comparable<? super T>> extends Property<T> {

    public ComparableProperty(@NotNull String name) {
        super(name);
    }

    @NotNull
    public Criterion lessOrEquals(@NotNull T value) {
        return Restrictions.le(getName(), value);
    }

    @NotNull
    public Criterion greaterThan(@NotNull T value) {
        return Restrictions.gt(getName(), value);
    }
}
