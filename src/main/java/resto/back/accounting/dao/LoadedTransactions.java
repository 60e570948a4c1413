/*
 * Adds the lookups documents need to the inherited balance queries: a document's transactions in
 * date order, the employee transactions tied to schedule items or attendance entries, the cost of
 * each item, and the deletion of a document's transactions. Every query runs through
 * HibernateSession.exec. removeByDocument reuses getByDocument to load what it deletes.
 */
package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

import resto.back.accounting.AccountingTransaction;
import resto.back.documents.AbstractDocument;
import resto.back.employees.CounteragentTransaction;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.back.employees.EmployeeIntervalEntry;
import resto.back.employees.EmployeeScheduleItem;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;

/**
 * The transactions DAO of the server: the balances, and the transactions documents write and take back.
 */
public class LoadedTransactions extends DbTransactionsDao implements TransactionsDao {

    @NotNull
    @Override
    public List<AccountingTransaction> getByDocument(@NotNull AbstractDocument<?> document) {
        return getByDocument(document.getId());
    }

    @NotNull
    @SuppressWarnings("unchecked")
    private static List<AccountingTransaction> getByDocument(@NotNull Guid documentId) {
        // Ordered by ascending date; the criteria gives no order among transactions with the same
        // date.
        return HibernateSession.exec(() -> (List<AccountingTransaction>) HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.eq("documentId", documentId))
                .addOrder(Order.asc("date"))
                .list());
    }

    @NotNull
    @Override
    public Collection<CounteragentTransaction> getByScheduleItemIds(@NotNull Collection<Guid> scheduleItemIds) {
        return getByEntries("scheduleItem", EmployeeScheduleItem.class, scheduleItemIds);
    }

    @NotNull
    @Override
    public Collection<CounteragentTransaction> getByAttendanceEntryIds(@NotNull Collection<Guid> attendanceEntryIds) {
        return getByEntries("attendanceEntry", EmployeeAttendanceEntry.class, attendanceEntryIds);
    }

    @SuppressWarnings("unchecked")
    private static List<CounteragentTransaction> getByEntries(String property, Class<? extends EmployeeIntervalEntry> cls,
                                                              Collection<Guid> ids) {
        // Ids are first resolved to entries through EntityManager because the criteria compares
        // the entity property, not a raw id. Ids with no entry are dropped.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        List<EmployeeIntervalEntry> entries = ids.stream().map(id -> em.get(cls, id)).filter(Objects::nonNull)
                .collect(Collectors.toList());
        // When no entry is found it returns an immutable empty list and sends no query; otherwise
        // it returns the list Hibernate gives.
        return entries.isEmpty() ? List.of() : HibernateSession.exec(() -> (List<CounteragentTransaction>) HibernateSession.get()
                .createCriteria(CounteragentTransaction.class)
                .add(Restrictions.in(property, entries))
                .list());
    }

    /**
     * The cost of each item of the documents: the sums of the transactions that moved its products.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Map<Guid, BigDecimal> getItemsCosts(@NotNull Collection<Guid> documentIds) {
        Map<Guid, BigDecimal> costs = new HashMap<>();
        // With no document ids it returns an empty mutable map and runs no query.
        if (documentIds.isEmpty()) {
            return costs;
        }
        // Only transactions tied to an item and moving a product on either side count, and their
        // sums are grouped by item. For example, an item with transactions of 40 and 60 costs 100.
        List<Object[]> rows = HibernateSession.exec(() -> HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.in("documentId", documentIds))
                .add(Restrictions.isNotNull("documentItemId"))
                .add(Restrictions.or(Restrictions.isNotNull("productFrom"), Restrictions.isNotNull("productTo")))
                .setProjection(Projections.projectionList().add(Projections.groupProperty("documentItemId"))
                        .add(Projections.sum("sum")))
                .list());
        // An item with no such transaction gets no entry, so a caller may find its key missing.
        rows.forEach(row -> costs.put((Guid) row[0], (BigDecimal) row[1]));
        return costs;
    }

    /**
     * Deletes the transactions of the document, in the current transaction.
     */
    public void removeByDocument(@NotNull Guid documentId) {
        // Loading and deleting happen inside one exec call, so they share a session; entities are
        // deleted one at a time.
        HibernateSession.exec(() -> getByDocument(documentId).forEach(HibernateSession.get()::delete));
    }
}
