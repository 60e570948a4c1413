package resto.web;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.sales.CloseSessionEvent;
import resto.chain.corporation.DepartmentEntity;
import resto.config.Group;
import resto.core.RestoServiceLocator;
import resto.db.Guid;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.HibernateSession;
import resto.event.EventGroupMetadata;
import resto.event.EventsMetadata;
import resto.front.CafeSessionProperties;
import resto.utils.DateUtils;

/**
 * The events of the server the web services read: cash sessions and the groups of the events journal.
 */
public final class EventsService {

    private static final ComparableProperty<Date> OPEN_DATE = new ComparableProperty<>("openDate");

    private EventsService() {
    }

    @Nullable
    public static CloseSessionEvent getCloseEventBySessionId(@NotNull Guid sessionId) {
        return HibernateSession.exec(() -> (CloseSessionEvent) HibernateSession.get().createCriteria(CloseSessionEvent.class)
                .add(Restrictions.eq("sessionId", sessionId))
                .uniqueResult());
    }

    /**
     * The sessions opened in the business days from the day of from to the day of to, by opening, of the groups and
     * departments given (any, when null).
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static List<CloseSessionEvent> getCloseSessionEvents(@NotNull Date from, @NotNull Date to,
                                                                @Nullable Collection<Group> groups,
                                                                @Nullable Collection<DepartmentEntity> departments) {
        List<CloseSessionEvent> events = HibernateSession.exec(() -> HibernateSession.get().createCriteria(CloseSessionEvent.class)
                .add(OPEN_DATE.within(DateUtils.getBizDaysCriteria(from, to)))
                .addOrder(Order.asc(OPEN_DATE.getName()))
                .list());
        return events.stream().filter(event -> {
            CafeSessionProperties session = event.getSession();
            Group group = session == null ? null : session.getGroup();
            return (groups == null || groups.contains(group))
                    && (departments == null || group != null && departments.contains(group.getDepartment()));
        }).collect(Collectors.toList());
    }

    @NotNull
    public static List<EventGroupMetadata> getUserEventGroups() {
        return RestoServiceLocator.get(EventsMetadata.class).getGroups();
    }
}
