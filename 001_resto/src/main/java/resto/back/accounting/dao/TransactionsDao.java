package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.AccountingTransaction;
import resto.back.documents.AbstractDocument;
import resto.back.employees.CounteragentTransaction;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.db.Guid;

/**
 * The accounting transactions: those of a document, and the balances they make.
 */
public interface TransactionsDao {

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
}
