/*
 * Reads every row of the table entity in revision then id order and keeps the rows whose type
 * column names a class of this family. It rebuilds each of them through the conversion context
 * and, when an interval is given, keeps only those isInInterval accepts. Subclasses date entities
 * by overriding isInInterval.
 */
package resto.db.loaders;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.UpdatableConversionContext;
import resto.db.hibernate.HibernateSession;
import resto.utils.DateInterval;

/**
 * Loads the family from the rows of the table entity, in the session open on this thread.
 */
public class PersistedEntityLoader<T extends CachedEntity> implements CachedEntityLoader<T> {

    private final Class<T> dataClass;

    public PersistedEntityLoader(@NotNull Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @NotNull
    @Override
    public Class<T> getDataClass() {
        return dataClass;
    }

    @Override
    public boolean isCachedInMemory(@NotNull CachedEntity entity) {
        // Every entity of a plain family is kept in memory.
        return true;
    }

    @NotNull
    @Override
    public Collection<T> loadAll(@Nullable DateInterval dateInterval, @NotNull UpdatableConversionContext context) {
        List<T> result = new ArrayList<>();
        try (Statement statement = HibernateSession.getJDBCConnection().createStatement();
             ResultSet rs = statement.executeQuery("SELECT id, type, xml FROM entity ORDER BY revision, id")) {
            while (rs.next()) {
                // Family filtering comes before conversion, so rows of other families are never
                // loaded.
                if (!isOfFamily(rs.getString(2))) {
                    continue;
                }
                CachedEntity entity = context.load(Guid.fromUUID((UUID) rs.getObject(1)), rs.getString(2), rs.getString(3));
                // A null from the context drops the row; a loaded entity that is not a dataClass
                // fails the cast with ClassCastException.
                if (entity != null && (dateInterval == null || isInInterval(dataClass.cast(entity), dateInterval))) {
                    result.add(dataClass.cast(entity));
                }
            }
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
        return result;
    }

    /**
     * Whether the entity lies in the interval: undated entities always do.
     */
    protected boolean isInInterval(@NotNull T entity, @NotNull DateInterval dateInterval) {
        // By default every entity passes, so an interval changes nothing for undated families.
        return true;
    }

    @Override
    public void onLoadingFinished() {
    }

    private boolean isOfFamily(String type) {
        try {
            // Subclass rows pass: with dataClass X, a row typed as a class extending X is kept. A
            // type name that no class has is skipped without error, and Class.forName initializes
            // the class it finds.
            return dataClass.isAssignableFrom(Class.forName(type));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
