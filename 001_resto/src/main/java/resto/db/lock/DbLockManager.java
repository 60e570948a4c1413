package resto.db.lock;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.server.SystemEventType;

/**
 * Writes the events of the server's life to the table systemevent of its database.
 */
public class DbLockManager {

    public void fireSystemEvent(@NotNull SystemEventType type) {
        fireSystemEvent(type, null);
    }

    public void fireSystemEvent(@NotNull SystemEventType type, @Nullable String message) {
        HibernateSession.exec(() -> {
            try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                    "INSERT INTO systemevent (id, date, type, message) VALUES (?, ?, ?, ?)")) {
                statement.setObject(1, Guid.next().toUUID(), Types.OTHER);
                statement.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                statement.setString(3, type.name());
                statement.setString(4, message);
                statement.executeUpdate();
            } catch (SQLException e) {
                throw RestoException.rethrow(e);
            }
        });
    }
}
