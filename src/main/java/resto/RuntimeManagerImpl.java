/*
 * Drives the server through its ServerState lifecycle and serves as the runtime facade for other
 * components. startup runs once from NEW, on a new thread or on the caller's, and does the
 * following in order: optionally checks the licence, creates or upgrades the database, reloads the
 * query rewriter, loads the entities, sets up a fresh database, and initializes the money math
 * strategy. It ends in STARTED_SUCCESSFULLY or START_FAILED. The state is guarded by stateLock,
 * and each change goes through setState, which wakes the threads blocked in waitStarted and
 * awaitChangingState. shutdown moves to STOPPING, stops the scheduler, notifies the listeners and
 * the activity executors, and then reaches STOPPED.
 */
package resto;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;

import org.jetbrains.annotations.NotNull;

import resto.back.security.ConnectionResult;
import resto.chain.corporation.Corporation;
import resto.core.RequestProcessingInfo;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.core.threadpool.ActivityExecutors;
import resto.customization.EditionManager;
import resto.db.EntityManagerImpl;
import resto.db.dbsetup.DbSetupImpl;
import resto.db.hibernate.QueryRewriter;
import resto.db.upgrade.UpgradeManager;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.server.RuntimeContext;
import resto.server.ServerState;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.Listeners;
import resto.utils.log4j.RestoJsonLayout;
import resto.utils.log4j.RestoLogger;
import resto.utils.log4j.RestoPatternLayout;
import resto.utils.math.BigDecimalMathStrategy;
import resto.web.ServiceUnavailableException;

/**
 * The runtime of the working server: the start creates or upgrades the database and loads its data; requests are
 * served once the server has started successfully.
 */
