package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.Date;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;

import resto.back.accounting.AccountingTransaction;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.db.hibernate.HibernateSession;
import resto.utils.DecimalUtils;

/**
 * Balances of the accounts, summed over the table accountingtransaction in the Hibernate session of the thread.
 */
public abstract class DbTransactionsDao implements TransactionsDao {

    @NotNull
    @Override
    public BigDecimal getTotalAmount(@NotNull Date date, @NotNull Store store, @NotNull Product product) {
        return total("amountTo", "To", date, store, product).subtract(total("amountFrom", "From", date, store, product));
    }

    @NotNull
    @Override
    public BigDecimal getTotalSum(@NotNull Date date, @NotNull Store store, @NotNull Product product) {
        return total("sum", "To", date, store, product).subtract(total("sum", "From", date, store, product));
    }

    /**
     * The total of the property over the transactions before the date whose side (From or To) is the product in the
     * store.
     */
    private static BigDecimal total(String property, String side, Date date, Store store, Product product) {
        return HibernateSession.exec(() -> DecimalUtils.guardNulls((BigDecimal) HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.eq("account" + side, store))
                .add(Restrictions.eq("product" + side, product))
                .add(Restrictions.lt("date", date))
                .setProjection(Projections.sum(property))
                .uniqueResult()));
    }
}
