package resto.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;

/**
 * Settings of the server: the file resto.properties in resources holds the defaults; a system property of the same name,
 * or an environment variable named as the key in upper case with '_' for '-' and '.' (db-url: DB_URL), overrides each.
 */
public class RestoCoreProperties {

    private final Properties defaults = new Properties();

    public RestoCoreProperties() {
        // A missing resource leaves the defaults empty instead of failing. Only a read error stops
        // construction.
        try (InputStream in = RestoCoreProperties.class.getResourceAsStream("/resto.properties")) {
            if (in != null) {
                defaults.load(in);
            }
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        }
    }

    @Nullable
    public String getProperty(@NotNull String key) {
        String value = System.getProperty(key);
        if (value == null) {
            // Looked up only when no system property exists, so an empty system property still
            // wins. Example: db.url and db-url both map to DB_URL.
            value = System.getenv(key.toUpperCase(Locale.ROOT).replace('-', '_').replace('.', '_'));
        }
        // Overrides are trimmed but file defaults are not. " 5" from the environment parses as 5,
        // while the same text from the file makes getInt throw.
        return value != null ? value.trim() : defaults.getProperty(key);
    }

    @NotNull
    protected String getString(@NotNull String key, @NotNull String defaultValue) {
        // An empty string counts as set here, unlike in getBoolean and getInt.
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    protected boolean getBoolean(@NotNull String key, boolean defaultValue) {
        String value = getProperty(key);
        // Empty means unset. Any text other than true, case ignored, is false: "yes" gives false.
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    protected int getInt(@NotNull String key, int defaultValue) {
        String value = getProperty(key);
        // Non-numeric text throws NumberFormatException instead of falling back to the default.
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public boolean isDbStrictValidationOfReferences() {
        return getBoolean("db-strict-validation-of-references", false);
    }
}
