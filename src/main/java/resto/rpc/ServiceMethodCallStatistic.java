package resto.rpc;

import resto.utils.DateUtils;

/**
 * The times one call of the server spent apart from its work: reading the request and writing the answer.
 */
public final class ServiceMethodCallStatistic {

    private long deserializationNanos;
    private long writeNanos;

    /**
     * Adds to the statistic of the current thread. Repeated reads within one call add up. When
     * this thread has no statistic, the time is dropped.
     */
    public static void logDeserializationTime(long nanos) {
        ServiceMethodCallStatistic statistic = ServiceMethodCaller.getCurrentCallInfoStatistics();
        if (statistic != null) {
            statistic.deserializationNanos += nanos;
        }
    }

    public static void logWriteTime(long nanos) {
        ServiceMethodCallStatistic statistic = ServiceMethodCaller.getCurrentCallInfoStatistics();
        if (statistic != null) {
            statistic.writeNanos += nanos;
        }
    }

    @Override
    public String toString() {
        // 1,500,000 ns is printed as "1.50ms". %.2f uses the default locale, so the decimal
        // separator may be a comma.
        return String.format("Tread = %.2fms; Twrite = %.2fms", DateUtils.convertNanosToMillis(deserializationNanos),
                DateUtils.convertNanosToMillis(writeNanos));
    }
}
