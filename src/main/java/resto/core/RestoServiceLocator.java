/*
 * Keeps one process-wide map from class to service object: the start registers services, other
 * code fetches them by class, and shutdown empties the map so registration can run again.
 */
package resto.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The server's singletons by class. The start registers each service once; several classes may map to one object.
 */
public final class RestoServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private RestoServiceLocator() {
    }

    public static <T> void register(@NotNull Class<T> cls, @NotNull T service) {
        // putIfAbsent makes the check and the insert one atomic step, so two threads registering
        // the same class can't both succeed, and cast rejects a service of the wrong type at once.
        if (SERVICES.putIfAbsent(cls, cls.cast(service)) != null) {
            throw new IllegalStateException("Service is already registered: " + cls.getName());
        }
    }

    @NotNull
    public static <T> T get(@NotNull Class<T> cls) {
        Object service = SERVICES.get(cls);
        if (service == null) {
            throw new IllegalStateException("Service is not registered: " + cls.getName());
        }
        return cls.cast(service);
    }

    public static void shutdown() {
        SERVICES.clear();
    }
}
