/*
 * Computes account balances by summing the sum, amountTo and amountFrom columns with Hibernate
 * criteria, run through HibernateSession.exec. Each balance is computed once per side: the To
 * total is added and the From total is subtracted, so a transfer between two accounts raises one
 * and lowers the other. The single-product methods use total, which counts only transactions
 * strictly before the date. The map methods use totals, which also count those dated exactly at
 * it. Being abstract, the class leaves the other TransactionsDao methods to subclasses.
 */
package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.AccountingTransaction;
import resto.back.reports.StoreProductPair;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.chain.corporation.DepartmentEntity;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.utils.DecimalUtils;
import resto.utils.collect.AmountMap;

/**
 * Balances of the accounts, summed over the table accountingtransaction in the Hibernate session of the thread. Each
 * transaction adds to the account on its To side and takes from the one on its From side.
 */
public abstract class DbTransactionsDao implements TransactionsDao {

    /**
     * Each side name is appended to the prefixes account, product, counteragent and amount to form
     * column properties such as accountTo or productFrom.
     */
    private static final List<String> SIDES = List.of("To", "From");

    @NotNull
    @Override
    public BigDecimal getTotalAmount(@NotNull Date date, @NotNull Store store, @NotNull Product product) {
        // Units of the product in the store before the date. For example, 10 received and 3 sent
        // out give 10 - 3 = 7.
        return total("amountTo", "To", date, store, product).subtract(total("amountFrom", "From", date, store, product));
    }

    @NotNull
    @Override
    public BigDecimal getTotalSum(@NotNull Date date, @NotNull Store store, @NotNull Product product) {
        // Both calls sum the same sum column and differ only in which side the store and product
        // must be on.
        return total("sum", "To", date, store, product).subtract(total("sum", "From", date, store, product));
    }

    /**
     * The total of the property over the transactions before the date whose side (From or To) is the product in the
     * store.
     */
    private static BigDecimal total(String property, String side, Date date, Store store, Product product) {
        // The SUM of a query that matches no row is null; DecimalUtils.guardNulls wraps that
        // result before it is subtracted.
        return HibernateSession.exec(() -> DecimalUtils.guardNulls((BigDecimal) HibernateSession.get()
                .createCriteria(AccountingTransaction.class)
                .add(Restrictions.eq("account" + side, store))
                .add(Restrictions.eq("product" + side, product))
                .add(Restrictions.lt("date", date))
                .setProjection(Projections.sum(property))
                .uniqueResult()));
    }

    @NotNull
    @Override
    public AmountMap<AccountDepartmentCounteragentKey, BigDecimal> getTotalAccountDepartmentCounteragentSum(
            @NotNull Date date, @Nullable List<Account> accounts, @Nullable List<DepartmentEntity> departments,
            @Nullable List<User> counteragents) {
        AmountMap<AccountDepartmentCounteragentKey, BigDecimal> result = AmountMap.newInstance();
        // Filters are rebuilt for each side because the account and counteragent filters name that
        // side's columns; the department filter is the same on both.
        for (String side : SIDES) {
            List<Criterion> filters = new ArrayList<>();
            if (accounts != null) {
                filters.add(Restrictions.in("account" + side, accounts));
            }
            if (departments != null) {
                filters.add(Restrictions.in("department", departments));
            }
            if (counteragents != null) {
                filters.add(Restrictions.in("counteragent" + side, counteragents));
            }
            // Each row holds the account, department, counteragent and total. Rows with a null
            // account on this side are left out by totals, but the department and counteragent in
            // a key may be null.
            for (Object[] row : totals(date, "sum", filters, "account" + side, "department", "counteragent" + side)) {
                AccountDepartmentCounteragentKey key = new AccountDepartmentCounteragentKey((Account) row[0],
                        (DepartmentEntity) row[1], (User) row[2]);
                addBySide(result, side, key, (BigDecimal) row[3]);
            }
        }
        return result;
    }

    @NotNull
    @Override
    public AmountMap<StoreProductPair, BigDecimal> getTotalDetailedAmountByStoresProducts(@NotNull Date date, @Nullable Set<Store> stores,
                                                                                          @Nullable List<Product> products) {
        return storeTotals("amount", date, stores, products);
    }

    @NotNull
    @Override
    public AmountMap<StoreProductPair, BigDecimal> getTotalDetailedSumByStoresProducts(@NotNull Date date, @Nullable Set<Store> stores,
                                                                                       @Nullable List<Product> products) {
        return storeTotals("sum", date, stores, products);
    }

    /**
     * The balances of the property (amount or sum) by store and product; an empty set of stores has none.
     */
    private static AmountMap<StoreProductPair, BigDecimal> storeTotals(String property, Date date, @Nullable Set<Store> stores,
                                                                       @Nullable List<Product> products) {
        AmountMap<StoreProductPair, BigDecimal> result = AmountMap.newInstance();
        // An empty set names no stores and returns an empty map at once; null means no store
        // filter.
        if (stores != null && stores.isEmpty()) {
            return result;
        }
        for (String side : SIDES) {
            List<Criterion> filters = new ArrayList<>();
            // Only transactions that move a product on this side count, so money-only moves of a
            // store account stay out of the product balances.
            filters.add(Restrictions.isNotNull("product" + side));
            if (stores != null) {
                filters.add(Restrictions.in("account" + side, stores));
            }
            if (products != null) {
                filters.add(Restrictions.in("product" + side, products));
            }
            // The sum column serves both sides; amount becomes amountTo or amountFrom. For
            // example, amount on the From side reads amountFrom.
            String value = property.equals("sum") ? property : property + side;
            for (Object[] row : totals(date, value, filters, "account" + side, "product" + side)) {
                // Not every account is a store, so rows whose account is not a Store are dropped
                // and only store balances are kept.
                if (row[0] instanceof Store) {
                    addBySide(result, side, new StoreProductPair((Store) row[0], (Product) row[1]), (BigDecimal) row[2]);
                }
            }
        }
        return result;
    }

    /**
     * The To side adds the total and the From side subtracts it. A group total may be null when
     * every value in it is null, for example a SUM over amounts that are all null.
     */
    private static <K> void addBySide(AmountMap<K, BigDecimal> result, String side, K key, @Nullable BigDecimal value) {
        if (side.equals("To")) {
            result.add(key, value);
        } else {
            result.subtract(key, value);
        }
    }

    /**
     * The totals of the value over the transactions up to the date (included) that meet the filters and have the first
     * property set, grouped by the properties: rows of the property values followed by the total.
     */
    @SuppressWarnings("unchecked")
    private static List<Object[]> totals(Date date, String value, List<Criterion> filters, String... groups) {
        return HibernateSession.exec(() -> {
            // The date bound is inclusive. Requiring the first group property, the side's account,
            // to be set keeps a one-sided transaction out of the side it lacks.
            Criteria criteria = HibernateSession.get().createCriteria(AccountingTransaction.class)
                    .add(Restrictions.le("date", date))
                    .add(Restrictions.isNotNull(groups[0]));
            filters.forEach(criteria::add);
            ProjectionList projection = Projections.projectionList();
            for (String group : groups) {
                projection.add(Projections.groupProperty(group));
            }
            // The group properties come first, in the order given, and the sum comes last, so
            // callers find the total at the index after the groups.
            return (List<Object[]>) criteria.setProjection(projection.add(Projections.sum(value))).list();
        });
    }
}
