package resto.replication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A server of the replication net: the chain server, or the server of a department.
 */
@RootCachedEntity
public class ServerNode extends PersistedEntity {

    /**
     * Set only by the constructor; ServerInstance.getCurrentNode finds a node by these two fields.
     */
    private boolean chainNode;
    @Nullable
    private DepartmentEntity rmsDepartment;

    protected ServerNode() {
    }

    public ServerNode(@NotNull Guid id, boolean chainNode, @Nullable DepartmentEntity rmsDepartment) {
        super(id);
        this.chainNode = chainNode;
        this.rmsDepartment = rmsDepartment;
    }

    public boolean isChainNode() {
        return chainNode;
    }

    /**
     * The department the node serves; null for the chain node.
     */
    @Nullable
    public DepartmentEntity getRmsDepartment() {
        return rmsDepartment;
    }
}
