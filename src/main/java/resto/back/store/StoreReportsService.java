/*
 * Builds the store operations report from the accounting transactions dated in a period. It loads
 * a fixed list of transaction properties and sorts them by date. A first pass indexes each revenue
 * transaction's account by document item; a second pass turns each side of a transaction that
 * touches a store into a movement row. getStoreOperationsReport is a preset over
 * getCustomStoreOperationsReport: it maps its arguments onto a filter and a grouping, and may drop
 * zero-amount rows afterwards.
 */
package resto.back.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.reports.store_operations.StoreOperationsReport;
import resto.back.reports.store_operations.StoreOperationsReportFilter;
import resto.back.reports.store_operations.StoreOperationsReportGrouping;
import resto.back.reports.store_operations.StoreOperationsReportItem;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateUtil;
import resto.utils.DecimalUtils;

/**
 * The store operations report: the movements of stores made by the accounting transactions of a period.
 */
public final class StoreReportsService {

    /**
     * Each fetched row is a map keyed by these names, so any key read from a row must be listed
     * here, or get returns null for it.
     */
    private static final String[] PROPERTIES = {"date", "type", "documentId", "documentItemId", "accountFrom", "productFrom",
            "amountFrom", "accountTo", "productTo", "amountTo", "counteragentTo", "sum", "sumNds", "ndsPercent"};

    private StoreReportsService() {
    }

    /**
     * The movements of the stores (null: of all) by the documents of the types (none: of all) in [dateFrom, dateTo], a
     * row per product or per document; without cost corrections, the rows that moved no amount are left out.
     */
    @NotNull
    public static StoreOperationsReport getStoreOperationsReport(@NotNull Date dateFrom, @NotNull Date dateTo, @Nullable Set<Store> stores,
                                                                 @NotNull List<DocumentType> documentTypes, boolean productDetalization,
                                                                 boolean showCostCorrections) {
        // A null store set becomes the empty set. Product detail selects product grouping; without
        // it there is one row per document.
        StoreOperationsReport report = getCustomStoreOperationsReport(dateFrom, dateTo,
                new StoreOperationsReportFilter(stores == null ? Set.of() : stores, documentTypes, true),
                productDetalization ? StoreOperationsReportGrouping.PRODUCT : StoreOperationsReportGrouping.DOCUMENT);
        if (!showCostCorrections) {
            // Rows are removed in place from the item list of the report that
            // getCustomStoreOperationsReport has already built.
            report.getItems().removeIf(item -> DecimalUtils.isZero(item.getAmount()));
        }
        return report;
    }

    /**
     * The movements of stores in [dateFrom, dateTo] that the filter accepts, summed as the grouping says.
     */
    @NotNull
    public static StoreOperationsReport getCustomStoreOperationsReport(@NotNull Date dateFrom, @NotNull Date dateTo,
                                                                       @NotNull StoreOperationsReportFilter filter,
                                                                       @NotNull StoreOperationsReportGrouping grouping) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        List<Map<String, Object>> transactions = HibernateUtil.fetchProperties(AccountingTransaction.class,
                Restrictions.between("date", dateFrom, dateTo), PROPERTIES);
        // Movements are added in date order; rows with equal dates keep their fetched order
        // because List.sort is stable.
        transactions.sort(Comparator.comparing(transaction -> (Date) transaction.get("date")));
        // The first pass maps each document item id to the accountFrom of its revenue transaction,
        // so that movements of the same item can carry that revenue account. If one item has
        // several revenue transactions, the latest by date wins.
        Map<Guid, Account> revenueAccounts = new HashMap<>();
        for (Map<String, Object> transaction : transactions) {
            if (transaction.get("type") == TransactionType.REVENUE && transaction.get("documentItemId") != null) {
                revenueAccounts.put((Guid) transaction.get("documentItemId"), (Account) transaction.get("accountFrom"));
            }
        }
        List<StoreOperationsReportItem> movements = new ArrayList<>();
        for (Map<String, Object> transaction : transactions) {
            // Each transaction is tried once as incoming (a store on the accountTo side) and once
            // as outgoing (a store on the accountFrom side). A transfer between two stores
            // therefore gives two rows, and a transaction that touches no store gives none.
            for (boolean incoming : new boolean[] {true, false}) {
                if (transaction.get(incoming ? "accountTo" : "accountFrom") instanceof Store) {
                    Guid documentId = (Guid) transaction.get("documentId");
                    // With a null documentItemId, the HashMap lookup returns null, so the row has
                    // no revenue account. The document is loaded for each row, and a transaction
                    // without a document id gets null.
                    StoreOperationsReportItem movement = new StoreOperationsReportItem(transaction, incoming,
                            revenueAccounts.get((Guid) transaction.get("documentItemId")),
                            documentId == null ? null : em.get(AbstractDocument.class, documentId));
                    // The filter judges each movement on its own, so one side of a store-to-store
                    // transfer can pass while the other is dropped.
                    if (filter.accepts(movement)) {
                        movements.add(movement);
                    }
                }
            }
        }
        return new StoreOperationsReport(movements, grouping, filter.isIncludeZeroAmountAndSum());
    }
}
