package resto.db.hibernate;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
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
        Criteria criteria = HibernateSession.get().createCriteria(cls).add(criterion)
                .addOrder(ascending ? Order.asc(orderBy.getName()) : Order.desc(orderBy.getName()));
        return criteria.list();
    }

    @Nullable
    public static <T extends Entity> T getById(@NotNull Class<T> cls, @NotNull Guid id) {
        return cls.cast(HibernateSession.get().get(cls, id));
    }
}
