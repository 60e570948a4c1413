/*
 * Declares the server runtime's contract: loading the license, starting now or later, reading and
 * switching the ServerState, gating requests by their RequestProcessingInfo, scheduling periodic
 * tasks, and exposing the scheduler, context, properties and start error, up to shutdown.
 */
package resto.core;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import resto.RestoProperties;
import resto.server.RuntimeContext;
import resto.server.ServerState;

/**
 * The runtime of the server: starts it, tells its state and stops it.
 */
public interface RuntimeManager {

    void loadLicenseWithWait();

    boolean isWorking();

    boolean isStopped();

    boolean isLicenseCheckEnabled();

    void startupLater(boolean checkLicense);

    void startupNow(boolean checkLicense);

    /**
     * Refuses the request with {@link resto.web.ServiceUnavailableException} unless the server can serve it now.
     */
    void assertStarted(RequestProcessingInfo info);

    void assertWorking();

    Date getStartTime();

    void switchState(ServerState state);

    ServerState getState();

    Throwable getStartError();

    boolean isStarted();

    boolean waitStarted();

    /**
     * The wait can be interrupted, so a caller waiting for a state must handle
     * InterruptedException.
     */
    void awaitChangingState(ServerState desiredState, long timeout) throws InterruptedException;

    boolean isStartFailed();

    String getCompanyName();

    ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period);

    /**
     * The overload without a TimeUnit leaves the unit of the delay and the period to the
     * implementation.
     */
    ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    RuntimeContext getRuntimeContext();

    ScheduledExecutorService getScheduler();

    RestoProperties getProperties();

    void setClientPeriodStartDate(Date date);

    void shutdown();
}
