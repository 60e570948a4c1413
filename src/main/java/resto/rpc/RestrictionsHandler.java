package resto.rpc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoProperties;
import resto.core.RestoServiceLocator;
import resto.monitoring.activity.RequestInfo;

/**
 * Limits how many requests each registered endpoint serves at once. The limits are the setting
 * rest-api-endpoint-limits: "path=count" pairs separated by commas ("/api/auth=10"); an endpoint not named there has
 * no limit.
 */
public final class RestrictionsHandler {

    public static final RestrictionsHandler INSTANCE = new RestrictionsHandler();

    private static final long RETRY_AFTER_SECONDS = 1;

    /**
     * Only registered paths are counted. A path that was never registered is never limited,
     * whatever the setting says.
     */
    private final Map<String, AtomicInteger> running = new ConcurrentHashMap<>();

    private RestrictionsHandler() {
    }

    public void registerEndpoint(@NotNull ApiEndpoint endpoint) {
        running.putIfAbsent(endpoint.getPath(), new AtomicInteger());
    }

    /**
     * Counts the request in for its endpoint, or refuses it when the endpoint is at its limit.
     */
    public static void acquireResource(@NotNull RequestInfo requestInfo) {
        // An unregistered endpoint passes without being counted and without setting the acquired
        // flag.
        AtomicInteger count = INSTANCE.running.get(requestInfo.getEndpointPath());
        if (count == null) {
            return;
        }
        int limit = getLimit(requestInfo.getEndpointPath());
        // The request counts itself in before the check, so two concurrent requests cannot both
        // take the last slot. A refused request takes its count back. With limit 10 and ten
        // running, the eleventh sees 11 > 10, the count returns to 10, and it throws.
        if (count.incrementAndGet() > limit) {
            count.decrementAndGet();
            throw new TooManyRequestsException(String.format("Too many requests to %s: at most %d at once",
                    requestInfo.getEndpointPath(), limit), RETRY_AFTER_SECONDS);
        }
        // The flag limits release to requests that were counted in. Releasing twice, or after a
        // refusal, changes nothing.
        requestInfo.setResourceAcquired(true);
    }

    public static void releaseResource(@Nullable RequestInfo requestInfo) {
        if (requestInfo != null && requestInfo.isResourceAcquired()) {
            requestInfo.setResourceAcquired(false);
            INSTANCE.running.get(requestInfo.getEndpointPath()).decrementAndGet();
        }
    }

    private static int getLimit(String path) {
        String limits = RestoServiceLocator.get(RestoProperties.class).getRestApiEndpointLimits();
        // The first matching pair wins. An entry without exactly one "=" is skipped. A count that
        // is not a number throws NumberFormatException, and a count of 0 refuses every request.
        for (String entry : limits.split(",")) {
            String[] pathAndCount = entry.trim().split("=");
            if (pathAndCount.length == 2 && pathAndCount[0].trim().equals(path)) {
                return Integer.parseInt(pathAndCount[1].trim());
            }
        }
        // With no entry for the path there is no effective limit.
        return Integer.MAX_VALUE;
    }
}
