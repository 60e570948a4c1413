/*
 * Reads the version and build once, at class initialization, from /version.properties on the
 * classpath, and keeps them in one shared instance. getFullVersion joins the two with a dot.
 */
package resto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * The server's version, read from version.properties in resources.
 */
public final class Version {

    private static final Version CURRENT = load();

    private final String version;
    private final String build;

    private Version(String version, String build) {
        this.version = version;
        this.build = build;
    }

    @NotNull
    public static Version getCurrentVersion() {
        return CURRENT;
    }

    @NotNull
    public String getFullVersion() {
        return version + "." + build;
    }

    @NotNull
    public String getShortDescription() {
        return version;
    }

    private static Version load() {
        Properties properties = new Properties();
        // A missing resource is not an error, because both values fall back. The full version is
        // then "0.0.0".
        try (InputStream in = Version.class.getResourceAsStream("/version.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // A read failure here is thrown from static initialization, so the class fails to
            // load.
            throw RestoException.rethrow(e);
        }
        return new Version(properties.getProperty("version", "0.0"), properties.getProperty("build", "0"));
    }
}
