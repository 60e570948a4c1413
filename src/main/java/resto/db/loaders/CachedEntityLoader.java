package resto.db.loaders;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.CachedEntity;
import resto.db.UpdatableConversionContext;
import resto.utils.DateInterval;

/**
 * Loads one family of cached entities (a root class and its subclasses) from the database.
 */
public interface CachedEntityLoader<T extends CachedEntity> {

    /**
     * The class of the family; every entity that loadAll returns is cast to it.
     */
    @NotNull
    Class<T> getDataClass();

    /**
     * Whether the entity manager keeps the entity in memory.
     */
    boolean isCachedInMemory(@NotNull CachedEntity entity);

    /**
     * The entities of the family; with an interval, only those the loader dates inside it.
     */
    @NotNull
    Collection<T> loadAll(@Nullable DateInterval dateInterval, @NotNull UpdatableConversionContext context);

    /** Told when every loader has loaded. */
    void onLoadingFinished();
}
