/*
 * Holds one statistic per thread; getCurrentCallInfoStatistics returns null on a thread that never
 * called initCurrentCallInfoStatistics, and each init replaces that thread's previous statistic.
 */
package resto.rpc;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the statistic of the call the current thread serves.
 */
public final class ServiceMethodCaller {

    private static final ThreadLocal<ServiceMethodCallStatistic> CURRENT = new ThreadLocal<>();

    private ServiceMethodCaller() {
    }

    public static void initCurrentCallInfoStatistics() {
        CURRENT.set(new ServiceMethodCallStatistic());
    }

    @Nullable
    public static ServiceMethodCallStatistic getCurrentCallInfoStatistics() {
        return CURRENT.get();
    }
}
