package resto.localization;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

import resto.localization.enums.LocalizableName;
import resto.localization.generated.RestoServerErrors;

public final class LocalizationUtil {

    private LocalizationUtil() {
    }

    @NotNull
    public static String getMessage(@NotNull RestoServerErrors error, Object... args) {
        // Formats in the current thread's locale, so numbers and dates among the args follow the
        // request.
        return new MessageFormat(error.getPattern(), RestoMessageSourceAccessor.getCurrentLocale()).format(args);
    }

    /**
     * The name users see for the constant: no translations ship, so it is the constant's own name.
     */
    @NotNull
    public static String getEnumName(@NotNull LocalizableName value) {
        // The cast requires an enum constant; any other implementation throws ClassCastException.
        return ((Enum<?>) value).name();
    }
}
