package resto.server;

/**
 * Events of the server's life written to the system events.
 */
public enum SystemEventType {
    /**
     * Appending constants keeps the ordinals of the existing ones.
     */
    SERVER_STARTED,
    SERVER_START_FAILED,
    SERVER_STOPPING
}
