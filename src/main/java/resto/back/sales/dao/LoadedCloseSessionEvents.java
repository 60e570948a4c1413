package resto.back.sales.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Order;
import org.jetbrains.annotations.NotNull;

import resto.back.sales.CloseSessionEvent;
import resto.db.hibernate.HibernateSession;
import resto.event.RestoEvent;
import resto.index.IntervalCriteria;

/**
 * The cash sessions of the table closesessionevent.
 */
public class LoadedCloseSessionEvents {

    /**
     * The sessions whose event is dated in the interval, by date.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public List<CloseSessionEvent> searchRange(@NotNull IntervalCriteria<Date> interval) {
        // Which ends of the interval count is up to the IntervalCriteria given. Results come
        // ascending by event date.
        return HibernateSession.exec(() -> (List<CloseSessionEvent>) HibernateSession.get()
                .createCriteria(CloseSessionEvent.class)
                .add(RestoEvent.DATE.within(interval))
                .addOrder(Order.asc(RestoEvent.DATE.getName()))
                .list());
    }
}
