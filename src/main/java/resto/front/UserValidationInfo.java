/*
 * Immutable result of a user check: a validation type, plus an optional message that explains a
 * failure.
 */
package resto.front;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The outcome of checking a user, with the message that tells a failure.
 */
public final class UserValidationInfo {

    /**
     * Shared instance for a passed check; it carries no message, so callers can return it instead
     * of building a new one.
     */
    public static final UserValidationInfo SUCCESS = new UserValidationInfo(UserValidationType.SUCCESS, null);

    @NotNull
    private final UserValidationType type;
    @Nullable
    private final String message;

    public UserValidationInfo(@NotNull UserValidationType type, @Nullable String message) {
        this.type = type;
        this.message = message;
    }

    @NotNull
    public UserValidationType getType() {
        return type;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
