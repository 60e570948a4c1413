/*
 * Counts events at WARN level and at ERROR level or above as they pass through, so a one-line
 * summary can be built afterwards. It writes nothing, so it needs no layout.
 */
package resto.utils.log4j;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.jetbrains.annotations.NotNull;

/**
 * An appender that counts the warnings and errors logged while the server starts, for the summary of the start.
 */
public class RestoLogSummaryCollector extends AppenderSkeleton {

    /**
     * Atomic counters, since events can come from several threads at once.
     */
    private final AtomicInteger warnings = new AtomicInteger();
    private final AtomicInteger errors = new AtomicInteger();

    @Override
    protected void append(LoggingEvent event) {
        // ERROR is tested first, so FATAL and ERROR go to errors, WARN goes to warnings, and lower
        // levels are ignored.
        if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
            errors.incrementAndGet();
        } else if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
            warnings.incrementAndGet();
        }
    }

    @NotNull
    public String getSummaryString() {
        return String.format("Start summary: %d errors, %d warnings logged", errors.get(), warnings.get());
    }

    @Override
    public void close() {
    }

    @Override
    public boolean requiresLayout() {
        // Nothing is rendered, so log4j may use it without a layout.
        return false;
    }
}
