package resto.db;

import org.jetbrains.annotations.NotNull;

/**
 * A database shrink that failed part of the way: the data may be damaged.
 */
public class IncompleteDbShrinkException extends RuntimeException {

    /**
     * The message repeats the cause's message, or "null" when the cause has none.
     */
    public IncompleteDbShrinkException(@NotNull Throwable cause) {
        super("Database shrink was not completed: " + cause.getMessage(), cause);
    }
}
