package resto.db.hibernate.type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.UUID;

import org.hibernate.Interceptor;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.LoadAllHibernateInterceptor;
import resto.db.hibernate.HibernateSession;

/**
 * Maps a reference to a cached entity to a uuid column holding its id; reading resolves the id through the entity
 * manager, or through the resolver of a session in load-all mode. An id no entity has reads as null, or fails while strict validation of references is on.
 */
public class ReferenceEntityType extends GuidType {

    /**
     * Global to all sessions; volatile so that a change made on one thread reaches reads on other
     * threads.
     */
    private static volatile boolean throwOnNotFound;

    public static void setThrowOnNotFound(boolean value) {
        throwOnNotFound = value;
    }

    @Override
    public Class<?> returnedClass() {
        return CachedEntity.class;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        UUID uuid = (UUID) rs.getObject(names[0]);
        // A null column reads as a null reference without any lookup, and never throws, even in
        // strict mode.
        if (uuid == null) {
            return null;
        }
        Guid id = Guid.fromUUID(uuid);
        // Outside a session, or in one without the load-all interceptor, the id resolves through
        // the entity manager.
        Interceptor interceptor = HibernateSession.isOpen() ? HibernateSession.getInterceptor() : null;
        CachedEntity entity = interceptor instanceof LoadAllHibernateInterceptor
                ? ((LoadAllHibernateInterceptor) interceptor).resolve(id)
                : RestoServiceLocator.get(EntityManager.class).get(id);
        if (entity == null && throwOnNotFound) {
            throw RestoException.format("No entity has the id %s referenced by %s", id, owner);
        }
        return entity;
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        // Writes only the id; the referenced entity itself is not saved here.
        st.setObject(index, value == null ? null : ((CachedEntity) value).getId().toUUID(), Types.OTHER);
    }
}
