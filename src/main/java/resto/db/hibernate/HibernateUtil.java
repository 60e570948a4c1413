/*
 * Small helpers over the session that HibernateSession binds to the current thread. Each query
 * reads HibernateSession.get(), so it fails unless a session is open. The helpers combine criteria
 * with and, list entities in order or fetch one by id, and project chosen columns into one
 * name-to-value map per row.
 */
package resto.db.hibernate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;

/**
 * Criteria queries in the session of the current thread.
 */
public final class HibernateUtil {

    private HibernateUtil() {
    }

    @NotNull
    public static Criterion and(@NotNull Criterion... criteria) {
        // With no arguments the conjunction stays empty and matches every row.
        Conjunction conjunction = Restrictions.conjunction();
        for (Criterion criterion : criteria) {
            conjunction.add(criterion);
        }
        return conjunction;
    }

    /**
     * The entities of the class that meet the criterion, ordered by the property.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static <T extends Entity> List<T> fetchAll(@NotNull Class<T> cls, @NotNull Criterion criterion,
                                                      @NotNull ComparableProperty<?> orderBy, boolean ascending) {
        // Only one order is added, so rows that are equal on that property come back in whatever
        // order the database gives.
        Criteria criteria = HibernateSession.get().createCriteria(cls).add(criterion)
                .addOrder(ascending ? Order.asc(orderBy.getName()) : Order.desc(orderBy.getName()));
        return criteria.list();
    }

    @Nullable
    public static <T extends Entity> T getById(@NotNull Class<T> cls, @NotNull Guid id) {
        // Session.get returns null when no row has the id, and cast passes that null through.
        return cls.cast(HibernateSession.get().get(cls, id));
    }

    /**
     * The values of the properties of each entity of the class that meets the criterion, by property name (the
     * entities themselves are not loaded).
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> fetchProperties(@NotNull Class<? extends Entity> cls, @NotNull Criterion criterion,
                                                            @NotNull String... properties) {
        ProjectionList projection = Projections.projectionList();
        for (String property : properties) {
            projection.add(Projections.property(property));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object r : (List<Object>) HibernateSession.get().createCriteria(cls).add(criterion).setProjection(projection).list()) {
            // Hibernate gives a bare value rather than an array when the projection has a single
            // column, so that case is wrapped here. Example: the properties name and price give
            // rows of [name, price], which are mapped to {name=…, price=…}.
            Object[] row = properties.length == 1 ? new Object[]{r} : (Object[]) r;
            Map<String, Object> values = new HashMap<>();
            for (int i = 0; i < properties.length; i++) {
                values.put(properties[i], row[i]);
            }
            result.add(values);
        }
        return result;
    }
}
