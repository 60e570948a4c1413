/*
 * Stand-in for the connection to the chain master server, which is not rebuilt here: no master server is connected
 * to this server, so every registration is refused.
 */
package resto.replication.backoffice;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.db.Guid;

public final class ChainMasterConnection {

    private ChainMasterConnection() {
    }

    @NotNull
    public static BackRegistrationResult register(@NotNull Guid serverId) {
        throw RestoException.format("No chain master server is connected to server %s", serverId);
    }
}
