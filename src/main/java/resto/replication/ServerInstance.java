package resto.replication;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * This server: a chain server, or the server of one department (RMS).
 */
@RootCachedEntity
public class ServerInstance extends PersistedEntity {

    private boolean chain;
    /**
     * Null on a chain server; getCurrentNode matches it against each node's department.
     */
    private DepartmentEntity rmsDepartment;
    /** Whether this department server replicates with the server of its chain. */
    private boolean replicatingRMS;

    protected ServerInstance() {
    }

    public ServerInstance(@NotNull Guid id, boolean chain, DepartmentEntity rmsDepartment) {
        super(id);
        this.chain = chain;
        this.rmsDepartment = rmsDepartment;
    }

    @NotNull
    public static ServerInstance getCurrent() {
        return RestoServiceLocator.get(EntityManager.class).getSingleton(ServerInstance.class);
    }

    /**
     * Static, so it always reads the stored current instance and never the one it might be called
     * through.
     */
    public static boolean isChain() {
        return getCurrent().chain;
    }

    public boolean isReplicatingRMS() {
        return replicatingRMS;
    }

    /**
     * The department this server serves; null on a chain server.
     */
    public DepartmentEntity getRmsDepartment() {
        return rmsDepartment;
    }

    /**
     * The node of the replication net this server is: the chain node on a chain server, else the node of its
     * department.
     */
    @NotNull
    public ServerNode getCurrentNode() {
        // On a chain server any chain node matches; otherwise only a department node with an equal
        // department does, and two nulls count as equal. The first match wins, and no match
        // throws.
        return RestoServiceLocator.get(EntityManager.class).getAll(ServerNode.class).stream()
                .filter(node -> chain ? node.isChainNode() : !node.isChainNode() && Objects.equals(rmsDepartment, node.getRmsDepartment()))
                .findFirst().orElseThrow(() -> RestoException.format("No replication node is %s", this));
    }
}
