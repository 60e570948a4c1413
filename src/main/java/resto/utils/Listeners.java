/*
 * Fans one interface's calls out to every registered listener through a single JDK dynamic proxy
 * built once per Listeners. add registers listeners, and calls made on the multicaster reach them
 * in registration order. Registering while a call is being dispatched is allowed. The new listener
 * only gets later calls.
 */
package resto.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Listeners of one interface, called together through {@link #getMulticaster()} in the order they were added.
 */
public final class Listeners<T> {

    /**
     * Copy-on-write: each dispatch iterates a snapshot, so an add during dispatch causes no
     * ConcurrentModificationException.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T multicaster;

    private Listeners(Class<T> type) {
        multicaster = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString on the proxy are answered by this Listeners object
                // rather than forwarded to listeners.
                return method.invoke(this, args);
            }
            for (T listener : listeners) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the listener's own exception and rethrows it to the caller;
                    // listeners after the failing one are not called.
                    throw e.getCause();
                }
            }
            // Listener results are dropped and the caller always gets null, so the interface's
            // methods are expected to return void.
            return null;
        }));
    }

    @NotNull
    public static <T> Listeners<T> create(@NotNull Class<T> type) {
        return new Listeners<>(type);
    }

    public void add(@NotNull T listener) {
        listeners.add(listener);
    }

    @NotNull
    public T getMulticaster() {
        return multicaster;
    }
}
