package resto;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;

/**
 * The running instance of the server.
 */
public class RestoEnvironment {

    /**
     * Fixed at construction, so every call on one instance returns the same id.
     */
    private final String instanceId = Guid.next().format();

    /**
     * The id of this run of the server, for outside parties to tell servers apart.
     */
    @NotNull
    public String getInstanceId() {
        return instanceId;
    }
}
