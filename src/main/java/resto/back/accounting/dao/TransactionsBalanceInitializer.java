/*
 * Computes, with raw SQL, the balances that transactions dated before the configured shrink day
 * leave for each department, account, product and counteragent, and keeps them in a static list.
 * Until calculateSummarizedTransactions has run, getSummarizedTransactions returns the initial
 * empty list. Each run replaces the whole list.
 */
package resto.back.accounting.dao;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.RestoProperties;
import resto.core.RestoServiceLocator;
import resto.db.hibernate.HibernateSession;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

/**
 * The balances the transactions before the shrink date of the settings leave on each account: one a department,
 * account, product and counteragent, which a database shrink writes in place of the transactions it removes.
 */
public final class TransactionsBalanceInitializer {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * volatile so that a list assigned by one thread is seen by readers in other threads; this
     * class only ever replaces the reference.
     */
    private static volatile List<Balance> summarizedTransactions = Collections.emptyList();

    private TransactionsBalanceInitializer() {
    }

    /** The amount and sum a group of transactions leaves on an account. */
    public static final class Balance {
        public final UUID department;
        public final UUID account;
        public final UUID product;
        public final UUID counteragent;
        public final BigDecimal amount;
        public final BigDecimal sum;

        /**
         * Reads the columns by position, in the order of the SELECT, and casts the id columns to
         * UUID as the JDBC driver returns them.
         */
        private Balance(ResultSet rs) throws SQLException {
            department = (UUID) rs.getObject(1);
            account = (UUID) rs.getObject(2);
            product = (UUID) rs.getObject(3);
            counteragent = (UUID) rs.getObject(4);
            amount = rs.getBigDecimal(5);
            sum = rs.getBigDecimal(6);
        }
    }

    public static void calculateSummarizedTransactions() {
        Date shrinkDate = RestoServiceLocator.get(RestoProperties.class).getDbShrinkDate();
        // Without a shrink date there are no balances. Otherwise the date is first passed through
        // DateUtils.truncateToDay and the query runs in a read-only session.
        summarizedTransactions = shrinkDate == null ? Collections.emptyList()
                : HibernateSession.execReadonly(() -> summarize(DateUtils.truncateToDay(shrinkDate)));
        LOG.info.format("Summarized transactions: %d balances", summarizedTransactions.size());
    }

    @NotNull
    public static List<Balance> getSummarizedTransactions() {
        return summarizedTransactions;
    }

    private static List<Balance> summarize(Date before) {
        List<Balance> balances = new ArrayList<>();
        // The To half adds and the From half negates, as in DbTransactionsDao, and COALESCE counts
        // a null amount as 0. HAVING drops groups whose amount and sum both net to zero: for
        // example, 5 units worth 50 in and the same 5 worth 50 out leave no row.
        try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                "SELECT department, account, product, counteragent, SUM(amount), SUM(sum) FROM ("
                        + " SELECT department, to_account account, to_product product, to_counteragent counteragent,"
                        + " COALESCE(to_amount, 0) amount, sum FROM accountingtransaction WHERE date < ? AND to_account IS NOT NULL"
                        + " UNION ALL"
                        + " SELECT department, from_account, from_product, from_counteragent, -COALESCE(from_amount, 0), -sum"
                        + " FROM accountingtransaction WHERE date < ? AND from_account IS NOT NULL"
                        + ") moves GROUP BY department, account, product, counteragent"
                        + " HAVING SUM(amount) <> 0 OR SUM(sum) <> 0")) {
            // Both halves take the same bound, and date < ? leaves out transactions dated exactly
            // at it.
            statement.setTimestamp(1, new Timestamp(before.getTime()));
            statement.setTimestamp(2, new Timestamp(before.getTime()));
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    balances.add(new Balance(rs));
                }
            }
        } catch (SQLException e) {
            // Any SQLException from preparing, running or reading the query is rethrown unchecked
            // through RestoException.rethrow.
            throw RestoException.rethrow(e);
        }
        return balances;
    }
}
