package resto.web;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import resto.localization.RestoMessageSourceAccessor;

public final class LocalizationHelper {

    private LocalizationHelper() {
    }

    /**
     * The locale of the messages made for the request the current thread serves.
     */
    public static void setLocale(@NotNull Locale locale) {
        RestoMessageSourceAccessor.setCurrentLocale(locale);
    }
}
