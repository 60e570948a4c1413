package resto.db.deleted;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.hibernate.HibernateSession;

/**
 * The entities deleted since a revision, as the database holds them.
 */
public final class DeletedEntityUtils {

    private DeletedEntityUtils() {
    }

    /**
     * The ids of the entities of the class deleted (marked deleted) after the revision revisionFrom and, when
     * revisionTo is given, up to it; in the Hibernate session of the thread.
     */
    @NotNull
    public static List<Guid> listDeletedItemIdsDb(@NotNull Class<? extends PersistedEntity> cls, int revisionFrom,
                                                  @Nullable Integer revisionTo) {
        // revisionFrom is exclusive and revisionTo inclusive; with no revisionTo there is no upper
        // bound. E.g. from 10 to 12 returns rows of revisions 11 and 12, oldest first. No matches
        // give an empty list.
        String sql = "SELECT id FROM entity WHERE type = ? AND deleted AND revision > ?"
                + (revisionTo == null ? "" : " AND revision <= ?") + " ORDER BY revision";
        try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(sql)) {
            // Matched by the exact class name, so rows stored under a subclass's name are not
            // returned.
            statement.setString(1, cls.getName());
            statement.setInt(2, revisionFrom);
            if (revisionTo != null) {
                statement.setInt(3, revisionTo);
            }
            List<Guid> ids = new ArrayList<>();
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // The id column is cast to UUID; any other type from the driver throws
                    // ClassCastException.
                    ids.add(Guid.fromUUID((UUID) rs.getObject(1)));
                }
            }
            return ids;
        } catch (SQLException e) {
            // The statement and result set are already closed by try-with-resources here.
            throw RestoException.rethrow(e);
        }
    }
}
