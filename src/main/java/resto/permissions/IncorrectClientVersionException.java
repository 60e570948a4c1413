package resto.permissions;

/**
 * A client refused because its version does not work with this server.
 */
public class IncorrectClientVersionException extends Exception {

    /**
     * Carries only the message, which getMessage returns as given.
     */
    public IncorrectClientVersionException(String message) {
        super(message);
    }
}
