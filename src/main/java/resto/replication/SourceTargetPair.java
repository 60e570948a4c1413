/*
 * Pairs a source and a target server node into one direction of replication. Equality and hash use
 * both nodes in order, so A-to-B and B-to-A are different keys, as in the revision map of
 * ReplicationState.
 */
package resto.replication;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The direction of a replication: from one server node to another.
 */
public class SourceTargetPair {

    private ServerNode source;
    private ServerNode target;

    private SourceTargetPair() {
    }

    public SourceTargetPair(@NotNull ServerNode source, @NotNull ServerNode target) {
        this.source = source;
        this.target = target;
    }

    @NotNull
    public ServerNode getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceTargetPair && source.equals(((SourceTargetPair) o).source)
                && target.equals(((SourceTargetPair) o).target);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines source then target, matching the order-sensitive equals.
        return Objects.hash(source, target);
    }
}
