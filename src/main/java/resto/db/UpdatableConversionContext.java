package resto.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.hibernate.HibernateSession;
import resto.utils.log4j.RestoLogger;

/**
 * Turns rows of the table entity into entities during one load: an entity is made once, however many rows refer to it,
 * and an entity referred to before its own loader runs is read from its row at once.
 */
public final class UpdatableConversionContext {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private final EntityManager entityManager;
    private final Map<Guid, CachedEntity> loaded = new HashMap<>();

    private UpdatableConversionContext(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @NotNull
    public static UpdatableConversionContext newInstance(@NotNull EntityManager entityManager) {
        return new UpdatableConversionContext(entityManager);
    }

    /**
     * The entity of the row; the one made already when the row was met before. Null when its class is gone.
     */
    @Nullable
    public CachedEntity load(@NotNull Guid id, @NotNull String type, @NotNull String xml) {
        CachedEntity entity = loaded.get(id);
        if (entity != null) {
            return entity;
        }
        Class<?> cls;
        try {
            cls = Class.forName(type);
        } catch (ClassNotFoundException e) {
            LOG.warn.format("Entity %s of an unknown class %s is left out", id, type);
            // The id is not recorded in loaded, so each later reference to it reads the row again
            // and warns again.
            return null;
        }
        entity = (CachedEntity) XMLConverter.INSTANCE.newInstance(cls);
        // The entity is registered before filling, so a row that refers back to this id, directly
        // or through others, gets this same instance instead of loading it again without end.
        loaded.put(id, entity);
        XMLConverter.INSTANCE.fill(entity, xml, this::resolve);
        return entity;
    }

    /**
     * The entity with the id: the entity manager's, one loaded in this context, or the one its row holds.
     */
    @Nullable
    public CachedEntity resolve(@NotNull Guid id) {
        // Entities of this load come first, then the entity manager's; only then is the row
        // queried.
        CachedEntity entity = loaded.get(id);
        if (entity == null) {
            entity = entityManager.get(id);
        }
        return entity != null ? entity : loadRow(id);
    }

    @Nullable
    private CachedEntity loadRow(Guid id) {
        try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                "SELECT type, xml FROM entity WHERE id = ?")) {
            // The UUID is bound as Types.OTHER, which leaves its SQL type to the driver.
            statement.setObject(1, id.toUUID(), Types.OTHER);
            try (ResultSet rs = statement.executeQuery()) {
                // An id with no row resolves to null.
                return rs.next() ? load(id, rs.getString(1), rs.getString(2)) : null;
            }
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
    }
}
