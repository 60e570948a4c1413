package resto.db;

import org.jetbrains.annotations.NotNull;

/**
 * Told of each entity of its class that a committed transaction saved, updated or deleted.
 */
public interface ObjectEventListener<T extends CachedEntity> {
    /**
     * The entity is of the listener's class; deleted entities are passed too.
     */
    void onChange(@NotNull T entity);
}
