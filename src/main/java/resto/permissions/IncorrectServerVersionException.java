package resto.permissions;

/**
 * A client refused because it needs another version of the server.
 */
public class IncorrectServerVersionException extends Exception {

    /**
     * Carries only the message, which getMessage returns as given.
     */
    public IncorrectServerVersionException(String message) {
        super(message);
    }
}
