package resto.core;

import java.beans.Introspector;

public final class MemoryLeakUtils {

    private MemoryLeakUtils() {
    }

    /**
     * Drops the JDK caches that keep the server's classes after it stops.
     */
    public static void invalidateCaches() {
        // Introspector caches bean info per class. Flushing it drops those references so the
        // server's classes can be unloaded.
        Introspector.flushCaches();
    }
}
