/*
 * Keeps an in-memory, id-indexed cache of entities from a fixed list of persisted classes and
 * answers lookups from it. loadData opens one Hibernate session, runs each matching loader in
 * turn, files the loaded entities under the loader's data class, then sets the period start date
 * and passes it to checkLastDbShrinkDate before closing the session. After that, get, getAll and
 * getSingleton read only the two in-memory indexes. save accepts just two exact classes, and the
 * transaction methods run their worker directly. Most other EntityManager operations throw
 * UnsupportedOperationException, and nearly every supported one must run on the thread that
 * constructed the instance.
 */
package resto.db;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.hibernate.Interceptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.back.accounting.Account;
import resto.back.accounting.CashFlowCategory;
import resto.back.employees.PenaltyOrBonusType;
import resto.back.store.MeasureUnit;
import resto.back.store.NutritionComponent;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.Store;
import resto.chain.corporation.CorporatedEntity;
import resto.config.Conception;
import resto.core.RestoCoreProperties;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.hibernate.HibernateSession;
import resto.db.hibernate.type.ReferenceEntityType;
import resto.db.loaders.AllEntityLoaders;
import resto.db.loaders.CachedEntityLoader;
import resto.db.loaders.PersistedEntityLoader;
import resto.db.revisions.RevisionDao;
import resto.devices.Terminal;
import resto.event.UserEvent;
import resto.front.CafeSetup;
import resto.front.User;
import resto.front.payment.PaymentType;
import resto.incentive.IncentiveProgram;
import resto.index.IntervalCriteria;
import resto.replication.ServerInstance;
import resto.replication.ServerNode;
import resto.utils.DateInterval;
import resto.utils.DateUtils;
import resto.utils.Exceptions;
import resto.utils.Factory;
import resto.utils.log4j.RestoLogger;
import resto.utils.reflect.ReflectionUtil;

/**
 * Supports only loading, lookup, two kinds of save and direct (non-transactional) execution of
 * workers. Callers that need deletes, listeners, merges or real transactions get
 * UnsupportedOperationException.
 */
public class DbShrinkEntityManager implements EntityManager {

    private  static final RestoLogger   LOG                      = RestoLogger.getLogger();
    /**
     * Captured when the instance is constructed, so the constructing thread is the only one
     * allowed through assertWithinExecutorThread. The two plain HashMap-based indexes below depend
     * on this confinement rather than on locking.
     */
    private              Thread         executorThread           = Thread.currentThread();
    //TODO add new types if needel
    private static final List<Class<? extends PersistedEntity>> PERSISTED_CLASSES = Lists.newArrayList(
            NutritionComponent.class,
            Terminal.class,
            User.class,
            CafeSetup.class,
            PaymentType.class,
            Product.class,
            ProductSize.class,
            MeasureUnit.class,
            Store.class,
            Account.class,
            CashFlowCategory.class,
            PenaltyOrBonusType.class,
            Conception.class,
            ServerInstance.class,
            ServerNode.class,
            CorporatedEntity.class,
            IncentiveProgram.class

    );

    /**
     * Primary index from id to entity; a second entity with the same id replaces the first here.
     */
    private final Map<Guid, CachedEntity>                         entities         = new HashMap<>();
    /**
     * Secondary index keyed by the loader's data (root) class, not the entity's concrete class.
     * Per key it keeps insertion order and ignores a repeated key-value pair.
     */
    private final Multimap<Class<? extends CachedEntity>, CachedEntity> entitiesByClass = LinkedHashMultimap.create();
    /**
     * Stays null until initPeriodStartDate runs, which loadData does after all loaders finish.
     */
    @NotNull
    protected Date periodStartDate = null;

    /**
     * Supplies the period start date calculation and the check run against the JDBC connection at
     * the end of loadData.
     */
    private AsyncEntityManagerUtil asyncEntityManagerUtil;

    public DbShrinkEntityManager(AsyncEntityManagerUtil asyncEntityManagerUtil) {
        this.asyncEntityManagerUtil = asyncEntityManagerUtil;
    }

    @Nullable
    @Override
    public <T extends CachedEntity> T get(@NotNull Class<T> cls, @NotNull Guid id) {
        // Looks the id up in the shared map and passes the result through
        // ReflectionUtil.checkedCast against the requested class.
        return ReflectionUtil.checkedCast(cls, get(id));
    }

