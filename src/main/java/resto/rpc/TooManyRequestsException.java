package resto.rpc;

/**
 * A request refused because its endpoint serves as many requests as it may at once.
 */
public class TooManyRequestsException extends RuntimeException {

    private final long retryAfter;

    /**
     * The value is stored unchecked. RestrictionsHandler passes one second.
     */
    public TooManyRequestsException(String message, long retryAfter) {
        super(message);
        this.retryAfter = retryAfter;
    }

    /**
     * Seconds after which the client may try again.
     */
    public long getRetryAfter() {
        return retryAfter;
    }
}
