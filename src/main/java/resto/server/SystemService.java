package resto.server;

public final class SystemService {

    private SystemService() {
    }

    /**
     * Frees what loading the data left behind before the server starts serving.
     */
    public static void runServerFullGcOnStartup() {
        // Only a request: the JVM may ignore it.
        System.gc();
    }
}
