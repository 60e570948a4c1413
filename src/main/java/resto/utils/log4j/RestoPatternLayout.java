package resto.utils.log4j;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The text layout of the server's logs: lines written while the server is not started are marked "[not started]".
 */
public class RestoPatternLayout extends PatternLayout {

    /**
     * This flag is separate from RestoJsonLayout's, so each layout must be told the server has
     * started.
     */
    private static volatile boolean serverStarted;

    public static void setServerStarted(boolean started) {
        serverStarted = started;
    }

    @Override
    public String format(LoggingEvent event) {
        String line = super.format(event);
        return serverStarted ? line : "[not started] " + line;
    }
}
