package resto.utils.log4j;

/**
 * Points after which the console log is switched off.
 */
public enum StopConsoleLoggingMode {
    /**
     * After the start of the server.
     */
    STARTUP
}
