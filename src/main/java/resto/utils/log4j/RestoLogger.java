/*
 * Wraps a log4j Logger with two calling styles. The plain methods pass a message as it is. The
 * per-level LevelLogger fields format with String.format only when their level is enabled, so
 * arguments of disabled levels cost no formatting. Each getLogger call builds a new wrapper, while
 * log4j returns the same Logger for the same name.
 */
package resto.utils.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * The server's logger over log4j: plain calls (LOG.info("...")) and formatting ones (LOG.info.format("%s", x)).
 */
public class RestoLogger {

    /**
     * One field per level, so calls read LOG.debug.format(...) next to the plain LOG.debug(...).
     */
    public final LevelLogger trace;
    public final LevelLogger debug;
    public final LevelLogger info;
    public final LevelLogger warn;
    public final LevelLogger error;

    private final Logger logger;

    protected RestoLogger(@NotNull Logger logger) {
        this.logger = logger;
        trace = new LevelLogger(Level.TRACE);
        debug = new LevelLogger(Level.DEBUG);
        info = new LevelLogger(Level.INFO);
        warn = new LevelLogger(Level.WARN);
        error = new LevelLogger(Level.ERROR);
    }

    /**
     * The logger of the calling class.
     */
    @NotNull
    public static RestoLogger getLogger() {
        // The stack walker needs RETAIN_CLASS_REFERENCE to report the caller class; the caller is
        // the class calling getLogger(), and its name becomes the logger name.
        return getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }

    @NotNull
    public static RestoLogger getLogger(@NotNull Class<?> cls) {
        // A fresh wrapper each time; the underlying log4j Logger is shared by name.
        return new RestoLogger(Logger.getLogger(cls));
    }

    @NotNull
    public static RestoLogger getLogger(@NotNull String name) {
        return new RestoLogger(Logger.getLogger(name));
    }

    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void debug(String message, Throwable t) {
        logger.debug(message, t);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warn(message);
    }

    public void warn(String message, Throwable t) {
        logger.warn(message, t);
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    /**
     * One level of the logger; formats only when the level is enabled.
     */
    public final class LevelLogger {
        /**
         * The level is fixed for the life of this object.
         */
        private final Level level;

        private LevelLogger(Level level) {
            this.level = level;
        }

        public void format(@NotNull String format, Object... args) {
            // Checks the level before String.format, so a disabled level never builds the message.
            if (logger.isEnabledFor(level)) {
                logger.log(level, String.format(format, args));
            }
        }

        public void format(Throwable t, @NotNull String format, Object... args) {
            if (logger.isEnabledFor(level)) {
                logger.log(level, String.format(format, args), t);
            }
        }

        public void stacktrace(Throwable t) {
            if (logger.isEnabledFor(level)) {
                // String.valueOf turns a null exception message into "null" rather than passing
                // null.
                logger.log(level, String.valueOf(t.getMessage()), t);
            }
        }
    }
}