public class RuntimeManagerImpl implements RuntimeManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private final EntityManagerImpl entityManager;
    private final RestoProperties restoProperties;
    private final Listeners<ShutdownListener> shutdownListeners = Listeners.create(ShutdownListener.class);
    /**
     * Two threads run every task handed to scheduleAtFixedRate. shutdown stops them with
     * shutdownNow.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    @GuardedBy("stateLock")
    private ServerState state = ServerState.NEW;
    private final Object stateLock = new Object();
    /**
     * Volatile because the startup thread writes these two fields while other threads read them
     * without the lock.
     */
    private volatile Date startTime;
    private volatile Throwable startError;

    public RuntimeManagerImpl(@NotNull EntityManagerImpl entityManager, @NotNull RestoProperties restoProperties) {
        this.entityManager = entityManager;
        this.restoProperties = restoProperties;
        // The edition is set at construction, before any start, from the edition setting (DEFAULT
        // when it is absent).
        EditionManager.INSTANCE.setEdition(restoProperties.getEdition());
    }

    public void addShutdownListener(@NotNull ShutdownListener listener) {
        shutdownListeners.add(listener);
    }

    /**
     * Looks for the licence. None can be installed here, so the licensed modules stay blocked and the server goes on.
     */
    @Override
    public void loadLicenseWithWait() {
        // Passes through WAITING_LICENSE and then returns to STARTING whether or not a licence is
        // present, so the start goes on either way.
        setState(ServerState.WAITING_LICENSE);
        if (!LicenseService.isModulePresent(ModuleId.SERVER.getValue())) {
            LOG.warn("No licence is installed: the licensed modules stay blocked");
        }
        setState(ServerState.STARTING);
    }

    @Override
    public boolean isWorking() {
        ServerState current = getState();
        // Every state except STOPPING and STOPPED counts as working, including NEW and
        // START_FAILED.
        return current != ServerState.STOPPED && current != ServerState.STOPPING;
    }

    @Override
    public boolean isStopped() {
        return getState() == ServerState.STOPPED;
    }

    @Override
    public boolean isLicenseCheckEnabled() {
        return true;
    }

    @Override
    public void startupLater(boolean checkLicense) {
        // Returns at once. The outcome shows up only through the state and getStartError, because
        // the rethrown failure ends just the "startup" thread.
        new Thread(() -> startup(checkLicense), "startup").start();
    }

    @Override
    public void startupNow(boolean checkLicense) {
        startup(checkLicense);
    }

    private void startup(boolean checkLicense) {
        // The check and the move out of NEW happen under one lock. A second call, through either
        // startup method, therefore returns without doing anything, and a server that failed or
        // stopped is not started again here.
        synchronized (stateLock) {
            if (state != ServerState.NEW) {
                return;
            }
            setState(ServerState.STARTING);
        }
        try {
            if (checkLicense) {
                // When it runs, the licence step briefly moves STARTING to WAITING_LICENSE and
                // back. Both states keep waitStarted waiting.
                loadLicenseWithWait();
            }
            UpgradeManager upgradeManager = RestoServiceLocator.get(UpgradeManager.class);
            upgradeManager.createOrUpgradeDatabase();
            RestoServiceLocator.get(QueryRewriter.class).reload();
            entityManager.loadData();
            // Fresh-database setup runs only when the upgrade just created the database. It comes
            // after loadData and before finishLoadData.
            if (upgradeManager.isFreshDBCreated()) {
                DbSetupImpl.setUpFreshDatabase(restoProperties);
            }
            entityManager.finishLoadData();
            // The supplier reads the money precision from the Corporation singleton, which was
            // loaded by the steps above.
            DecimalUtils.getDynamicMathMoneyStrategy().initialize(() ->
                    new BigDecimalMathStrategy(entityManager.getSingleton(Corporation.class).getMoneyPrecision()));
            startTime = new Date();
            setState(ServerState.STARTED_SUCCESSFULLY);
        } catch (Throwable t) {
            startError = t;
            setState(ServerState.START_FAILED);
            LOG.error("Server startup failed", t);
            throw RestoException.rethrow(t);
        }
    }

    /**
     * Refuses every request until the server has started successfully.
     */
    @Override
    public void assertStarted(RequestProcessingInfo info) {
        if (!isStarted()) {
            // Every state except STARTED_SUCCESSFULLY, STOPPING included, gives
            // ServiceUnavailableException with the current state and DB_UPGRADING.
            throw new ServiceUnavailableException(getState(), ConnectionResult.DB_UPGRADING);
        }
    }

    @Override
    public void assertWorking() {
        if (!isWorking()) {
            throw RestoException.format("System is shutting down");
        }
    }

    @Override
    public Date getStartTime() {
        return DateUtils.copyDate(startTime);
    }

    @Override
    public void switchState(ServerState state) {
        setState(state);
    }

    @Override
    public ServerState getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    @Override
    public Throwable getStartError() {
        return startError;
    }

    @Override
    public boolean isStarted() {
        return getState() == ServerState.STARTED_SUCCESSFULLY;
    }

    /**
     * Waits while the server starts; tells whether it started successfully.
     */
    @Override
    public boolean waitStarted() {
        synchronized (stateLock) {
            // NEW counts as pending, so a caller blocks until some thread runs startup. Any other
            // state ends the wait, and only STARTED_SUCCESSFULLY returns true.
            while (state == ServerState.NEW || state == ServerState.STARTING || state == ServerState.WAITING_LICENSE) {
                try {
                    stateLock.wait();
                } catch (InterruptedException e) {
                    // InterruptedException is checked, so it comes back wrapped in a
                    // RestoException and is thrown.
                    throw RestoException.rethrow(e);
                }
            }
            return state == ServerState.STARTED_SUCCESSFULLY;
        }
    }

    @Override
    public void awaitChangingState(ServerState desiredState, long timeout) throws InterruptedException {
        // The deadline is fixed up front, so every wakeup recomputes the time left. For example, a
        // timeout of 5000 with a wakeup after 2000 ms waits about 3000 more. A timeout of zero or
        // less returns without waiting, and the left > 0 guard keeps wait(0) from waiting without
        // limit.
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (stateLock) {
            // Reaching the deadline just returns, without telling the caller whether desiredState
            // was reached.
            for (long left = timeout; state != desiredState && left > 0; left = deadline - System.currentTimeMillis()) {
                stateLock.wait(left);
            }
        }
    }

    @Override
    public boolean isStartFailed() {
        return getState() == ServerState.START_FAILED;
    }

    @Override
    public String getCompanyName() {
        return entityManager.getSingleton(Corporation.class).getName();
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period) {
        return scheduleAtFixedRate(command, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // A RuntimeException is logged and the task keeps its schedule, whereas
        // ScheduledExecutorService cancels the later runs of a task that throws. Errors are not
        // caught.
        return scheduler.scheduleAtFixedRate(() -> {
            try {
                command.run();
            } catch (RuntimeException e) {
                LOG.error("Scheduled task failed", e);
            }
        }, initialDelay, period, unit);
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        return RuntimeContext.getRuntimeContext();
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    @Override
    public RestoProperties getProperties() {
        return restoProperties;
    }

    @Override
    public void setClientPeriodStartDate(Date date) {
        entityManager.setClientPeriodStartDate(date);
    }

    /**
     * Stops what the start started; the shutdown listeners stop the rest.
     */
    @Override
    public void shutdown() {
        // Only the first call goes on. Later or concurrent calls return at once, even before the
        // first call has finished.
        synchronized (stateLock) {
            if (state == ServerState.STOPPING || state == ServerState.STOPPED) {
                return;
            }
            setState(ServerState.STOPPING);
        }
        LOG.info("Shutting down");
        // The scheduler is stopped before the listeners run, and shutdownNow also interrupts tasks
        // that are running.
        scheduler.shutdownNow();
        shutdownListeners.getMulticaster().onShutdown();
        ActivityExecutors.shutdown();
        ActivityExecutors.awaitTerminationEach(2000L);
        // STOPPED is set before the service locator shuts down, so waiters are woken first.
        setState(ServerState.STOPPED);
        RestoServiceLocator.shutdown();
    }

    private void setState(ServerState newState) {
        synchronized (stateLock) {
            // Setting the current state again does nothing: no notify, no log line and no layout
            // change.
            if (state != newState) {
                state = newState;
                stateLock.notifyAll();
                LOG.info("Server state is " + newState);
                // Both log layouts learn whether the server has started. Any move away from
                // STARTED_SUCCESSFULLY, for example to STOPPING, turns the flag off.
                RestoPatternLayout.setServerStarted(newState == ServerState.STARTED_SUCCESSFULLY);
                RestoJsonLayout.setServerStarted(newState == ServerState.STARTED_SUCCESSFULLY);
            }
        }
    }
}
