package resto.utils.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * Carries the name of the method a request is served by into the log lines of its thread.
 */
public final class StacktraceWrapperException extends Exception {

    private StacktraceWrapperException(String name) {
        // No suppression and no writable stack trace, so creating one does not capture the stack.
        super(name, null, false, false);
    }

    @NotNull
    public static StacktraceWrapperException getInstance(@NotNull String name) {
        return new StacktraceWrapperException(name);
    }
}
