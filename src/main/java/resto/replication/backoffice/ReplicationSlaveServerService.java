package resto.replication.backoffice;

import org.jetbrains.annotations.NotNull;

import resto.replication.ServerInstance;
import resto.utils.log4j.RestoLogger;

/**
 * The replication of a department server with the server of its chain, which it reaches through
 * {@link ChainMasterConnection}.
 */
public class ReplicationSlaveServerService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Registers this server with the chain's server now and replicates.
     */
    @NotNull
    public BackRegistrationResult runForcedReplication() {
        try {
            // Registers under the id of the current server instance.
            return ChainMasterConnection.register(ServerInstance.getCurrent().getId());
        } catch (RuntimeException e) {
            LOG.warn("Forced replication failed: " + e.getMessage());
            return new ReplicationResultWithException(e);
        }
    }
}
