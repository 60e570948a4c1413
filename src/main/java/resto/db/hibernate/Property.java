/*
 * Names an entity property and wraps the Hibernate Restrictions and Projections that take it, so
 * queries can pass property objects instead of raw strings.
 */
package resto.db.hibernate;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

/**
 * A mapped property, for Hibernate criteria.
 */
public class Property<T> {

    @NotNull
    private final String name;

    public Property(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public Criterion isIn(@NotNull Collection<? extends T> values) {
        // The collection is passed to Restrictions.in as it is; PropertyUtil.queryInParts can
        // split large sets of values into parts.
        return Restrictions.in(name, values);
    }

    @NotNull
    public Criterion isEqualTo(@NotNull T value) {
        return Restrictions.eq(name, value);
    }

    /**
     * Groups by the property and selects it.
     */
    @NotNull
    public Projection groupBy() {
        return Projections.groupProperty(name);
    }

    @NotNull
    public Projection sum() {
        return Projections.sum(name);
    }
}
