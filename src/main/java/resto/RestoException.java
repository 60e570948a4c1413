/*
 * The server's base unchecked exception, with helpers to build it: a printf-style factory, a
 * constructor that prefixes an Err code, rethrow for turning checked throwables into unchecked
 * ones, a join of the messages along a cause chain, and a Wrapper that appends a cause's message
 * to a formatted text.
 */
package resto;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The server's unchecked failure.
 */
public class RestoException extends RuntimeException {

    public RestoException(String message) {
        super(message);
    }

    public RestoException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public RestoException(@NotNull Err code, @Nullable Throwable cause, String message) {
        // The enum's name leads the message, for example "RMS_41715_1: text".
        super(code + ": " + message, cause);
    }

    @NotNull
    public static RestoException format(@NotNull String format, Object... args) {
        return new RestoException(String.format(format, args));
    }

    /**
     * Throws an unchecked throwable as it is; any other one is returned wrapped, for the caller to throw.
     */
    @NotNull
    public static RestoException rethrow(@NotNull Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        // Only checked throwables reach this line. Callers write throw RestoException.rethrow(t)
        // so the compiler treats the call as never completing normally.
        return new RestoException(t.getMessage(), t);
    }

    @NotNull
    public static String getAllCausesMessage(@NotNull String separator, @NotNull Throwable t) {
        List<String> messages = new ArrayList<>();
        // Follows getCause() until it is null or a throwable is its own cause. Null and repeated
        // messages are skipped, so A("x") caused by B("x") gives just "x". With no messages at
        // all, the class name of t is returned.
        for (Throwable cause = t; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
            String message = cause.getMessage();
            if (message != null && !messages.contains(message)) {
                messages.add(message);
            }
        }
        return messages.isEmpty() ? t.getClass().getName() : String.join(separator, messages);
    }

    @NotNull
    public static Wrapper wrap(@NotNull Throwable cause) {
        return new Wrapper(cause);
    }

    public static final class Wrapper {
        private final Throwable cause;

        private Wrapper(Throwable cause) {
            this.cause = cause;
        }

        @NotNull
        public RestoException format(@NotNull String format, Object... args) {
            // For example, wrap(ioe).format("read %s", "f"), where ioe's message is "eof", gives
            // "read f: eof" with ioe as the cause.
            return new RestoException(String.format(format, args) + ": " + cause.getMessage(), cause);
        }
    }
}
