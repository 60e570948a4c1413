package resto.replication;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.RootCachedEntity;

/**
 * The progress of replication (one per server): the last revision replicated in each direction.
 */
@RootCachedEntity
public class ReplicationState extends CachedEntity {

    /**
     * Keyed by direction; a new pair of the same two nodes finds the same entry, since pair
     * equality rests on the nodes.
     */
    private Map<SourceTargetPair, Integer> lastRevisions = new HashMap<>();

    protected ReplicationState() {
    }

    public ReplicationState(@NotNull Guid id) {
        super(id);
    }

    @NotNull
    public Map<SourceTargetPair, Integer> getLastRevisions() {
        return lastRevisions;
    }

    /**
     * The last revision replicated in the direction; 0 when none was.
     */
    public int getLastRevision(@NotNull SourceTargetPair pair) {
        // A direction never stored and one stored as 0 both read as 0.
        return lastRevisions.getOrDefault(pair, 0);
    }
}
