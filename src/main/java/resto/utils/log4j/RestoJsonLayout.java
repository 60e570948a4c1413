/*
 * Renders each log event as a single-line JSON object followed by a line separator. It adds a flag
 * telling whether the server had started, which startup code sets through a static switch shared
 * by every instance.
 */
package resto.utils.log4j;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * The JSON layout of the server's logs, one object a line, telling whether the server had started.
 */
public class RestoJsonLayout extends Layout {

    private static final Gson GSON = new Gson();
    /**
     * volatile so a flag set by the starting thread is seen at once by threads that log.
     */
    private static volatile boolean serverStarted;

    public static void setServerStarted(boolean started) {
        serverStarted = started;
    }

    @Override
    public String format(LoggingEvent event) {
        Map<String, Object> line = new LinkedHashMap<>();
        // Milliseconds since the epoch, as a number rather than a formatted date.
        line.put("time", event.getTimeStamp());
        line.put("level", event.getLevel().toString());
        line.put("logger", event.getLoggerName());
        line.put("thread", event.getThreadName());
        line.put("message", event.getRenderedMessage());
        line.put("serverStarted", serverStarted);
        ThrowableInformation throwable = event.getThrowableInformation();
        if (throwable != null) {
            // Stack trace lines are joined with \n into one string; Gson escapes them, so the
            // entry stays on one line.
            line.put("exception", String.join("\n", throwable.getThrowableStrRep()));
        }
        // Gson's default output has no line breaks, so each event is exactly one line.
        return GSON.toJson(line) + LINE_SEP;
    }

    @Override
    public boolean ignoresThrowable() {
        // Returning false tells log4j this layout prints the throwable itself, so appenders do not
        // add it again.
        return false;
    }

    @Override
    public void activateOptions() {
    }
}
