package resto.event.dao;

import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.hibernate.HibernateSession;
import resto.event.RestoEvent;
import resto.event.UserEvent;
import resto.index.IntervalCriteria;

/**
 * The events of the journal, read in the Hibernate session of the thread.
 */
public class EventsDao {

    /**
     * The events in the interval written after the revision, by date; of the types and about the orders (attribute
     * {@link UserEvent#ORDER_NUM}) given, or of any when none are.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Iterator<UserEvent> getEvents(@NotNull IntervalCriteria<Date> interval, int fromRevision,
                                         @Nullable Collection<String> types, @Nullable Collection<String> orderNums) {
        // The revision test is strictly greater than. Passing the last revision already seen
        // therefore returns only newer events.
        Criteria criteria = HibernateSession.get().createCriteria(UserEvent.class)
                .add(RestoEvent.DATE.within(interval))
                .add(Restrictions.gt("revision", fromRevision))
                .addOrder(Order.asc(RestoEvent.DATE.getName()));
        // A null or empty collection means any type, not none.
        if (types != null && !types.isEmpty()) {
            criteria.add(Restrictions.in("type", types));
        }
        // The whole result is loaded into memory before any order filter runs.
        Iterator<UserEvent> events = ((List<UserEvent>) criteria.list()).iterator();
        if (orderNums == null || orderNums.isEmpty()) {
            return events;
        }
        // Order numbers are checked in memory because attributes are stored as one XML value.
        // Values are compared by their string form, so an Integer 42 matches "42". A missing
        // attribute becomes "null".
        return Iterators.filter(events, event -> orderNums.contains(String.valueOf(event.getAttributes().get(UserEvent.ORDER_NUM))));
    }
}
