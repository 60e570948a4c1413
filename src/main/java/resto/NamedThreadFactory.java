/*
 * Builds a thread factory that names each thread with the prefix, a dash and a counter starting at
 * 1, for example "push-1" and then "push-2". The daemon flag is fixed at construction, and
 * multiDaemon makes daemon threads.
 */
package resto;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Names its threads "name-N".
 */
public final class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final boolean daemon;
    private final AtomicInteger counter = new AtomicInteger();

    private NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @NotNull
    public static ThreadFactory multiDaemon(@NotNull String name) {
        return new NamedThreadFactory(name, true);
    }

    @Override
    public Thread newThread(@NotNull Runnable r) {
        // incrementAndGet keeps the numbers unique when threads are created from several threads
        // at once.
        Thread thread = new Thread(r, name + "-" + counter.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
