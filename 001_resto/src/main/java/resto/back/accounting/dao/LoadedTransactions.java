package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

import resto.back.accounting.AccountingTransaction;
import resto.back.documents.AbstractDocument;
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
        return HibernateSession.exec(() -> (List<AccountingTransaction>) HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.eq("documentId", documentId))
                .addOrder(Order.asc("date"))
                .list());
    }

    /**
     * The cost of each item of the documents: the sums of the transactions that moved its products.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Map<Guid, BigDecimal> getItemsCosts(@NotNull Collection<Guid> documentIds) {
        Map<Guid, BigDecimal> costs = new HashMap<>();
        if (documentIds.isEmpty()) {
            return costs;
        }
        List<Object[]> rows = HibernateSession.exec(() -> HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.in("documentId", documentIds))
                .add(Restrictions.isNotNull("documentItemId"))
                .add(Restrictions.or(Restrictions.isNotNull("productFrom"), Restrictions.isNotNull("productTo")))
                .setProjection(Projections.projectionList().add(Projections.groupProperty("documentItemId"))
                        .add(Projections.sum("sum")))
                .list());
        rows.forEach(row -> costs.put((Guid) row[0], (BigDecimal) row[1]));
        return costs;
    }

    /**
     * Deletes the transactions of the document, in the current transaction.
     */
    public void removeByDocument(@NotNull Guid documentId) {
        HibernateSession.exec(() -> getByDocument(documentId).forEach(HibernateSession.get()::delete));
    }
}
