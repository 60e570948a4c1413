/*
 * Keeps the requests being served now in a map by call id, and remembers on each thread the
 * request that thread serves. A request goes through startTracking and then finishTracking, and
 * both must run on the serving thread, because the current request is held in a thread local.
 */
package resto.monitoring.activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.utils.log4j.RestoLogger;

/**
 * The requests the server serves now; each thread knows the one it serves.
 */
public class ActivityManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * Read through getCurrentRequestInfo by code that has no RequestInfo passed to it; it is null
     * outside startTracking…finishTracking.
     */
    private static final ThreadLocal<RequestInfo> CURRENT = new ThreadLocal<>();

    /**
     * A concurrent map, because many serving threads add and remove their requests at once.
     */
    private final Map<Guid, RequestInfo> active = new ConcurrentHashMap<>();

    public void startTracking(@NotNull RequestInfo requestInfo) {
        CURRENT.set(requestInfo);
        active.put(requestInfo.getCallId(), requestInfo);
    }

    /**
     * An unknown call id logs nothing, but the thread's current request is still cleared.
     */
    public void finishTracking(@NotNull Guid callId, double durationMs) {
        RequestInfo requestInfo = active.remove(callId);
        CURRENT.remove();
        if (requestInfo != null && LOG.isDebugEnabled()) {
            LOG.debug.format("Finished %s in %.2fms", requestInfo, durationMs);
        }
    }

    @Nullable
    public static RequestInfo getCurrentRequestInfo() {
        return CURRENT.get();
    }
}
