package resto.localization;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The default locale of the server's users.
 */
public class DbLocaleAccessor {

    private final Locale locale;

    /**
     * Fixed for the life of the accessor; nothing here changes it.
     */
    public DbLocaleAccessor(@NotNull Locale locale) {
        this.locale = locale;
    }

    @NotNull
    public Locale getLocale() {
        return locale;
    }
}
