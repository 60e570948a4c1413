/*
 * Shrinks the database as of a given date inside one HibernateSession.exec call. It first deletes
 * old rows from each dated table that exists and then inserts one opening balance per summarized
 * balance. Next it deletes old documents by the date in their XML, and last it records the shrink
 * in dbshrink. The SQL relies on to_regclass, xpath and casts of PostgreSQL.
 */
package resto.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.TransactionType;
import resto.back.accounting.dao.TransactionsBalanceInitializer;
import resto.back.accounting.dao.TransactionsBalanceInitializer.Balance;
import resto.back.documents.AbstractDocument;
import resto.db.hibernate.HibernateSession;
import resto.utils.log4j.RestoLogger;

/**
 * Removes, in one transaction, what the database holds dated before the shrink date: the transactions (their balances
 * stay: each account keeps one transaction, dated just before the shrink date, carrying what the removed ones left on
 * it), the documents, the events of users, cash sessions, sales and the server. The shrink is recorded in dbshrink.
 */
public class DbShrinker {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /** The dated tables and their date columns. */
    private static final String[][] DATED_TABLES = {
            {"accountingtransaction", "date"},
            {"userevent", "date"},
            {"closesessionevent", "date"},
            {"itemsaleevent", "date"},
            {"orderpaymentevent", "date"},
            {"systemevent", "date"}
    };

    /**
     * The limit of the shrink: rows dated strictly before it are removed, and rows at exactly this
     * time stay.
     */
    @NotNull
    private final Date shrinkDate;

    public DbShrinker(@NotNull Date shrinkDate) {
        this.shrinkDate = shrinkDate;
    }

    public void run() {
        HibernateSession.exec(() -> {
            Connection connection = HibernateSession.getJDBCConnection();
            Timestamp before = new Timestamp(shrinkDate.getTime());
            for (String[] table : DATED_TABLES) {
                // Tables missing from the database are skipped rather than failing the shrink.
                if (exists(connection, table[0])) {
                    try (PreparedStatement statement = connection.prepareStatement(
                            "DELETE FROM " + table[0] + " WHERE " + table[1] + " < ?")) {
                        statement.setTimestamp(1, before);
                        LOG.info.format("Removed %d rows of %s", statement.executeUpdate(), table[0]);
                    }
                }
            }
            // The balances are written after the delete of accountingtransaction because their
            // date lies before the shrink date, so that delete would otherwise remove them.
            writeBalances(connection);
            removeDocuments(connection);
            // The row keeps both the time of the shrink and the shrink date; the largest
            // shrinkDate is what AsyncEntityManagerUtil compares with the period start.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO dbshrink (date, shrinkDate) VALUES (?, ?)")) {
                statement.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                statement.setTimestamp(2, before);
                statement.executeUpdate();
            }
            return null;
        });
    }

    private void writeBalances(Connection connection) throws SQLException {
        // Every opening balance gets the revision of the current transaction.
        int revision = HibernateSession.getTransactionRevision();
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO accountingtransaction"
                + " (id, date, type, dtype, department, to_account, to_product, to_counteragent, to_amount, sum, revision)"
                + " VALUES (?, ?, ?, 'AccountingTransaction', ?, ?, ?, ?, ?, ?, ?)")) {
            for (Balance balance : TransactionsBalanceInitializer.getSummarizedTransactions()) {
                statement.setObject(1, Guid.next().toUUID(), Types.OTHER);
                // One millisecond before the shrink date, so the balance sits just before the kept
                // data: a shrink at midnight dates it 23:59:59.999 of the day before.
                statement.setTimestamp(2, new Timestamp(shrinkDate.getTime() - 1));
                statement.setString(3, TransactionType.OPENING_BALANCE.name());
                statement.setObject(4, balance.department, Types.OTHER);
                statement.setObject(5, balance.account, Types.OTHER);
                statement.setObject(6, balance.product, Types.OTHER);
                statement.setObject(7, balance.counteragent, Types.OTHER);
                statement.setBigDecimal(8, balance.amount);
                statement.setBigDecimal(9, balance.sum == null ? BigDecimal.ZERO : balance.sum);
                statement.setInt(10, revision);
                statement.executeUpdate();
            }
        }
    }

    /**
     * Removes the documents dated before the shrink date (their dates are kept in milliseconds in their XML).
     */
    private void removeDocuments(Connection connection) throws SQLException {
        List<String> documentTypes = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT DISTINCT type FROM entity")) {
            while (rs.next()) {
                try {
                    // The type column holds a class name, and only the names of AbstractDocument
                    // subclasses are kept for deletion.
                    if (AbstractDocument.class.isAssignableFrom(Class.forName(rs.getString(1)))) {
                        documentTypes.add(rs.getString(1));
                    }
                } catch (ClassNotFoundException e) {
                    // A class that can't be loaded is logged, and its entities are left untouched.
                    LOG.warn("Entities of an unknown class are kept: " + rs.getString(1));
                }
            }
        }
        // For a row whose XML has no dateIncoming, the array element is null, so the comparison is
        // null and the row is not deleted.
        try (PreparedStatement statement = connection.prepareStatement("DELETE FROM entity WHERE type = ?"
                + " AND ((xpath('/r/dateIncoming/text()', xml::xml))[1]::text)::bigint < ?")) {
            for (String type : documentTypes) {
                statement.setString(1, type);
                // Compared with getTime, so a document dated exactly at the shrink millisecond
                // stays.
                statement.setLong(2, shrinkDate.getTime());
                LOG.info.format("Removed %d documents of %s", statement.executeUpdate(), type);
            }
        }
    }

    private static boolean exists(Connection connection, String table) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("SELECT to_regclass(?) IS NOT NULL")) {
            statement.setString(1, table);
            try (ResultSet rs = statement.executeQuery()) {
                // to_regclass gives null for a name that matches no table, so the result is false
                // in that case.
                return rs.next() && rs.getBoolean(1);
            }
        }
    }
}
