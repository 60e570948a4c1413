/*
 * Starts the server in a mode whose only job is to shrink the database up to a configured date.
 * startupNow or startupLater runs startup once. It moves the state from NEW to STARTING, then runs
 * doStartup (integrity check, database upgrade, data loading) and then shrinkDatabase
 * (precondition checks, optional backup, DbShrinker). The state is read and written only under
 * stateLock. Every change goes through setState, which wakes any callers waiting in startup.
 * Shutdown runs either explicitly after shrinking or from the JVM shutdown hook registered in
 * doStart. Many other RuntimeManager operations throw UnsupportedOperationException.
 */
package resto;

import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.jetbrains.annotations.NotNull;

import resto.back.accounting.dao.TransactionsBalanceInitializer;
import resto.back.security.ConnectionResult;
import resto.chain.corporation.Corporation;
import resto.core.MemoryLeakUtils;
import resto.core.RequestProcessingInfo;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.core.threadpool.ActivityExecutors;
import resto.customization.EditionManager;
import resto.db.DbShrinker;
import resto.db.EntityManager;
import resto.db.IncompleteDbShrinkException;
import resto.db.hibernate.QueryRewriter;
import resto.db.lock.DbLockManager;
import resto.db.maintenance.DBMaintenanceService;
import resto.db.upgrade.UpgradeManager;
import resto.localization.generated.RestoServerErrors;
import resto.server.RuntimeContext;
import resto.server.ServerState;
import resto.server.SystemEventType;
import resto.server.SystemService;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.Listeners;
import resto.utils.RuntimeUtil;
import resto.utils.log4j.LoggerSetupHelper;
import resto.utils.log4j.RestoJsonLayout;
import resto.utils.log4j.RestoLogSummaryCollector;
import resto.utils.log4j.RestoLogger;
import resto.utils.log4j.RestoPatternLayout;
import resto.utils.log4j.StopConsoleLoggingMode;
import resto.utils.math.BigDecimalMathStrategy;
import resto.web.IntegrityChecker;
import resto.web.ServiceUnavailableException;

/**
 * В этом менеджере работает процесс обрезания базы.
 * @see resto.db.DbShrinker#run() 
 */
