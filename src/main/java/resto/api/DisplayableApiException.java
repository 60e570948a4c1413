/*
 * Exception for API errors, carrying a message and an optional cause that are both passed straight
 * to RestoException.
 */
package resto.api;

import org.jetbrains.annotations.Nullable;

import resto.RestoException;

public class DisplayableApiException extends RestoException {

    public DisplayableApiException(String description) {
        super(description);
    }

    public DisplayableApiException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }

}
