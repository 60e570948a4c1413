package resto.localization;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The locale messages are made in: the one the current request asks for, else the server's default.
 */
public class RestoMessageSourceAccessor {

    /**
     * Per thread: a locale set while serving one request stays on the thread until it is replaced
     * or set to null.
     */
    private static final ThreadLocal<Locale> CURRENT_LOCALE = new ThreadLocal<>();

    private final DbLocaleAccessor defaultLocaleAccessor;

    public RestoMessageSourceAccessor(@NotNull DbLocaleAccessor defaultLocaleAccessor) {
        this.defaultLocaleAccessor = defaultLocaleAccessor;
    }

    @NotNull
    public DbLocaleAccessor getDefaultLocaleAccessor() {
        return defaultLocaleAccessor;
    }

    public static void setCurrentLocale(Locale locale) {
        CURRENT_LOCALE.set(locale);
    }

    @NotNull
    public static Locale getCurrentLocale() {
        Locale locale = CURRENT_LOCALE.get();
        // With none set, the JVM default locale is used.
        return locale == null ? Locale.getDefault() : locale;
    }
}