public class DbShrinkRuntimeManager implements RuntimeManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private final EntityManager entityManager;
    private final RestoProperties restoProperties;
    private final RestoLogSummaryCollector logSummaryCollector;
    /**
     * In the shown code this is used only to fire system events: start failed, started, and
     * stopping.
     */
    private final DbLockManager dbLockManager;

    /**
     * Notified once, through the multicaster, during the first shutdown call that gets past the
     * state check.
     */
    private final Listeners<ShutdownListener> shutdownListeners = Listeners.create(ShutdownListener.class);
    /**
     * NEW is the only state in which startup runs its body; any other state makes later callers
     * wait or return.
     */
    @GuardedBy ("stateLock")
    private ServerState state = ServerState.NEW;
    /**
     * Serves both as the lock for state and as the monitor for wait/notifyAll, so threads blocked
     * in startup wake on each state change.
     */
    private final Object stateLock = new Object();

    /**
     * Volatile because doStart sets it on the startup thread, while shutdown may read and clear it
     * on another thread, such as the hook thread. It is null before doStart and after shutdown.
     */
    private volatile RestoShutdownThread restoShutdownThread;

    /**
     * Конструктор. Инициализирует все поля менеджера по переданным данным
     * @param entityManager - менеджер персистентных сущностей
     * @param restoProperties - свойства сервера
     * @param logSummaryCollector - сборщик статистики запуска сервера
     * @param dbLockManager - менеджер блокировок базы
     */
    public DbShrinkRuntimeManager(
            EntityManager entityManager,
            RestoProperties restoProperties,
            RestoLogSummaryCollector logSummaryCollector,
            DbLockManager dbLockManager) {

        this.entityManager = entityManager;
        this.restoProperties = restoProperties;
        this.logSummaryCollector = logSummaryCollector;
        this.dbLockManager = dbLockManager;

        LOG.info("Product edition: " + restoProperties.getEdition());
        // Set in the constructor so the edition is in place before any startup work begins.
        EditionManager.INSTANCE.setEdition(restoProperties.getEdition());
    }

    @Override
    public void loadLicenseWithWait() {
        throw new UnsupportedOperationException();
    }

    /**
     * Добавляет слушателя завершения работы сервера
     * @param listener - добавляемый слушатель
     */
    public void addShutdownListener(ShutdownListener listener) {
        // Listeners run during shutdown after the JVM hook is removed and before the activity
        // executors are shut down.
        shutdownListeners.add(listener);
    }

    /**
     * Проверяет, работает ли сервер. Сервер считается работающим не в состояниях "STOPPED" и "STOPPING"
     * @return true - сервер работает; false - в противном случае
     */
    @Override
    public boolean isWorking() {
        boolean result;
        // Every state except STOPPING and STOPPED counts as working, including NEW, STARTING,
        // DB_SHRINKING and the failure states.
        synchronized (stateLock) {
            result = state != ServerState.STOPPED &&
                     state != ServerState.STOPPING;
        }
        return result;
    }

    /**
     * Проверяет, остановлен ли сервер. Сервер считается остановленным в состоянии "STOPPED"
     * @return true - сервер остановлен; false - в противном случае
     */
    @Override
    public boolean isStopped() {
        boolean result;
        synchronized (stateLock) {
            result = state == ServerState.STOPPED;
        }
        return result;
    }

    /**
     * Маркер. Означает, что лицензия не проверяется при обрезании базы
     * @return false
     */
    @Override
    public boolean isLicenseCheckEnabled() {
        return false;
    }

    @Override
    public void startupLater(boolean checkLicense) {
        // A license check is rejected because this mode never checks licenses (see
        // isLicenseCheckEnabled).
        if (checkLicense) {
            throw new UnsupportedOperationException();
        }
        // Returns at once and runs the whole startup and shrink on a new thread; a second call is
        // handled by the NEW check inside startup.
        new Thread(this::startup).start();
    }

    @Override
    public void startupNow(boolean checkLicense) {
        if (checkLicense) {
            throw new UnsupportedOperationException();
        }
        // Runs on the caller's thread, so the call blocks for the whole startup, backup and
        // shrink.
        startup();
    }

    /**
     * Генерирует исключение ServiceUnavailableException
     * @throws ServiceUnavailableException в текущем состоянии обрезания база недоступна
     * @param info - параметры запроса
     */
    @Override
    public void assertStarted(RequestProcessingInfo info) {
        // Throws in every state, so no request is ever processed in this mode; the current state
        // and DB_UPGRADING are reported to the client.
        throw new ServiceUnavailableException(getState(), ConnectionResult.DB_UPGRADING);
    }

    /**
     * Проверяет, работает ли сервер. Если нет - генерит соответствующее исключение.
     * @see {@link #isWorking()}
     */
    @Override
    public void assertWorking() {
        if (!isWorking()) {
            throw RestoException.format("System is shutting down");
        }
    }

    @Override
    public Date getStartTime() {
        throw new UnsupportedOperationException();
    }

    /**
     * Не поддерживается в текущей реализации
     * @see #setState(resto.server.ServerState)
     */
    @Override
    public void switchState(ServerState state) {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает состояние сервера
     * @return состояние сервера
     */
    @Override
    public ServerState getState() {
        // The local variable shadows the field; it takes a snapshot under the lock so the value
        // returned is consistent.
        ServerState state;
        synchronized (stateLock) {
            state = this.state;
        }
        return state;
    }

    @Override
    public Throwable getStartError() {
        throw new UnsupportedOperationException();
    }

    /**
     * Проверяет, запускается ли сервер
     * @return true - сервер запускается; false - в противном случае
     */
    public boolean isStarting() {
        boolean result;
        synchronized (stateLock) {
            result = state == ServerState.STARTING;
        }
        return result;
    }

    /**
     * Проверяет, успешно ли запустился сервер
     * @return true - сервер запустился успешно; false - в противном случае
     */
    @Override
    public boolean isStarted() {
        boolean result;
        synchronized (stateLock) {
            result = state == ServerState.STARTED_SUCCESSFULLY;
        }
        return result;
    }

    @Override
    public boolean waitStarted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void awaitChangingState(ServerState desiredState, long timeout) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Проверяет, завершился ли запуск сервера ошибкой
     * @return true - запуск сервера не удался; false - в противном случае
     */
    @Override
    public boolean isStartFailed() {
        boolean result;
        synchronized (stateLock) {
            result = state == ServerState.START_FAILED;
        }
        return result;
    }

    @Override
    public String getCompanyName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает контекст выполнения сервера
     * @return контекст выполнения сервера
     */
    @Override
    public RuntimeContext getRuntimeContext() {
        // Returns the shared static context, not a per-instance one.
        return RuntimeContext.getRuntimeContext();
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public RestoProperties getProperties() {
        return restoProperties;
    }

    /**
     * Не поддерживается в текущей реализации
     */
    @Override
    public void setClientPeriodStartDate(Date date) {
        throw new UnsupportedOperationException();
    }

    /**
     * Запускает сервер и выполняет обрезание база
     */
    private void startup() {
        // If restoProperties.stopServerAfterShrinking==false, then this method must be reentrant.
        // If restoProperties.stopServerAfterShrinking==true, then this method must be executed only once

        boolean stopServerAfterShrinking = restoProperties.isDbShrinkStopServerAfterShrinking();
        // Stays 0 only when startup and shrinking both succeed; it becomes the process exit status
        // when the server stops after shrinking.
        int exitStatus = 0;

        // The check of NEW and the switch to STARTING happen under one lock, so exactly one caller
        // runs the startup body.
        synchronized (stateLock) {
            if (state != ServerState.NEW) {
                // Later callers wait. With the stop flag they wait until STOPPED; without it they
                // wait for a final outcome (START_FAILED, DB_SHRINK_FAILED or
                // DB_SHRUNK_SUCCESSFULLY). For example, a second startupNow during DB_SHRINKING
                // without the flag returns once the shrink ends either way. The wait releases the
                // lock, and setState's notifyAll makes it recheck.
                while (stopServerAfterShrinking ? state != ServerState.STOPPED :
                        state != ServerState.START_FAILED &&
                        state != ServerState.DB_SHRINK_FAILED &&
                        state != ServerState.DB_SHRUNK_SUCCESSFULLY) {
                    try {
                        stateLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the wait by rethrowing it as a runtime
                        // exception.
                        throw RestoException.rethrow(e);
                    }
                }
                // Waiting callers return without running startup again.
                return;
            }
            setState(ServerState.STARTING);
        }

        // The order matters: shrinkDatabase refuses to run unless doStartup left the state at
        // STARTED_SUCCESSFULLY.
        try {
            doStartup();
            shrinkDatabase();
            notifyDbShrinkCompletedSuccessfully();
        } catch (IncompleteDbShrinkException e) {
            LOG.error("Failed to shrink the database." +
                    " Most likely, the data was corrupted." +
                    " Restore the latest backup and restart the server" +
                    " in the normal mode before you continue working: ", e);
            exitStatus = 1;
            notifyDbShrinkFailed(exitStatus, e.getMessage());
        } catch (Throwable t) {
            LOG.error("Failed to shrink the database, but the data was not corrupted." +
                    " Just restart the server in the normal mode to continue working: ", t);
            exitStatus = 1;
            synchronized (stateLock) {
                // Only STARTED_SUCCESSFULLY is moved to DB_SHRINK_FAILED, so START_FAILED is kept.
                // This also gives waiting callers a final state to wake on.
                if (state == ServerState.STARTED_SUCCESSFULLY) {
                    setState(ServerState.DB_SHRINK_FAILED);
                }
            }
        } finally {
            // Runs after success and failure alike: the server is stopped and the process exits
            // with exitStatus.
            if (restoProperties.isDbShrinkStopServerAfterShrinking()) {
                shutdown();
                RuntimeUtil.forceSystemExit(exitStatus);
            }
        }
    }

    /**
     * Запускает сервер
     */
    private void doStartup() {
        LOG.info("Starting iikoServer " + Version.getCurrentVersion().getFullVersion());

        try {
            doStart();

            // Reached only when doStart returned without throwing.
            setState(ServerState.STARTED_SUCCESSFULLY);
            LOG.info(logSummaryCollector.getSummaryString());
        } catch (Throwable t) {
            // The failure is recorded and an event is fired before rethrowing, so startup skips
            // shrinking and goes to its generic catch.
            setState(ServerState.START_FAILED);
            dbLockManager.fireSystemEvent(SystemEventType.SERVER_START_FAILED, RestoException.getAllCausesMessage(": ", t));
            throw RestoException.rethrow(t);
        } finally {
            // Startup logging is turned off whether the start succeeded or failed.
            LoggerSetupHelper.disableStartupLogging();

            // Console logging stops after startup only when the configured modes include STARTUP.
            if (restoProperties.getStopConsoleLoggingMode().
                    contains(StopConsoleLoggingMode.STARTUP.name())) {
                LoggerSetupHelper.disableConsoleLogging(StopConsoleLoggingMode.STARTUP.name());
            }
        }

    }

    /**
     * Собственно старт сервера
     */
    private void doStart() {

        // The hook is registered first, so a JVM exit during a long upgrade or load still runs
        // shutdown. It is kept in the field so shutdown can remove it.
        restoShutdownThread = newRestoShutdownThread();
        Runtime.getRuntime().addShutdownHook(restoShutdownThread);

        long startLoadingNanos = System.nanoTime();

        File explodedPath = getRuntimeContext().getExplodedPath();

        // Jar hash sums are checked before the database is touched.
        IntegrityChecker.
                validateHashSumsIfPossible(explodedPath, getProperties().getWebInfLibJarFilesAllowed());

        try {
            // With a database, the order is fixed: create or upgrade the schema, reload the query
            // rewriter, then load data.
            if (getRuntimeContext().usesDatabase()) {
                RestoServiceLocator.get(UpgradeManager.class).createOrUpgradeDatabase();
                RestoServiceLocator.get(QueryRewriter.class).reload();
                upgradeAndLoadData();
            }

            SystemService.runServerFullGcOnStartup();

            RestoServiceLocator.get(UpgradeManager.class).logCustomTables();
        } finally {
            // Runs even if the upgrade or load throws, so filtered logging is turned on and
            // skipped DDL statements are still logged.
            LoggerSetupHelper.enableFilteredLogging();
            RestoServiceLocator.get(UpgradeManager.class).logSkippedDdls();
        }

        long finishLoadingNanos = System.nanoTime();
        // Converts elapsed nanoseconds to milliseconds. For example, 95,000,000,000 ns gives
        // 95,000 ms, which formatDurationHMS renders as 00:01:35.000.
        long startMillis = (finishLoadingNanos - startLoadingNanos) / DateUtils.NANOS_PER_MILLI;

        String startMessage = String.format(
                "iikoServer %s successfully started in %s sec.",
                Version.getCurrentVersion().getFullVersion(),
                DurationFormatUtils.formatDurationHMS(startMillis));
        dbLockManager.fireSystemEvent(SystemEventType.SERVER_STARTED, startMessage);

        LOG.info("===============================================================================================");
        LOG.info(startMessage);
        LOG.info("===============================================================================================");
    }

    /**
     * Загружает данные для обрезания базы. Бросает RuntimeException, если была создана новая база
     * или требуется выполнить старые скрипты обновления (а этого быть не должно при обрезании)
     */
    private void upgradeAndLoadData() {
        // Shrinking needs an existing database; a freshly created one aborts startup, which ends
        // in START_FAILED.
        if (RestoServiceLocator.get(UpgradeManager.class).isFreshDBCreated()) {
            throw new RuntimeException("Unable to initialize a new database in db shrink mode." +
                    " Set db-shrink-exclusive-mode=false and restart the server.");
        }

        // Pending old upgrade scripts abort startup in the same way.
        if (RestoServiceLocator.get(UpgradeManager.class).isAnyOldUpgradeScriptsToBeRun()) {
            throw new RuntimeException("Unable to run old upgrade scripts in db shrink mode." +
                    " Set db-shrink-exclusive-mode=false and restart the server.");
        }

        LOG.info("Loading persisted entities from existing db");
        // Entities must be loaded before the money strategy is set up, because its supplier reads
        // the Corporation singleton.
        entityManager.loadData();

        // The money math strategy uses the corporation's money precision.
        DecimalUtils.getDynamicMathMoneyStrategy().initialize(() ->
                new BigDecimalMathStrategy(entityManager.getSingleton(Corporation.class).getMoneyPrecision()));

        // Transaction summaries are computed only after all entities are loaded.
        TransactionsBalanceInitializer.calculateSummarizedTransactions();
    }

    /**
     * Собственно обрезание базы
     */
    private void shrinkDatabase() {
        // Checked before any backup or change, so this failure leaves the data untouched and is
        // treated as a non-corrupting failure.
        if (!restoProperties.isDbShrinkExclusiveMode()) {
            throw new IllegalStateException("Database shrinking is supported only in a particular startup mode." +
                    " Set db-shrink-exclusive-mode=true and restart the server.");
        }

        if (!isStarted()) {
            throw new IllegalStateException("Unable to shrink database. The server did not start successfully.");
        }

        // Truncated to the start of the day, so any time of day in the setting shrinks to that
        // day.
        Date shrinkDate = DateUtils.truncateToDay(restoProperties.getDbShrinkDate());
        boolean noBackup = restoProperties.isDbShrinkNoBackup();

        Date periodStartDate = RestoServiceLocator.get(EntityManager.class).getPeriodStartDate();
        // The shrink date must be strictly before the period start date. A shrink date equal to
        // the period start date fails, since before returns false.
        if (!shrinkDate.before(periodStartDate)) {
            throw DisplayableException.error(RestoServerErrors.CantShrinkDatabaseInsideDbPeriod,
                    DateUtils.DATE_FORMAT.format(periodStartDate));
        }

        if (!noBackup) {
            LOG.info("Performing database backup...");
            // The backup is taken before DbShrinker is created or run, unless the no-backup
            // setting is on.
            DBMaintenanceService.manualBackupNow(false);
        }

        DbShrinker dbShrinker = new DbShrinker(shrinkDate);

        LOG.info.format("Shrinking database to date: %s. Operation may take long.", shrinkDate);
        try {
            // DB_SHRINKING still counts as working, and isStarted becomes false once the state
            // leaves STARTED_SUCCESSFULLY.
            setState(ServerState.DB_SHRINKING);
            dbShrinker.run();
            setState(ServerState.DB_SHRUNK_SUCCESSFULLY);

            LOG.info("===============================================================================================");
            LOG.info("Database was successfully shrunk up to the date " + shrinkDate);
            LOG.info("===============================================================================================");
        } catch (Throwable e) {
            // Any failure during the run, including the state change, sets DB_SHRINK_FAILED and is
            // wrapped so that startup reports possible data corruption.
            setState(ServerState.DB_SHRINK_FAILED);
            throw new IncompleteDbShrinkException(e);
        }
    }

    /**
     * Заглушка: после успешного обрезания базы дополнительные действия не выполняются
     */
    private void notifyDbShrinkCompletedSuccessfully() {
    }

    /**
     * Заглушка: при ошибке обрезания базы дополнительные действия не выполняются
     */
    private void notifyDbShrinkFailed(int exitStatus, String cause) {
    }

    /**
     * Останавливает сервер
     */
    @Override
    public void shutdown() {
        synchronized (stateLock) {
            // Only the first caller gets past this check. A second explicit call, or the hook
            // firing during an explicit shutdown, returns at once.
            if (state == null || state == ServerState.STOPPING || state == ServerState.STOPPED) {
                return;
            }

            setState(ServerState.STOPPING);

            // The stopping event is fired while the lock is still held, before any other work.
            dbLockManager.fireSystemEvent(SystemEventType.SERVER_STOPPING);
        }

        LOG.info("Shutting down");

        // shutdown hooks
        if (restoShutdownThread != null) {
            try {
                // Removing the hook stops shutdown from running again at JVM exit. When shutdown
                // itself runs from the hook, the JVM is already exiting, so removal throws the
                // exception caught below.
                Runtime.getRuntime().removeShutdownHook(restoShutdownThread);
            } catch (IllegalStateException e) {
                // The JVM is already shutting down; hooks can no longer be removed.
                LOG.debug("Shutdown hook not removed: JVM is already shutting down");
            }
            // Cleared so that no later shutdown tries to remove the same hook again.
            restoShutdownThread = null;
        }

        LOG.debug("Shutting down: executing shutdown listeners");
        shutdownListeners.getMulticaster().onShutdown();

        LOG.debug("Shutting down: other executor services");
        // Executors are shut down, given a 2-second pause, then each is awaited for up to 2
        // seconds.
        ActivityExecutors.shutdown();

        sleepOnShutdown(2000L);//2 seconds sleep before waiting when ActivityExecutors completes all queued tasks

        ActivityExecutors.awaitTerminationEach(2000L);//2 seconds wait for other executor services to terminate
        // STOPPED is set before the service locator shuts down; this wakes startup callers waiting
        // with the stop flag.
        setState(ServerState.STOPPED);

        RestoServiceLocator.shutdown();

        // Cached resource bundles and other caches are cleared after the services have stopped.
        ResourceBundle.clearCache();

        MemoryLeakUtils.invalidateCaches();

        sleepOnShutdown(2000L);
    }

    /**
     * Собственно смена статуса работы сервера
     * @param state - новый статус сервера
     */
    private void setState(ServerState state) {
        synchronized (stateLock) {
            // Setting the same state again does nothing: no notification, no log line, no layout
            // update.
            if (this.state != state) {
                this.state = state;
                // Wakes every thread waiting in startup so it can recheck its exit condition.
                stateLock.notifyAll();
                LOG.info("Server state is " + state);

                // Layouts are told the server is started only in STARTED_SUCCESSFULLY; isStarted
                // takes the same lock again, which is allowed because the lock is reentrant.
                RestoPatternLayout.setServerStarted(isStarted());
                RestoJsonLayout.setServerStarted(isStarted());
            }
        }
    }

    /**
     * A fixed pause used twice during shutdown. An interrupt ends the pause early and is only
     * logged.
     */
    private static void sleepOnShutdown(long sleepMs) {
        LOG.debug.format("Sleeping on shutdown: %d ms", sleepMs);
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException sleepExc) { //NOSONAR
            LOG.debug.format(sleepExc, "Sleep on shutdown interrupted before expected %d ms", sleepMs);
        }
    }

    @NotNull
    private RestoShutdownThread newRestoShutdownThread() {
        final ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        // A thread that has already terminated has no group, so the literal "null" is used in the
        // name.
        final String threadGroupName = threadGroup == null ? "null" : threadGroup.getName();
        return new RestoShutdownThread(String.format("Resto shutdown thread for %s", threadGroupName));
    }

    /**
     * Хук завершения JVM, останавливающий сервер через {@link #shutdown()}.
     */
    private class RestoShutdownThread extends Thread {

        RestoShutdownThread(@NotNull String name) {
            super(name);
        }

        @Override
        public void run() {
            // Runs the same shutdown as an explicit call; its state check keeps a second run from
            // doing anything.
            shutdown();
        }
    }
}
