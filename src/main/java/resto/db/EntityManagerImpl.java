/*
 * Keeps every cached entity in two maps under one read-write lock, one flat map by id and one per
 * root class, and records for each id the type and XML last written so that a failed level can be
 * put back. A write (persist or hard delete) first records the entity's prior state in the
 * innermost Level of the thread's Transaction, then writes the row, then updates the cache.
 * callLevel pushes a Level for each transacted call, merges it into its parent on success and
 * undoes it on failure. Once the outermost level returns, its changes are kept for the listeners,
 * who hear of them after HibernateSession.exec returns; if that call throws instead, the whole
 * outermost level is undone. Calls made inside a Hibernate transaction this manager did not open
 * share one Level per such transaction, which a Synchronization settles when that transaction
 * completes.
 */
package resto.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import javax.transaction.Status;
import javax.transaction.Synchronization;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.hibernate.HibernateSession;
import resto.db.loaders.AllEntityLoaders;
import resto.db.loaders.CachedEntityLoader;
import resto.db.loaders.PersistedEntityLoader;
import resto.db.revisions.RevisionDao;
import resto.index.IntervalCriteria;
import resto.utils.DateUtils;
import resto.utils.Factory;
import resto.utils.log4j.RestoLogger;
import resto.utils.reflect.ReflectionUtil;

/**
 * The entity manager of the working server: all cached entities in memory, shared by every thread, each change written
 * through to the table entity (or, for classes mapped with Hibernate, to their own tables) in the transaction of the
 * current thread. A transacted call inside another joins it as a nested level: a level that throws has its database
 * changes rolled back to a savepoint and its changes of the cache undone, and the exception reaches the caller as it
 * is. Writing transactions run one at a time (each holds the row of DBVersion from its first change on). Listeners
 * hear of the changes of a transaction once it is committed.
 */
