package resto.db;

import java.io.Serializable;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Switches a Hibernate session into loading everything: references to cached entities resolve through the given
 * function, each cached entity the session loads is collected, and each persisted one is handed to the consumer.
 */
public class LoadAllHibernateInterceptor extends EmptyInterceptor {

    private final Function<Guid, CachedEntity> resolver;
    private final Consumer<PersistedEntity> onLoad;
    private final Collection<CachedEntity> forcedEntities;

    public LoadAllHibernateInterceptor(@NotNull Function<Guid, CachedEntity> resolver, @NotNull Consumer<PersistedEntity> onLoad,
                                       @NotNull Collection<CachedEntity> forcedEntities) {
        this.resolver = resolver;
        this.onLoad = onLoad;
        // The collection is the caller's own; it is added to on every load, not copied.
        this.forcedEntities = forcedEntities;
    }

    @Nullable
    public CachedEntity resolve(@NotNull Guid id) {
        return resolver.apply(id);
    }

    @Override
    public boolean onLoad(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        // A PersistedEntity is also a CachedEntity, so it reaches both the collection and the
        // consumer.
        if (entity instanceof CachedEntity) {
            forcedEntities.add((CachedEntity) entity);
        }
        if (entity instanceof PersistedEntity) {
            onLoad.accept((PersistedEntity) entity);
        }
        // False tells Hibernate the loaded state was not changed.
        return false;
    }
}
