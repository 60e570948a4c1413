/*
 * A callback that RuntimeManagerImpl.shutdown invokes on each registered listener.
 */
package resto;

public interface ShutdownListener {
    void onShutdown();
}
