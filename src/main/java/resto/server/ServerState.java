/*
 * Lists the server lifecycle and database-shrink states, each with a severity number and a display
 * text, and rejects any constant whose name exceeds MAX_LENGTH.
 */
package resto.server;

import resto.RestoException;
import resto.db.DataClass;
import resto.localization.enums.LocalizableName;

@DataClass
public enum ServerState implements LocalizableName {
    /** Sustainable states. */
    NEW(11, "Server was not started"),
    WAITING_LICENSE(12, "Server is waiting for license"),

    /** Transient states of beginning. */
    STARTING(2, "Server is starting now"),
    START_FAILED(16, "Server startup failed"),

    /** States of working server. */
    STARTED_SUCCESSFULLY(0, "Server was started successfully and now is working"),
    EMERGENCY(15, "Server is in emergency mode"),

    /** Transient states of ending. */
    STOPPING(5, "Server is shutting down now"),

    /** Disconnected state. */
    STOPPED(6, "Server is stopped"),


    /**
     * These reuse the severities of the startup states: 2 like STARTING, 16 like START_FAILED, 0
     * like STARTED_SUCCESSFULLY.
     */
    DB_SHRINKING(2, "Database is shrinking now"),
    DB_SHRINK_FAILED(16, "Database shrinking failed"),
    DB_SHRUNK_SUCCESSFULLY(0, "Database was successfully shrunk");


    /**
     * The longest current name, DB_SHRUNK_SUCCESSFULLY, is exactly 22 characters, so it just
     * passes.
     */
    public final static int MAX_LENGTH = 22;

    private final int severity;

    ServerState(int severity, String name) {
        this.severity = severity;
        // Constant names must not exceed MAX_LENGTH characters
        if (name().length() > MAX_LENGTH) {
            throw RestoException.format("Too long name: ServerState.%s", name());
        }
    }

    public int getSeverity() {
        return severity;
    }

}