    @NotNull
    @Override
    public <T extends CachedEntity> T getStrict(@NotNull Class<T> cls, @NotNull Guid id) {
        final T t = get(cls, id);
        // A missing id ends here with a message naming the class and id, e.g. "Cannot find entity
        // of class User with id ..." for a User lookup.
        if (t == null) {
            throw RestoException.format("Cannot find entity of class %s with id %s", cls.getSimpleName(), id);
        }
        return t;
    }

    @Override
    public void updating(@NotNull CachedEntity entity) {
        // Only enforces the thread rule; nothing is tracked or written, and update below behaves
        // the same way.
        assertWithinExecutorThread();
    }

    @Override
    public void update(@NotNull CachedEntity entity) {
        assertWithinExecutorThread();
    }

    @Override
    public void save(@NotNull CachedEntity entity) {
        assertWithinExecutorThread();
        // TODO: Здесь надо избавиться от проверки конкретных классов и выполнить чистую логику
        if (UserEvent.class.equals(entity.getClass())) {
            // The class test is exact equality, so a subclass of UserEvent or Terminal matches
            // neither branch and reaches the UnsupportedOperationException.
            saveToDatabase(entity);
        } else if (Terminal.class.equals(entity.getClass())) {
            saveToMemory(entity);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private static void saveToDatabase(@NotNull CachedEntity entity) {
        // Runs the save through HibernateSession.exec; the entity is not added to the in-memory
        // indexes, so get does not return it afterwards.
        HibernateSession.exec(() -> HibernateSession.get().save(entity));
    }

    @SuppressWarnings("unchecked")
    private void saveToMemory(@NotNull CachedEntity entity) {
        final CachedEntityLoader loader = AllEntityLoaders.getEntityLoader(entity.getClass());
        // Only a Terminal the loader reports as memory-cached is accepted; otherwise nothing is
        // stored and the call throws.
        if (!loader.isCachedInMemory(entity)) {
            throw new UnsupportedOperationException();
        }
        // Stores the entity under the loader's data class rather than its concrete class, matching
        // how addAllOnLoad files loaded entities, so getAll on that class sees it.
        Class<? extends CachedEntity> rootClass = loader.getDataClass();

        entities.put(entity.getId(), entity);
        entitiesByClass.put(rootClass, entity);
    }

    @Override
    public void delete(@NotNull CachedEntity entity) {
        // Deletes, merges, listeners and flushes are not supported by this manager and throw
        // rather than silently doing nothing.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete(@NotNull CachedEntity entity, boolean ifExists) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete(@NotNull Class<? extends CachedEntity> entityClass, @NotNull Guid entityId, boolean ifExists) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAll(@NotNull Iterable<? extends CachedEntity> entitiesToDelete) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(@NotNull CachedEntity entity) {
        // Compares by reference, so an equal but distinct copy with the same id gives false.
        return get(entity.getClass(), entity.getId()) == entity;
    }

    @Override
    public void flushToListeners() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <S extends CachedEntity> S merge(@NotNull S entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T extends CachedEntity> T mergeSaveOrUpdate(@NotNull T entity) {
        throw new UnsupportedOperationException();
    }

    @Override @SuppressWarnings("unchecked")
    public <T extends CachedEntity> Collection<T> getAll(@NotNull Class<T> cls) {
        assertWithinExecutorThread();
        // A non-null root means cls belongs to a known loader hierarchy, and the answer comes from
        // that single bucket.
        Class<? extends CachedEntity> rootClass = AllEntityLoaders.getRootClass(cls);

        if (rootClass != null) {
            Collection<CachedEntity> rootEntities = entitiesByClass.get(rootClass);
            // Asking for the root itself returns a new list of the whole bucket. Asking for a
            // subclass filters the bucket: if the root bucket holds three entities and two are
            // instances of cls, the result has those two.
            if(rootClass == cls) {
                return (Collection<T>) new ArrayList<>(rootEntities);
            }
            ArrayList<CachedEntity> result = new ArrayList<>();
            for (CachedEntity entity: rootEntities) {
                if(cls.isAssignableFrom(entity.getClass())) {
                    result.add(entity);
                }
            }
            return (Collection<T>) result;
        }

        // Without a root, cls is treated as a supertype: every filtered loader whose data class is
        // assignable to cls contributes its whole bucket.
        ArrayList<CachedEntity> result = new ArrayList();
        for (CachedEntityLoader<?> loader: getPersistedEntityLoaders()) {
            Class<? extends CachedEntity> baseClass = loader.getDataClass();
            if (cls.isAssignableFrom(baseClass)) {
                result.addAll(entitiesByClass.get(baseClass));
            }
        }
        return (Collection<T>) result;
    }

    @Override
    public <T extends PersistedEntity> List<T> getAllCopy(@NotNull Class<T> cls) {
        assertWithinExecutorThread();
        // Wraps the result of getAll in a new ArrayList, giving the caller a List typed for
        // PersistedEntity subclasses.
        return Lists.newArrayList(getAll(cls));
    }

    @Override
    @NotNull
    public <T extends PersistedEntity> List<T> getAllNotDeletedCopy(@NotNull Class<T> cls) {
        throw new UnsupportedOperationException();
    }

    @Override
    @NotNull
    public <T extends CachedEntity> T getSingleton(@NotNull Class<T> cls) {
        final Collection<T> list = getAll(cls);

        // Exactly one match is returned.
        if (list.size() == 1) {
            return list.iterator().next();
        }

        // With none, it throws "Cannot find entity"; with two, the message reads "Too many
        // entities of class X: 2: [...]".
        if (list.isEmpty()) {
            throw RestoException.format("Cannot find entity of class %s", cls.getSimpleName());
        } else {
            throw RestoException.format("Too many entities of class %s: %d: %s", cls.getSimpleName(), list.size(), list);
        }
    }

    @Override
    public <T extends PersistedEntity> T getOrCreateSingleton(@NotNull Class<T> cls, @NotNull Factory<T> factory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void runTransacted(@NotNull Runnable transactionWorker) {
        assertWithinExecutorThread();
        // No transaction is opened; the worker simply runs on the executor thread and its effects
        // are not rolled back on failure.
        transactionWorker.run();
    }

    @Override
    public <T> T callTransacted(@NotNull Callable<T> transactionWorker) {
        assertWithinExecutorThread();
        try {
            return transactionWorker.call();
        } catch (Exception e) {
            // Checked exceptions from the worker come back through RestoException.rethrow, so
            // callers need no throws clause.
            throw RestoException.rethrow(e);
        }
    }

    @Override
    public void runWithNewTransaction(@NotNull Runnable transactionWorker) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void runTransacted(@NotNull Runnable transactionWorker, boolean readonly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T callTransacted(@NotNull Callable<T> transactionWorker, boolean readonly) {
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

    @NotNull
    @Override
    public <T> TransactionLocal<T> newTransactionLocal(@NotNull String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInsideTransaction() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T extends CachedEntity> void addListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T extends CachedEntity> void removeListener(@NotNull Class<? extends T> cls, @NotNull ObjectEventListener<T> listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInPeriod(@NotNull Date timestamp) {
        throw new UnsupportedOperationException();
    }

    @Override
    @NotNull
    public Date getPeriodStartDate() {
        assertWithinExecutorThread();
        return DateUtils.copyDate(periodStartDate);
    }

    @Override
    public Date fixDate(Date date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initPeriodStartDate() {
        assertWithinExecutorThread();
        // Computed by asyncEntityManagerUtil with argument 0, stored for getPeriodStartDate and
        // logged in DATETIME_FORMAT.
        periodStartDate = asyncEntityManagerUtil.calcPeriodStartDate(0);
        LOG.info("Server period start date: " + DateUtils.DATETIME_FORMAT.format(periodStartDate));
    }

    @Override
    public void initClientPeriodStartDate() {
        throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public Date getClientPeriodStartDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void assertDateInPeriod(@NotNull Date date) throws RestoException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntervalCriteria<Date> getCurrentPeriod(boolean includePeriodStart) {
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
    public int loadData() {
        assertWithinExecutorThread();

        // Decides from core properties whether an unresolved reference fails the load or is
        // tolerated by ReferenceEntityType.
        ReferenceEntityType.setThrowOnNotFound(RestoServiceLocator.get(RestoCoreProperties.class)
                .isDbStrictValidationOfReferences());

        final Collection<CachedEntity> forcedEntities = new ArrayList<>();

        // переключаем сессию в режим загрузки всех объектов.
        final Interceptor loadAllInterceptor = new LoadAllHibernateInterceptor(this::get, persistedEntity -> {
        }, forcedEntities);
        // The interceptor resolves references through this::get, so it can find entities that
        // earlier loaders in the loop have already placed in the map.
        HibernateSession.openUnchecked(loadAllInterceptor, true);

        final UpdatableConversionContext conversionContext = UpdatableConversionContext.newInstance(this);

        int revision = 0;
        try {
            // The global revision is read before any entity is loaded and is returned once loading
            // succeeds; any exception propagates instead of returning 0.
            revision = RestoServiceLocator.get(RevisionDao.class).getGlobalRevision();

            for (PersistedEntityLoader<?> loader : getPersistedEntityLoaders()) {
                // Checked before each loader, so a runtime that stops working aborts the load
                // between entity types rather than mid-type.
                RestoServiceLocator.get(RuntimeManager.class).assertWorking();
                addAllOnLoad(loader, null, conversionContext);
            }

            initPeriodStartDate();
            // Runs while the session is still open, since it needs the session's JDBC connection
            // and the freshly computed period start date.
            asyncEntityManagerUtil.checkLastDbShrinkDate(HibernateSession.getJDBCConnection(), periodStartDate);
        } finally {
            // The session is closed even if a loader, the date calculation or the check throws.
            HibernateSession.close();
        }

        return revision;
    }

    @SuppressWarnings("unchecked")
    private <T extends CachedEntity> void addAllOnLoad(CachedEntityLoader<T> loader, @Nullable DateInterval dateInterval,
                                                       UpdatableConversionContext context) {
        // A null date interval is passed on to loader.loadAll.
        assertWithinExecutorThread();
        Collection<T> loadedEntities;

        try {
            loadedEntities = loader.loadAll(dateInterval, context);
            // Очищаем кэш сессии после загрузки каждого типа
            HibernateSession.get().clear();
        } catch (Exception e) {
            // Any loader failure is wrapped with the data class in the message, so a failed load
            // names the entity type it stopped on.
            throw RestoException.wrap(e).format("Cannot load entities of %s", loader.getDataClass());
        }
        for (T entity : loadedEntities) {
            // Entities are keyed by the loader's data class, so a loader returning subclasses
            // still files them in one root bucket that getAll can filter.
            Class<? extends T> rootClass = loader.getDataClass();
            entities.put(entity.getId(), entity);
            entitiesByClass.put(rootClass, entity);
        }

    }

    @Nullable
    @Override
    public CachedEntity get(Guid id) {
        assertWithinExecutorThread();
        // Returns null for an unknown id; only entities loaded by loadData or stored through
        // saveToMemory are visible here.
        return entities.get(id);
    }

    @Override
    public void finishLoadData() {
        // Meant to follow loadData; unlike most methods here it does not assert the executor
        // thread, and it notifies every filtered loader in turn.
        for (CachedEntityLoader<?> loader : getPersistedEntityLoaders()) {
            loader.onLoadingFinished();
        }
    }

    @Override
    public boolean isEntitiesLoaded() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setEntitiesLoaded(boolean entitiesLoaded) {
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

    /**
     * Keeps only loaders whose data class equals one listed in PERSISTED_CLASSES; a loader for an
     * unlisted subclass is dropped. The result keeps the order given by AllEntityLoaders and is
     * rebuilt on every call.
     */
    private static List<? extends PersistedEntityLoader<?>> getPersistedEntityLoaders() {
        // Ядро хранит информацию только о небольшом подмножестве классов
        return AllEntityLoaders.getPersistedEntityLoaders().stream()
                .filter(loader -> PERSISTED_CLASSES.contains(loader.getDataClass()))
                .collect(Collectors.toList());
    }

    private void assertWithinExecutorThread() throws IllegalStateException {
        // Compares thread identity, so even a read such as get from another thread throws
        // IllegalStateException naming both threads.
        if (Thread.currentThread() != executorThread) {
            throw Exceptions.illegalState("Operation is allowed only within the executor thread %s. Current thread: %s",
                    executorThread, Thread.currentThread());
        }
    }

}
