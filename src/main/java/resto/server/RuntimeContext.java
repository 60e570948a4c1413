/*
 * Finds, once when the class is loaded, the location its code was loaded from, as a File, and
 * hands it out through a single shared instance.
 */
package resto.server;

import java.io.File;
import java.net.URISyntaxException;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;

/**
 * Where the server runs from: the folder (or jar) its classes were loaded from.
 */
public final class RuntimeContext {

    private static final RuntimeContext INSTANCE = new RuntimeContext();

    private final File explodedPath;

    private RuntimeContext() {
        try {
            // The URL goes through a URI so escaped characters such as %20 decode in the file
            // path; a URISyntaxException is rethrown through RestoException and fails the class
            // initialization.
            explodedPath = new File(RuntimeContext.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw RestoException.rethrow(e);
        }
    }

    @NotNull
    public static RuntimeContext getRuntimeContext() {
        return INSTANCE;
    }

    @NotNull
    public File getExplodedPath() {
        return explodedPath;
    }

    public boolean usesDatabase() {
        return true;
    }
}
