package resto;

/**
 * A failure of a v3 API call, answered with the call's error result.
 */
public class RestApiException extends RestoException {

    /**
     * Carries only a message; no cause can be attached here.
     */
    public RestApiException(String message) {
        super(message);
    }
}
