package resto.replication.backoffice;

import org.jetbrains.annotations.NotNull;

/**
 * How the registration of this server with the server of its chain went.
 */
public class BackRegistrationResult {

    @NotNull
    private final String message;

    public BackRegistrationResult(@NotNull String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The message is the whole result; nothing else is kept.
        return message;
    }
}
