package resto.back.sales;

import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDate;

import resto.back.documents.CachedSwitchable;
import resto.core.EntityUtil;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.CafeSessionInfo;
import resto.front.CafeSessionProperties;
import resto.web.EventsService;

/**
 * Cash sessions: their transactions and the closed session documents that accept them.
 */
public final class SessionsService {

    /**
     * Static methods only; no instances.
     */
    private SessionsService() {
    }

    /**
     * The sessions whose operation day (the day of opening) is from one day to another, both included.
     */
    @NotNull
    public static List<CafeSessionInfo> getSessionsByOperDay(@NotNull LocalDate from, @NotNull LocalDate to) {
        // Both dates become the start of their day in the default time zone.
        return EventsService.getCloseSessionEvents(from.toDate(), to.toDate(), null, null).stream()
                .map(CafeSessionInfo::new).collect(Collectors.toList());
    }

    /**
     * A copy of the document of the session; a new one, not saved, with an item for each transaction of the session
     * (its sum, account and counteragent) when the session has none.
     */
    @NotNull
    public static ClosedSessionDocument getClosedSessionDocument(@NotNull CafeSessionProperties session) {
        // Scans every document and takes the first whose session equals this one. The deep clone
        // keeps edits off the stored instance until it is saved.
        for (ClosedSessionDocument document : RestoServiceLocator.get(EntityManager.class).getAll(ClosedSessionDocument.class)) {
            if (document.getSession().equals(session)) {
                return EntityUtil.deepClone(document);
            }
        }
        ClosedSessionDocument document = new ClosedSessionDocument(Guid.next(), session);
        // Transactions come sorted by date, so item numbers 1, 2, 3… follow that order, as each
        // item is built and added in turn.
        for (ClosedSessionTransactionInfo transaction : getSessionTransactions(session.getId())) {
            // Each item starts with the transaction's sum, account and counteragent, and with both
            // overrides disabled.
            document.addItem(new ClosedSessionDocumentItem(Guid.next(), document, transaction.getId(), transaction.getSum(),
                    transaction.getAccount(), transaction.getCounteragent(), CachedSwitchable.disabled(null),
                    CachedSwitchable.disabled(null)));
        }
        return document;
    }

    /**
     * The transactions of the session, by date.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static List<ClosedSessionTransactionInfo> getSessionTransactions(@NotNull Guid sessionId) {
        // Ascending by date; transactions with equal dates come in no set order.
        return HibernateSession.exec(() -> (List<ClosedSessionTransactionInfo>) HibernateSession.get()
                .createCriteria(ClosedSessionTransactionInfo.class)
                .add(Restrictions.eq("sessionId", sessionId))
                .addOrder(Order.asc("date"))
                .list());
    }

    /**
     * Saves the document; with updateSession, its session takes the status the document gives it.
     *
     * @return the status the document gives its session
     */
    @NotNull
    public static ClosedSessionStatus saveClosedSessionDocument(@NotNull ClosedSessionDocument document, boolean updateSession) {
        // Read once before saving, so the session event and the return value get the same status.
        ClosedSessionStatus status = document.getStatus();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            em.mergeSaveOrUpdate(document);
            if (updateSession) {
                // With updateSession the session must have a close event. A null one throws here,
                // inside the transaction.
                CloseSessionEvent event = EventsService.getCloseEventBySessionId(document.getSession().getId());
                event.setSessionStatus(status);
                em.update(event);
            }
        });
        return status;
    }
}
