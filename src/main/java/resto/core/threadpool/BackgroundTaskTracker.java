package resto.core.threadpool;

import org.apache.log4j.MDC;
import org.jetbrains.annotations.NotNull;

/**
 * Names the background task the current thread works on, for the log lines it writes.
 */
public class BackgroundTaskTracker {

    public void setTaskName(@NotNull String taskName) {
        // MDC is per thread, so the name stays on this thread until it is replaced; nothing here
        // removes it.
        MDC.put("task", taskName);
    }
}
