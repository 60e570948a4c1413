package resto.utils.log4j;

import java.util.Collections;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Switches the log set up by log4j.properties between its start and work modes: while the server starts, the "startup"
 * appender collects the start summary and the libraries log at info level; after it, they log warnings only.
 */
public final class LoggerSetupHelper {

    public static final String STARTUP_APPENDER = "startup";

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private LoggerSetupHelper() {
    }

    /**
     * Adds the collector of the start summary to the root logger.
     */
    public static void enableStartupLogging(@NotNull RestoLogSummaryCollector collector) {
        // The collector is named before it is added because disableStartupLogging removes it by
        // this name.
        collector.setName(STARTUP_APPENDER);
        Logger.getRootLogger().addAppender(collector);
    }

    public static void disableStartupLogging() {
        Logger.getRootLogger().removeAppender(STARTUP_APPENDER);
    }

    public static void enableFilteredLogging() {
        // Nothing here sets these loggers back to info.
        for (String library : new String[]{"org.hibernate", "org.eclipse.jetty", "org.glassfish"}) {
            Logger.getLogger(library).setLevel(Level.WARN);
        }
    }

    public static void disableConsoleLogging(@NotNull String reason) {
        // Logged before the removal, so this line still reaches the console.
        LOG.info("Console logging stops after " + reason);
        Logger root = Logger.getRootLogger();
        // Collections.list copies the enumeration, so removing appenders does not disturb the
        // loop. Only root appenders are removed.
        for (Object appender : Collections.list(root.getAllAppenders())) {
            if (appender instanceof ConsoleAppender) {
                root.removeAppender((Appender) appender);
            }
        }
    }
}
