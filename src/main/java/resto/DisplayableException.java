/*
 * An exception that carries a user-facing description apart from its message, plus a warning flag.
 * The public constructors and error() use one localized text for both. The Builder returned by
 * message() fixes the localized description, can set the warning flag, and is then finished either
 * by format(), which sets a separate message, or by cause().
 */
package resto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.localization.LocalizationUtil;
import resto.localization.generated.RestoServerErrors;

/**
 * A failure whose description is shown to the user as it is.
 */
public class DisplayableException extends RestoException {

    private final String description;
    private final boolean warning;

    public DisplayableException(String description) {
        this(description, description, null, false);
    }

    public DisplayableException(String description, @Nullable Throwable cause) {
        this(description, description, cause, false);
    }

    /**
     * Message and description differ only when built through Builder.format(). In that case
     * getMessage() holds the formatted text, while getDescription() and getLocalizedMessage() hold
     * the user text.
     */
    private DisplayableException(String message, String description, @Nullable Throwable cause, boolean warning) {
        super(message, cause);
        this.description = description;
        this.warning = warning;
    }

    @NotNull
    public static DisplayableException error(@NotNull RestoServerErrors error, Object... args) {
        return new DisplayableException(LocalizationUtil.getMessage(error, args));
    }

    @NotNull
    public static Builder message(@NotNull RestoServerErrors error, Object... args) {
        return new Builder(LocalizationUtil.getMessage(error, args));
    }

    public String getDescription() {
        return description;
    }

    public boolean isWarning() {
        return warning;
    }

    /**
     * Returns the description instead of the message, so code that prints the localized message
     * shows the user text.
     */
    @Override
    public String getLocalizedMessage() {
        return description;
    }

    public static final class Builder {
        private final String description;
        private boolean warning;

        private Builder(String description) {
            this.description = description;
        }

        @NotNull
        public Builder warning(boolean warning) {
            this.warning = warning;
            return this;
        }

        @NotNull
        public DisplayableException format(@NotNull String format, Object... args) {
            // The formatted text becomes only the exception message. For example, format("id %s",
            // 5) gives the message "id 5", while getDescription() still returns the localized
            // error text.
            return new DisplayableException(String.format(format, args), description, null, warning);
        }

        @NotNull
        public DisplayableException cause(@NotNull Throwable cause) {
            // Here the message and the description are both the localized text.
            return new DisplayableException(description, description, cause, warning);
        }
    }
}
