/*
 * Declares the entity manager's operations without implementing them: lookups of cached entities
 * by id, change calls, transaction runners, listeners, the accounting period and the load state.
 * Several come as overloads: get with or without a class, delete with or without ifExists, and
 * runTransacted, callTransacted and runWithNewTransaction with or without a readonly flag,
 * callTransacted returning the Callable's result.
 */
package resto.db;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.index.IntervalCriteria;
import resto.utils.Factory;

/**
 * Holds the cached entities in memory and writes their changes to the database, inside transactions.
 */
public interface EntityManager {

    /**
     * Declared nullable, so an id with no entity of the class may give null here.
     */
    @Nullable
    <T extends CachedEntity> T get(@NotNull Class<T> cls, @NotNull Guid id);

    /**
     * Same arguments as get, but declared never to return null.
     */
    @NotNull
    <T extends CachedEntity> T getStrict(@NotNull Class<T> cls, @NotNull Guid id);

    /**
     * Without a class; UpdatableConversionContext.resolve asks this first and reads the entity's
     * own row only when it returns null.
     */
    @Nullable
    CachedEntity get(Guid id);

    /** Told before the entity is changed in place. */
    void updating(@NotNull CachedEntity entity);

    void update(@NotNull CachedEntity entity);

    void save(@NotNull CachedEntity entity);

    void delete(@NotNull CachedEntity entity);

    boolean delete(@NotNull CachedEntity entity, boolean ifExists);

    boolean delete(@NotNull Class<? extends CachedEntity> entityClass, @NotNull Guid entityId, boolean ifExists);

    void deleteAll(@NotNull Iterable<? extends CachedEntity> entitiesToDelete);

    boolean contains(@NotNull CachedEntity entity);

    void flushToListeners();

    <S extends CachedEntity> S merge(@NotNull S entity);

    <T extends CachedEntity> T mergeSaveOrUpdate(@NotNull T entity);

    <T extends CachedEntity> Collection<T> getAll(@NotNull Class<T> cls);

    <T extends PersistedEntity> List<T> getAllCopy(@NotNull Class<T> cls);

    /**
     * Bounded to PersistedEntity, the type that carries the deleted flag.
     */
    @NotNull
    <T extends PersistedEntity> List<T> getAllNotDeletedCopy(@NotNull Class<T> cls);

    /**
     * Declared non-null; getOrCreateSingleton, the other singleton lookup, is limited to
     * PersistedEntity and takes a Factory.
     */
    @NotNull
    <T extends CachedEntity> T getSingleton(@NotNull Class<T> cls);

    <T extends PersistedEntity> T getOrCreateSingleton(@NotNull Class<T> cls, @NotNull Factory<T> factory);

    void runTransacted(@NotNull Runnable transactionWorker);

    <T> T callTransacted(@NotNull Callable<T> transactionWorker);

    void runWithNewTransaction(@NotNull Runnable transactionWorker);

    void runTransacted(@NotNull Runnable transactionWorker, boolean readonly);

    <T> T callTransacted(@NotNull Callable<T> transactionWorker, boolean readonly);

    void runWithNewTransaction(@NotNull Runnable transactionWorker, boolean readonly);

    void commitCurrentTransaction();

    void rollbackCurrentTransaction();

    /**
     * Returns a TransactionLocal, whose value belongs to the current transaction only.
     */
    @NotNull
    <T> TransactionLocal<T> newTransactionLocal(@NotNull String name);

    /**
     * Methods marked Transactional must run inside a transaction; this reports whether the caller
     * is in one.
     */
    boolean isInsideTransaction();

    <T extends CachedEntity> void addListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener);

    <T extends CachedEntity> void removeListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener);

    boolean isInPeriod(@NotNull Date timestamp);

    @NotNull
    Date getPeriodStartDate();

    Date fixDate(Date date);

    void initPeriodStartDate();

    void initClientPeriodStartDate();

    @NotNull
    Date getClientPeriodStartDate();

    /**
     * The only method here that declares RestoException.
     */
    void assertDateInPeriod(@NotNull Date date) throws RestoException;

    IntervalCriteria<Date> getCurrentPeriod(boolean includePeriodStart);

    void addEntityLoadListener(@NotNull Runnable listener);

    void removeEntityLoadListener(@NotNull Runnable listener);

    void putNonCachedEntities(@NotNull Map<Guid, CachedEntity> nonCachedEntities);

    void putNonCachedEntitiesToBumpRevision(@NotNull Set<CachedEntity> nonCachedEntities);

    /**
     * Loads the entities from the database; returns the global revision they were loaded at.
     */
    int loadData();

    void finishLoadData();

    boolean isEntitiesLoaded();

    void setEntitiesLoaded(boolean entitiesLoaded);

    void validateAllEntities();

    void clearPendingFlush();
}
