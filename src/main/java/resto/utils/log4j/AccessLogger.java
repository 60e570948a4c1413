/*
 * Writes paired access log lines for requests through one named log4j logger at info level. The
 * start line and the completion line share the same start timestamp, so the two can be matched.
 * Null fields print as "null".
 */
package resto.utils.log4j;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The access log of one kind of requests: a line when a request comes in and one when it completes.
 */
public final class AccessLogger {

    /**
     * The only instance, logging to the "access.api" logger.
     */
    public static final AccessLogger API = new AccessLogger("access.api");

    private final RestoLogger log;

    private AccessLogger(@NotNull String name) {
        log = RestoLogger.getLogger(name);
    }

    public void logStart(@Nullable String url, @Nullable String path, @Nullable String params, @NotNull Date startedAt) {
        // %tF, %<tT and %<tL reuse the one startedAt argument: e.g. 2024-03-05T10:15:30.042.
        log.info.format("start %tFT%<tT.%<tL %s %s %s", startedAt, url, path, params);
    }

    public void logCompletion(@Nullable Integer status, @Nullable Throwable error, @Nullable String url, @Nullable String path,
                              @Nullable String params, @NotNull Date startedAt, double durationMs, @Nullable Object statistics) {
        // Duration printed to two places, e.g. 12.35ms; the error part is added only when present,
        // with a leading space.
        log.info.format("end %tFT%<tT.%<tL %s %s %s status=%s %.2fms%s %s", startedAt, url, path, params, status,
                durationMs, error == null ? "" : " error=" + error, statistics == null ? "" : statistics);
    }

    @Override
    public String toString() {
        return "API";
    }
}
