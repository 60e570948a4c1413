/*
 * Creates cached thread pools and keeps each one in a static list. When the server stops, shutdown
 * stops all of them from taking new tasks, and awaitTerminationEach then waits for them and
 * forgets them.
 */
package resto.core.threadpool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import resto.utils.log4j.RestoLogger;

/**
 * The executors of background activity, all stopped together when the server stops.
 */
public final class ActivityExecutors {

    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * A copy-on-write list lets pools be added from any thread while shutdown iterates over it.
     */
    private static final List<ExecutorService> EXECUTORS = new CopyOnWriteArrayList<>();

    private ActivityExecutors() {
    }

    @NotNull
    public static ExecutorService newCachedThreadPool(@NotNull ThreadFactory threadFactory) {
        ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
        EXECUTORS.add(executor);
        return executor;
    }

    public static void shutdown() {
        EXECUTORS.forEach(ExecutorService::shutdown);
    }

    public static void awaitTerminationEach(long timeoutMillis) {
        for (ExecutorService executor : EXECUTORS) {
            try {
                // The timeout applies to each executor in turn: three executors with 1000 ms can
                // take up to three seconds.
                if (!executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    LOG.warn("Executor did not terminate in time: " + executor);
                }
            } catch (InterruptedException e) {
                // On interruption the flag is restored and the list is kept, so a later call can
                // wait again.
                Thread.currentThread().interrupt();
                return;
            }
        }
        EXECUTORS.clear();
    }
}
