package resto.licensing;

import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * The answer to a request for a licensed connection: its id when one was granted.
 */
public final class GetConnectionResult {

    @Nullable
    private final Guid connectionId;

    /**
     * Package-private, so only the licensing code makes results. A null id means no connection was
     * granted.
     */
    GetConnectionResult(@Nullable Guid connectionId) {
        this.connectionId = connectionId;
    }

    public boolean isSuccess() {
        return connectionId != null;
    }

    @Nullable
    public Guid getConnectionId() {
        return connectionId;
    }
}
