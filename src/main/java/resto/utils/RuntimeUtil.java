package resto.utils;

import org.apache.log4j.LogManager;

public final class RuntimeUtil {

    private RuntimeUtil() {
    }

    /**
     * Ends the process with the status, whatever threads still run.
     */
    public static void forceSystemExit(int status) {
        // log4j is shut down first so appenders flush before the exit.
        LogManager.shutdown();
        System.exit(status);
    }
}
