package resto.db.revisions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import resto.RestoException;
import resto.db.hibernate.HibernateSession;

/**
 * The global revision in the table DBVersion: each writing transaction takes the next one, and holds the row until it
 * ends, so the revision a reader sees is the last committed one.
 */
public class RevisionDao {

    public int getGlobalRevision() {
        // This runs in a read-only session, so it sees the last committed revision and takes no
        // lock on the row.
        return HibernateSession.execReadonly(() -> queryRevision("SELECT revision FROM DBVersion"));
    }

    /**
     * The revision up to which every change is committed and may be handed out.
     */
    public int getMaxExportableRevision() {
        // Equal to the global revision: everything up to it is committed, since any writer holding
        // a higher one still holds the row.
        return getGlobalRevision();
    }

    /**
     * Takes the next revision in the current transaction.
     */
    public int nextRevision() {
        // Must run inside a writing transaction. The UPDATE locks the single row until that
        // transaction ends, so writers get revisions one at a time.
        return queryRevision("UPDATE DBVersion SET revision = revision + 1 RETURNING revision");
    }

    /**
     * Uses the JDBC connection of the current session, so the query runs in the caller's
     * transaction.
     */
    private static int queryRevision(String sql) {
        try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(sql);
             ResultSet rs = statement.executeQuery()) {
            // Both queries expect exactly one row in DBVersion; an empty table is an error, not
            // revision zero.
            if (!rs.next()) {
                throw new IllegalStateException("The table DBVersion has no row");
            }
            return rs.getInt(1);
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
    }
}
