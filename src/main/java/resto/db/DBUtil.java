/*
 * Helpers that adapt JDBC code to the database behind a connection: a PostgreSQL test by product
 * name, boolean literals, and binding of parameters by the type of their value.
 */
package resto.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;

public final class DBUtil {

    private DBUtil() {
    }

    public static boolean isPostgreSQL(@NotNull Connection connection) {
        try {
            return connection.getMetaData().getDatabaseProductName().toLowerCase().contains("postgres");
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
    }

    /**
     * The SQL literal of the boolean in the connection's database.
     */
    @NotNull
    public static String getBooleanValue(@NotNull Connection connection, boolean value) {
        // PostgreSQL gets true or false; any other database gets 1 or 0.
        return isPostgreSQL(connection) ? Boolean.toString(value) : value ? "1" : "0";
    }

    public static void setArg(@NotNull PreparedStatement statement, int index, @Nullable Object value) throws SQLException {
        if (value == null) {
            statement.setNull(index, Types.NULL);
        } else if (value instanceof Guid) {
            statement.setObject(index, ((Guid) value).toUUID(), Types.OTHER);
        } else if (value instanceof java.sql.Date || value instanceof Timestamp) {
            statement.setObject(index, value);
        } else if (value instanceof Date) {
            // Any other java.util.Date becomes a Timestamp with the same milliseconds, which keeps
            // its time of day.
            statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
        } else {
            statement.setObject(index, value);
        }
    }
}
