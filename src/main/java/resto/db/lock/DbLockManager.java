/*
 * Writes each event in one Hibernate session call: first it checks that systemevent exists, then
 * it inserts one row with a new id, the current time, the type name and the message. Without the
 * table the event is only logged as a warning, and nothing is thrown.
 */
package resto.db.lock;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.server.SystemEventType;
import resto.utils.log4j.RestoLogger;

/**
 * Writes the events of the server's life to the table systemevent of its database; a database without the server's
 * schema (a new one the start refused to create it in) gets none.
 */
public class DbLockManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    public void fireSystemEvent(@NotNull SystemEventType type) {
        fireSystemEvent(type, null);
    }

    public void fireSystemEvent(@NotNull SystemEventType type, @Nullable String message) {
        HibernateSession.exec(() -> {
            try (PreparedStatement check = HibernateSession.getJDBCConnection().prepareStatement(
                    "SELECT to_regclass('systemevent') IS NOT NULL"); ResultSet rs = check.executeQuery()) {
                if (!rs.next() || !rs.getBoolean(1)) {
                    LOG.warn.format("The database has no table for the system event %s: %s", type, message);
                    return;
                }
            } catch (SQLException e) {
                throw RestoException.rethrow(e);
            }
            try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                    "INSERT INTO systemevent (id, date, type, message) VALUES (?, ?, ?, ?)")) {
                // Types.OTHER binds the UUID to the uuid column, as GuidType does.
                statement.setObject(1, Guid.next().toUUID(), Types.OTHER);
                // This is the time of the insert, taken from this server's clock.
                statement.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                // The type is stored by constant name, so renaming a SystemEventType constant
                // changes what new rows hold but leaves old rows as they were.
                statement.setString(3, type.name());
                // A null message is stored as SQL NULL.
                statement.setString(4, message);
                statement.executeUpdate();
            } catch (SQLException e) {
                throw RestoException.rethrow(e);
            }
        });
    }
}
