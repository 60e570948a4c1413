package resto.api;

import java.io.UnsupportedEncodingException;

/**
 * A request body in a content encoding the API does not read.
 */
public class RestoApiUnsupportedEncodingException extends UnsupportedEncodingException {

    /**
     * The message is the rejected encoding exactly as it was given.
     */
    public RestoApiUnsupportedEncodingException(String message) {
        super(message);
    }
}
