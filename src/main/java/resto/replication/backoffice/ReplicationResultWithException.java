package resto.replication.backoffice;

import org.jetbrains.annotations.NotNull;

/**
 * A registration with the server of the chain that failed.
 */
public class ReplicationResultWithException extends BackRegistrationResult {

    public ReplicationResultWithException(@NotNull Throwable exception) {
        // Only the message is kept, not the exception or its stack trace.
        super("Replication failed: " + exception.getMessage());
    }
}
