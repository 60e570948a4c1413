/*
 * An exception thrown when login or user authorization fails.
 */
package resto.permissions;

/**
 * A failed authorization.
 */
public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