public class EntityManagerImpl implements EntityManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private final AsyncEntityManagerUtil asyncEntityManagerUtil;

    /**
     * Guards entities and entitiesByRoot together, so a reader never sees an id in one map and not
     * the other.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private final Map<Guid, CachedEntity> entities = new HashMap<>();
    /**
     * Per root class, ids in insertion order (LinkedHashMap), so getAll of a class with a known
     * root lists entities in the order they were first cached.
     */
    private final Map<Class<? extends CachedEntity>, Map<Guid, CachedEntity>> entitiesByRoot = new HashMap<>();
    /** The state last written of each cached entity: committed, or written by the transaction in progress. */
    private final Map<Guid, State> writtenStates = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList lets a listener be added or removed while notifyListeners is iterating,
     * without disturbing that pass.
     */
    private final Map<Class<?>, List<ObjectEventListener<?>>> listeners = new ConcurrentHashMap<>();
    /**
     * Set only while a transacted call runs on this thread; the thread's levels and
     * TransactionLocal values live here.
     */
    private final ThreadLocal<Transaction> currentTransaction = new ThreadLocal<>();
    /** What the calls that joined each open Hibernate transaction changed, heard or undone when that one ends. */
    private final Map<org.hibernate.Transaction, Level> joinedLevels = new ConcurrentHashMap<>();

    private volatile Date periodStartDate;
    private volatile Date clientPeriodStartDate;
    private volatile boolean entitiesLoaded;

    public EntityManagerImpl(@NotNull AsyncEntityManagerUtil asyncEntityManagerUtil) {
        this.asyncEntityManagerUtil = asyncEntityManagerUtil;
    }

    @Nullable
    @Override
    public <T extends CachedEntity> T get(@NotNull Class<T> cls, @NotNull Guid id) {
        CachedEntity entity = get(id);
        // A wrong class gives null rather than an exception, so a Guid of another family reads as
        // absent.
        return cls.isInstance(entity) ? ReflectionUtil.checkedCast(cls, entity) : null;
    }

    @NotNull
    @Override
    public <T extends CachedEntity> T getStrict(@NotNull Class<T> cls, @NotNull Guid id) {
        final T t = get(cls, id);
        if (t == null) {
            throw RestoException.format("Cannot find entity of class %s with id %s", cls.getSimpleName(), id);
        }
        return t;
    }

    @Nullable
    @Override
    public CachedEntity get(Guid id) {
        cacheLock.readLock().lock();
        try {
            return entities.get(id);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    @Override
    public boolean contains(@NotNull CachedEntity entity) {
        // Identity, not id equality: a separate object carrying a cached id gives false.
        return get(entity.getId()) == entity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends CachedEntity> Collection<T> getAll(@NotNull Class<T> cls) {
        Class<? extends CachedEntity> root = AllEntityLoaders.getRootClass(cls);
        cacheLock.readLock().lock();
        try {
            // A class with no known root has the whole flat map scanned; otherwise only its root's
            // map is scanned, then filtered by isInstance.
            Collection<CachedEntity> source = root == null
                    ? entities.values()
                    : entitiesByRoot.getOrDefault(root, Collections.emptyMap()).values();
            // The list is built under the read lock, so it is a snapshot that later cache changes
            // do not alter.
            return (Collection<T>) source.stream().filter(cls::isInstance).collect(Collectors.toList());
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    @Override
    public <T extends PersistedEntity> List<T> getAllCopy(@NotNull Class<T> cls) {
        return new ArrayList<>(getAll(cls));
    }

    @NotNull
    @Override
    public <T extends PersistedEntity> List<T> getAllNotDeletedCopy(@NotNull Class<T> cls) {
        return getAll(cls).stream().filter(entity -> !entity.isDeleted()).collect(Collectors.toList());
    }

    /**
     * Throws both when no entity is found and when more than one is.
     */
    @NotNull
    @Override
    public <T extends CachedEntity> T getSingleton(@NotNull Class<T> cls) {
        final Collection<T> list = getAll(cls);
        if (list.size() == 1) {
            return list.iterator().next();
        }
        if (list.isEmpty()) {
            throw RestoException.format("Cannot find entity of class %s", cls.getSimpleName());
        }
        throw RestoException.format("Too many entities of class %s: %d: %s", cls.getSimpleName(), list.size(), list);
    }

    @Override
    public <T extends PersistedEntity> T getOrCreateSingleton(@NotNull Class<T> cls, @NotNull Factory<T> factory) {
        // The emptiness check and the save run in one transaction; an existing set goes through
        // getSingleton, so two or more entities still throw.
        return callTransacted(() -> {
            Collection<T> existing = getAll(cls);
            if (!existing.isEmpty()) {
                return getSingleton(cls);
            }
            T created = factory.create();
            save(created);
            return created;
        });
    }

    /**
     * Call before changing a cached entity in place: the level records the state last written, so
     * undo can restore the fields even if the level throws before the entity is written. Outside a
     * transaction this does nothing.
     */
    @Override
    public void updating(@NotNull CachedEntity entity) {
        Transaction transaction = currentTransaction.get();
        if (transaction != null) {
            transaction.touch(entity.getId(), writtenStates.get(entity.getId()));
        }
    }

    @Override
    public void save(@NotNull CachedEntity entity) {
        persist(entity);
    }

    @Override
    public void update(@NotNull CachedEntity entity) {
        persist(entity);
    }

    /**
     * Copies the fields of the entity into the cached one with its id and writes that.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <S extends CachedEntity> S merge(@NotNull S entity) {
        if (get(entity.getId()) == null) {
            throw RestoException.format("Cannot merge %s: no such entity", entity);
        }
        // persist returns the cached object with the given fields copied in, not the argument.
        return (S) persist(entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends CachedEntity> T mergeSaveOrUpdate(@NotNull T entity) {
        return (T) persist(entity);
    }

    @Override
    public void delete(@NotNull CachedEntity entity) {
        delete(entity, false);
    }

    @Override
    public boolean delete(@NotNull CachedEntity entity, boolean ifExists) {
        return delete(entity.getClass(), entity.getId(), ifExists);
    }

    /**
     * A persisted entity is marked deleted; any other is removed.
     */
    @Override
    public boolean delete(@NotNull Class<? extends CachedEntity> entityClass, @NotNull Guid entityId, boolean ifExists) {
        CachedEntity cached = get(entityClass, entityId);
        if (cached == null) {
            if (ifExists) {
                return false;
            }
            throw RestoException.format("Cannot delete %s %s: no such entity", entityClass.getSimpleName(), entityId);
        }
        if (cached instanceof PersistedEntity) {
            // Records the pre-deletion state before the flag changes, so a failing level puts the
            // flag back.
            updating(cached);
            ((PersistedEntity) cached).setDeleted(true);
            persist(cached);
            return true;
        }
        // An entity that is not a PersistedEntity has its row and cache entry removed outright;
        // its prior state is recorded first, so undo can re-create it from XML.
        runTransacted(() -> {
            Transaction transaction = currentTransaction.get();
            // The transaction's revision is taken before the prior state is recorded, in the same
            // order persist keeps.
            HibernateSession.getTransactionRevision();
            transaction.touch(entityId, writtenStates.get(entityId));
            try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                    "DELETE FROM entity WHERE id = ?")) {
                statement.setObject(1, entityId.toUUID(), Types.OTHER);
                statement.executeUpdate();
            } catch (SQLException e) {
                throw RestoException.rethrow(e);
            }
            removeFromCache(entityId);
            // With no written state left, a later write of this id inside the same level still
            // finds the state recorded here by touch (putIfAbsent keeps the first).
            writtenStates.remove(entityId);
            // Listeners are handed the removed object itself.
            transaction.levels.peek().changed.add(cached);
        });
        return true;
    }

    @Override
    public void deleteAll(@NotNull Iterable<? extends CachedEntity> entitiesToDelete) {
        runTransacted(() -> entitiesToDelete.forEach(this::delete));
    }

    /**
     * Writes the entity in the current transaction (one of its own when none is open). An entity whose id the cache
     * holds under another object has its fields copied into that one, which is what is written and returned.
     */
    private CachedEntity persist(@NotNull CachedEntity given) {
        // With no open transaction, the call re-enters through callTransacted, so every write
        // below runs inside a level.
        if (currentTransaction.get() == null) {
            return callTransacted(() -> persist(given));
        }
        CachedEntity entity = given;
        Transaction transaction = currentTransaction.get();
        // Hibernate-mapped classes never enter the cache and record no prior state: a rollback
        // only takes back their rows, while listeners still hear of them.
        if (entity.getClass().isAnnotationPresent(javax.persistence.Entity.class)) {
            entity.setRevision(HibernateSession.getTransactionRevision());
            HibernateSession.get().saveOrUpdate(entity);
            transaction.levels.peek().changed.add(entity);
            return entity;
        }
        Class<? extends CachedEntity> root = AllEntityLoaders.getRootClass(entity.getClass());
        if (root == null) {
            throw RestoException.format("%s belongs to no family of cached entities", entity.getClass().getName());
        }
        Guid id = entity.getId();
        HibernateSession.getTransactionRevision();
        // The state recorded is the one last written, not the in-memory fields, which a caller may
        // already have changed without calling updating.
        transaction.touch(id, writtenStates.get(id));
        CachedEntity cached = get(id);
        // A different object with a cached id has its fields copied into the cached one, so
        // everyone holding the cached object sees the change and the cache keeps a single instance
        // per id.
        if (cached != null && cached != entity) {
            XMLConverter.INSTANCE.copyFields(entity, cached);
            entity = cached;
        }
        entity.setRevision(HibernateSession.getTransactionRevision());
        State state = new State(entity.getClass().getName(), XMLConverter.INSTANCE.toXml(entity));
        try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                "INSERT INTO entity (id, type, revision, deleted, xml) VALUES (?, ?, ?, ?, ?) ON CONFLICT (id) DO UPDATE"
                        + " SET type = EXCLUDED.type, revision = EXCLUDED.revision, deleted = EXCLUDED.deleted, xml = EXCLUDED.xml")) {
            statement.setObject(1, id.toUUID(), Types.OTHER);
            statement.setString(2, state.type);
            statement.setInt(3, entity.getRevision());
            // The deleted column is true only for a PersistedEntity whose flag is set; other
            // classes are always written as not deleted.
            statement.setBoolean(4, entity instanceof PersistedEntity && ((PersistedEntity) entity).isDeleted());
            statement.setString(5, state.xml);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
        // Reached only after the row was written; a failing statement leaves writtenStates and the
        // cache as they were.
        writtenStates.put(id, state);
        // A new id enters the cache only once its row exists; an id already cached keeps its
        // cached object.
        if (cached == null) {
            putToCache(root, entity);
        }
        transaction.levels.peek().changed.add(entity);
        return entity;
    }

    @Override
    public void runTransacted(@NotNull Runnable transactionWorker) {
        runTransacted(transactionWorker, false);
    }

    @Override
    public void runTransacted(@NotNull Runnable transactionWorker, boolean readonly) {
        callTransacted(() -> {
            transactionWorker.run();
            return null;
        }, readonly);
    }

    @Override
    public <T> T callTransacted(@NotNull Callable<T> transactionWorker) {
        return callTransacted(transactionWorker, false);
    }

    @Override
    public <T> T callTransacted(@NotNull Callable<T> transactionWorker, boolean readonly) {
        Transaction transaction = currentTransaction.get();
        // Either this thread already runs a transaction of this manager, or a Hibernate session is
        // open without one (the joined case); both run as a savepoint level.
        if (transaction != null || HibernateSession.isOpen()) {
            return callNested(transaction, transactionWorker);
        }
        Transaction newTransaction = new Transaction();
        currentTransaction.set(newTransaction);
        T result;
        try {
            result = readonly
                    ? HibernateSession.execReadonly(() -> callLevel(newTransaction, transactionWorker))
                    : HibernateSession.exec(() -> callLevel(newTransaction, transactionWorker));
        } catch (Throwable t) {
            // completed is set only once the worker has returned at the outermost level, so
            // non-null means the commit itself failed; a failing worker was already undone in
            // callLevel.
            if (newTransaction.completed != null) {
                undo(newTransaction.completed);
            }
            throw t;
        } finally {
            currentTransaction.remove();
        }
        // Reached only after the commit, with the thread local already cleared, so a listener that
        // calls a transacted method starts a transaction of its own.
        notifyListeners(newTransaction.committed);
        return result;
    }

    /**
     * A level inside an open transaction (of this manager, or a Hibernate one it joins), behind a savepoint. The changes
     * of a joined call reach the listeners once the Hibernate transaction commits, and are undone if it rolls back.
     */
    private <T> T callNested(@Nullable Transaction transaction, Callable<T> worker) {
        // No Transaction of ours but an open Hibernate session: the call joins that Hibernate
        // transaction with a fresh Transaction built on its shared Level.
        boolean joined = transaction == null;
        Transaction levelTransaction = joined ? new Transaction() : transaction;
        if (joined) {
            // computeIfAbsent creates the Level and registers the Synchronization only for the
            // first joined call on a given Hibernate transaction; later calls on it push the same
            // Level.
            levelTransaction.levels.push(joinedLevels.computeIfAbsent(HibernateSession.get().getTransaction(), hibernateTransaction -> {
                Level joinedLevel = new Level();
                hibernateTransaction.registerSynchronization(new Synchronization() {
                    @Override
                    public void beforeCompletion() {
                    }

                    @Override
                    public void afterCompletion(int status) {
                        // The entry is dropped on both outcomes, so the map holds only Hibernate
                        // transactions that are still open.
                        joinedLevels.remove(hibernateTransaction);
                        if (status == Status.STATUS_COMMITTED) {
                            notifyListeners(joinedLevel.changed);
                        } else {
                            undo(joinedLevel);
                        }
                    }
                });
                return joinedLevel;
            }));
            // Each joined call gets its own Transaction, so a TransactionLocal set in one joined
            // call is not seen by the next.
            currentTransaction.set(levelTransaction);
        }
        Connection connection = HibernateSession.getJDBCConnection();
        try {
            // Pending Hibernate changes are flushed before the savepoint, so a rollback to it
            // removes only what this level wrote.
            HibernateSession.get().flush();
            Savepoint savepoint = connection.setSavepoint();
            try {
                T result = callLevel(levelTransaction, worker);
                connection.releaseSavepoint(savepoint);
                if (joined) {
                    currentTransaction.remove();
                }
                return result;
            } catch (Throwable t) {
                connection.rollback(savepoint);
                // After the rollback the session's objects may no longer match the database, so
                // the session is cleared.
                HibernateSession.get().clear();
                throw t;
            }
        } catch (Throwable t) {
            // Any throwable, checked ones from the JDBC calls included, leaves through
            // RestoException.rethrow.
            throw RestoException.rethrow(t);
        } finally {
            if (joined) {
                currentTransaction.remove();
            }
        }
    }

    /**
     * Runs the worker in a new level on top of the stack. On success the level is popped and
     * merged into its parent, or, if it was the outermost, kept as completed with its changes
     * queued for the listeners. On failure it is popped and undone before the exception goes on.
     */
    private <T> T callLevel(Transaction transaction, Callable<T> worker) throws Exception {
        Level level = new Level();
        transaction.levels.push(level);
        try {
            T result = worker.call();
            transaction.levels.pop();
            Level parent = transaction.levels.peek();
            if (parent == null) {
                transaction.completed = level;
                transaction.committed.addAll(level.changed);
            } else {
                // The parent's own record wins, as it is older. Example: the outer level wrote X
                // from A to B and the inner one from B to C; the merge keeps A for X. If the
                // parent never touched X, it takes B, which is what X was when the parent began.
                level.before.forEach(parent.before::putIfAbsent);
                parent.changed.addAll(level.changed);
            }
            return result;
        } catch (Throwable t) {
            transaction.levels.pop();
            undo(level);
            throw t;
        }
    }

    /**
     * Puts back the state each entity the level changed had when the level began.
     */
    private void undo(Level level) {
        // A first pass drops the entities the level created, so the second pass fills references
        // against a cache without them.
        level.before.forEach((id, state) -> {
            // Compared by identity with the sentinel, so only a record made by touch for a
            // never-written id matches.
            if (state == State.ABSENT) {
                removeFromCache(id);
                writtenStates.remove(id);
            }
        });
        level.before.forEach((id, state) -> {
            if (state == State.ABSENT) {
                return;
            }
            CachedEntity cached = get(id);
            // A hard-deleted entity comes back as a new instance of the recorded class; callers
            // still holding the removed object do not see it restored.
            if (cached == null) {
                try {
                    cached = (CachedEntity) XMLConverter.INSTANCE.newInstance(Class.forName(state.type));
                } catch (ClassNotFoundException e) {
                    throw RestoException.rethrow(e);
                }
                putToCache(AllEntityLoaders.getRootClass(cached.getClass()), cached);
            }
            // The recorded state is restored into the same cached object, so its holders see the
            // old fields again.
            XMLConverter.INSTANCE.fill(cached, state.xml, this::get);
            writtenStates.put(id, state);
        });
    }

    private void putToCache(Class<? extends CachedEntity> root, CachedEntity entity) {
        cacheLock.writeLock().lock();
        try {
            entities.put(entity.getId(), entity);
            entitiesByRoot.computeIfAbsent(root, r -> new LinkedHashMap<>()).put(entity.getId(), entity);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    private void removeFromCache(Guid id) {
        cacheLock.writeLock().lock();
        try {
            CachedEntity removed = entities.remove(id);
            if (removed != null) {
                // Assumes the root map exists, which putToCache ensures for every entity in the
                // flat map.
                entitiesByRoot.get(AllEntityLoaders.getRootClass(removed.getClass())).remove(id);
            }
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    @Override
    public boolean isInsideTransaction() {
        return currentTransaction.get() != null;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public <T> TransactionLocal<T> newTransactionLocal(@NotNull String name) {
        Object key = new Object();
        return new TransactionLocal<T>() {
            @Nullable
            @Override
            public T get() {
                Transaction transaction = currentTransaction.get();
                return transaction == null ? null : (T) transaction.locals.get(key);
            }

            @Override
            public void set(@Nullable T value) {
                Transaction transaction = currentTransaction.get();
                if (transaction == null) {
                    throw new IllegalStateException("No transaction to keep " + name + " in");
                }
                transaction.locals.put(key, value);
            }
        };
    }

    @Override
    public <T extends CachedEntity> void addListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener) {
        // Keyed by the class as given; notifyListeners matches by isInstance, so a listener on a
        // superclass also hears of its subclasses.
        listeners.computeIfAbsent(cls, c -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public <T extends CachedEntity> void removeListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener) {
        List<ObjectEventListener<?>> list = listeners.get(cls);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyListeners(Collection<CachedEntity> changed) {
        for (CachedEntity entity : changed) {
            listeners.forEach((cls, list) -> {
                if (cls.isInstance(entity)) {
                    for (ObjectEventListener listener : list) {
                        try {
                            listener.onChange(entity);
                        } catch (RuntimeException e) {
                            LOG.error("Listener failed on " + entity, e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void flushToListeners() {
        Transaction transaction = currentTransaction.get();
        // Only at the outermost level: clearing its changes means they are not sent again at
        // commit, since committed is filled from this set. Nested levels do nothing here.
        if (transaction != null && transaction.levels.size() == 1) {
            notifyListeners(transaction.levels.peek().changed);
            transaction.levels.peek().changed.clear();
        }
    }

    @Override
    public int loadData() {
        // All loaders run in one read-only session; the global revision is read before any entity
        // is loaded.
        int revision = HibernateSession.execReadonly(() -> {
            int globalRevision = RestoServiceLocator.get(RevisionDao.class).getGlobalRevision();
            UpdatableConversionContext context = UpdatableConversionContext.newInstance(this);
            for (PersistedEntityLoader<?> loader : AllEntityLoaders.getPersistedEntityLoaders()) {
                for (CachedEntity entity : loader.loadAll(null, context)) {
                    if (loader.isCachedInMemory(entity)) {
                        putToCache(loader.getDataClass(), entity);
                        // A baseline written state for each loaded entity, which the first touch
                        // in a transaction records as its prior state.
                        writtenStates.put(entity.getId(),
                                new State(entity.getClass().getName(), XMLConverter.INSTANCE.toXml(entity)));
                    }
                }
            }
            return globalRevision;
        });
        initPeriodStartDate();
        initClientPeriodStartDate();
        entitiesLoaded = true;
        // Counts the whole flat map, which also holds anything cached before this call.
        LOG.info.format("Loaded %d entities at revision %d", entities.size(), revision);
        return revision;
    }

    @Override
    public void finishLoadData() {
        for (CachedEntityLoader<?> loader : AllEntityLoaders.getPersistedEntityLoaders()) {
            loader.onLoadingFinished();
        }
    }

    @Override
    public boolean isEntitiesLoaded() {
        return entitiesLoaded;
    }

    @Override
    public void setEntitiesLoaded(boolean entitiesLoaded) {
        this.entitiesLoaded = entitiesLoaded;
    }

    @Override
    public void initPeriodStartDate() {
        periodStartDate = asyncEntityManagerUtil.calcPeriodStartDate(0);
        LOG.info("Server period start date: " + DateUtils.DATETIME_FORMAT.format(periodStartDate));
    }

    @NotNull
    @Override
    public Date getPeriodStartDate() {
        return DateUtils.copyDate(periodStartDate);
    }

    @Override
    public boolean isInPeriod(@NotNull Date timestamp) {
        // A timestamp equal to the start counts as inside. Example: with a start of 1 March 00:00,
        // 28 February 23:59 is outside and 1 March 00:00 is inside.
        return !timestamp.before(periodStartDate);
    }

    @Override
    public Date fixDate(Date date) {
        // null passes through unchanged, and a date before the start is moved up to the start.
        return date == null || isInPeriod(date) ? date : getPeriodStartDate();
    }

    @Override
    public void assertDateInPeriod(@NotNull Date date) throws RestoException {
        if (!isInPeriod(date)) {
            throw RestoException.format("Date %s is before the period start %s", DateUtils.DATETIME_FORMAT.format(date),
                    DateUtils.DATETIME_FORMAT.format(periodStartDate));
        }
    }

    @Override
    public IntervalCriteria<Date> getCurrentPeriod(boolean includePeriodStart) {
        return new IntervalCriteria<>(getPeriodStartDate(), null, includePeriodStart, false);
    }

    /**
     * The start of the period documents may be made or changed in: no period is closed until one is set.
     */
    @Override
    public void initClientPeriodStartDate() {
        // Only fills in a missing value, so a date set earlier through setClientPeriodStartDate
        // survives loadData.
        if (clientPeriodStartDate == null) {
            clientPeriodStartDate = DateUtils.MIN_DATE;
        }
    }

    @NotNull
    @Override
    public Date getClientPeriodStartDate() {
        return DateUtils.copyDate(clientPeriodStartDate);
    }

    public void setClientPeriodStartDate(@NotNull Date date) {
        clientPeriodStartDate = DateUtils.copyDateNotNull(date);
    }

    @Override
    public void runWithNewTransaction(@NotNull Runnable transactionWorker) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void runWithNewTransaction(@NotNull Runnable transactionWorker, boolean readonly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commitCurrentTransaction() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rollbackCurrentTransaction() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addEntityLoadListener(@NotNull Runnable listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeEntityLoadListener(@NotNull Runnable listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putNonCachedEntities(@NotNull Map<Guid, CachedEntity> nonCachedEntities) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putNonCachedEntitiesToBumpRevision(@NotNull Set<CachedEntity> nonCachedEntities) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validateAllEntities() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearPendingFlush() {
        throw new UnsupportedOperationException();
    }

    /** The type and XML an entity was last written with. */
    private static final class State {
        /**
         * A sentinel matched by identity only; its fields are never read in this class.
         */
        static final State ABSENT = new State("", "");

        /**
         * The class name, which undo gives to Class.forName to re-create a hard-deleted entity.
         */
        final String type;
        final String xml;

        State(String type, String xml) {
            this.type = type;
            this.xml = xml;
        }
    }

    /** What one level of a transaction changed, and the state each entity had before the level changed it. */
    private static final class Level {
        /**
         * Kept with putIfAbsent, so each id holds the state it had when the level first touched
         * it.
         */
        final Map<Guid, State> before = new HashMap<>();
        final Set<CachedEntity> changed = new LinkedHashSet<>();
    }

    private static final class Transaction {
        /**
         * Top of the stack is the innermost level; touch, persist and delete all record into the
         * top level.
         */
        final Deque<Level> levels = new ArrayDeque<>();
        /**
         * Filled once the outermost level returns, and sent to the listeners only after a
         * successful commit.
         */
        final Set<CachedEntity> committed = new LinkedHashSet<>();
        final Map<Object, Object> locals = new HashMap<>();
        /**
         * The outermost level, kept so the whole transaction can be undone if the commit throws
         * after the worker has returned.
         */
        Level completed;

        void touch(Guid id, @Nullable State written) {
            Level level = levels.peek();
            if (level != null) {
                // A null written state means the id was never written, which undo reads as "remove
                // it".
                level.before.putIfAbsent(id, written == null ? State.ABSENT : written);
            }
        }
    }
}
