/*
 * Builds Hibernate criteria that compare a named property with values of its own comparable type.
 * Single bounds map straight onto Restrictions. An interval becomes a conjunction with one
 * restriction for each bound it has, and the half-open helper goes through that same interval
 * path.
 */
package resto.db.hibernate;

import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

import resto.index.IntervalCriteria;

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

    /**
     * from <= property < to.
     */
    @NotNull
    public Criterion betweenIncludingLower(@NotNull T from, @NotNull T to) {
        // Goes through within, so the result is the same kind of conjunction that any interval
        // gives.
        return within(IntervalCriteria.betweenIncludingLower(from, to));
    }

    /**
     * The property lies in the interval (an open bound restricts nothing).
     */
    @NotNull
    public Criterion within(@NotNull IntervalCriteria<T> interval) {
        // When both bounds are null the conjunction stays empty and matches every row.
        Conjunction conjunction = Restrictions.conjunction();
        if (interval.getFrom() != null) {
            // Example: a from of 5 with includeFrom false adds property > 5, and with includeFrom
            // true adds property >= 5; the to bound works the same way with < and <=.
            conjunction.add(interval.isIncludeFrom() ? Restrictions.ge(getName(), interval.getFrom())
                    : Restrictions.gt(getName(), interval.getFrom()));
        }
        if (interval.getTo() != null) {
            conjunction.add(interval.isIncludeTo() ? Restrictions.le(getName(), interval.getTo())
                    : Restrictions.lt(getName(), interval.getTo()));
        }
        return conjunction;
    }
}
