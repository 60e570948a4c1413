/*
 * Collects the criteria of the store operations report: sets of primary stores, secondary
 * accounts, products, secondary products, counteragents, transaction types and document types,
 * plus a direction and the zero flag. accepts passes a movement only when every set and the
 * direction let it through. The constructor fills only the primary stores, document types and zero
 * flag; the other sets are filled by adding to the live sets their getters return, and the
 * direction through its setter. The zero flag is only stored and returned here; accepts does not
 * read it.
 */
package resto.back.reports.store_operations;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.TransactionType;
import resto.back.documents.DocumentType;
import resto.back.reports.StoreDataDirection;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.front.User;

/**
 * Which movements the store operations report shows; an empty set restricts nothing. Movements with neither amount
 * nor sum are left out unless includeZeroAmountAndSum.
 */
public class StoreOperationsReportFilter {

    private Set<Store> primaryStores = new HashSet<>();
    private Set<Account> secondaryAccounts = new HashSet<>();
    private Set<Product> products = new HashSet<>();
    private Set<Product> secondaryProducts = new HashSet<>();
    private Set<User> counteragents = new HashSet<>();
    private Set<TransactionType> transactionTypes = EnumSet.noneOf(TransactionType.class);
    private Set<DocumentType> documentTypes = EnumSet.noneOf(DocumentType.class);
    /**
     * ALL by default, so the direction restricts nothing until setDataDirection changes it.
     */
    private StoreDataDirection dataDirection = StoreDataDirection.ALL;
    private boolean includeZeroAmountAndSum;

    protected StoreOperationsReportFilter() {
    }

    public StoreOperationsReportFilter(@NotNull Collection<Store> primaryStores, @NotNull Collection<DocumentType> documentTypes,
                                       boolean includeZeroAmountAndSum) {
        // The arguments are copied into this filter's own sets, so later changes to them do not
        // reach the filter.
        this.primaryStores.addAll(primaryStores);
        this.documentTypes.addAll(documentTypes);
        this.includeZeroAmountAndSum = includeZeroAmountAndSum;
    }

    @NotNull
    public Set<Store> getPrimaryStores() {
        return primaryStores;
    }

    @NotNull
    public Set<Account> getSecondaryAccounts() {
        return secondaryAccounts;
    }

    @NotNull
    public Set<Product> getProducts() {
        return products;
    }

    @NotNull
    public Set<Product> getSecondaryProducts() {
        return secondaryProducts;
    }

    @NotNull
    public Set<User> getCounteragents() {
        return counteragents;
    }

    @NotNull
    public Set<TransactionType> getTransactionTypes() {
        return transactionTypes;
    }

    @NotNull
    public Set<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    @NotNull
    public StoreDataDirection getDataDirection() {
        return dataDirection;
    }

    public void setDataDirection(@NotNull StoreDataDirection dataDirection) {
        this.dataDirection = dataDirection;
    }

    public boolean isIncludeZeroAmountAndSum() {
        return includeZeroAmountAndSum;
    }

    /**
     * Whether the report shows the movement.
     */
    public boolean accepts(@NotNull StoreOperationsReportItem movement) {
        // A movement whose value is null, such as the document type of a movement with no
        // document, fails any non-empty set unless that set holds null. Any direction other than
        // ALL and INCOMING accepts only outgoing movements.
        return matches(primaryStores, movement.getPrimaryStore()) && matches(secondaryAccounts, movement.getSecondaryAccount())
                && matches(products, movement.getProduct()) && matches(secondaryProducts, movement.getSecondaryProduct())
                && matches(counteragents, movement.getCounteragent()) && matches(transactionTypes, movement.getType())
                && matches(documentTypes, movement.getDocumentType())
                && (dataDirection == StoreDataDirection.ALL || movement.isIncoming() == (dataDirection == StoreDataDirection.INCOMING));
    }

    /**
     * An empty set lets every value through, null included.
     */
    private static boolean matches(Set<?> allowed, @Nullable Object value) {
        return allowed.isEmpty() || allowed.contains(value);
    }
}
