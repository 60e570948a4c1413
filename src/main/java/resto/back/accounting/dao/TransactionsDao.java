package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.AccountingTransaction;
import resto.back.documents.AbstractDocument;
import resto.back.employees.CounteragentTransaction;
import resto.back.reports.StoreProductPair;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.User;
import resto.utils.collect.AmountMap;

/**
 * The accounting transactions: those of a document, and the balances they make.
 */
public interface TransactionsDao {

    /**
     * The transactions written for the document. DocumentService removes them every time it saves
     * the document and writes them again only while it is PROCESSED. The totals here differ on the
     * date itself: getTotalAmount and getTotalSum leave that moment's transactions out, while the
     * detailed totals below count them in.
     */
    @NotNull
    List<AccountingTransaction> getByDocument(@NotNull AbstractDocument<?> document);

    /**
     * The amount of the product in the store before the date.
     */
    @NotNull
    BigDecimal getTotalAmount(@NotNull Date date, @NotNull Store store, @NotNull Product product);

    /**
     * The sum (cost) of the product in the store before the date.
     */
    @NotNull
    BigDecimal getTotalSum(@NotNull Date date, @NotNull Store store, @NotNull Product product);

    /**
     * The payments of the schedule shifts with the ids.
     */
    @NotNull
    Collection<CounteragentTransaction> getByScheduleItemIds(@NotNull Collection<Guid> scheduleItemIds);

    /**
     * The payments of the attendances with the ids.
     */
    @NotNull
    Collection<CounteragentTransaction> getByAttendanceEntryIds(@NotNull Collection<Guid> attendanceEntryIds);

    /**
     * The balances at the date (its transactions included) of the accounts by department and counteragent: the sums
     * that came to each minus those that left it. A null filter takes all.
     */
    @NotNull
    AmountMap<AccountDepartmentCounteragentKey, BigDecimal> getTotalAccountDepartmentCounteragentSum(
            @NotNull Date date, @Nullable List<Account> accounts, @Nullable List<DepartmentEntity> departments,
            @Nullable List<User> counteragents);

    /**
     * The amounts of the products in the stores at the date (its transactions included). A null filter takes all.
     */
    @NotNull
    AmountMap<StoreProductPair, BigDecimal> getTotalDetailedAmountByStoresProducts(@NotNull Date date, @Nullable Set<Store> stores,
                                                                                   @Nullable List<Product> products);

    /**
     * The sums (costs) of the products in the stores at the date (its transactions included). A null filter takes all.
     */
    @NotNull
    AmountMap<StoreProductPair, BigDecimal> getTotalDetailedSumByStoresProducts(@NotNull Date date, @Nullable Set<Store> stores,
                                                                                @Nullable List<Product> products);
}
