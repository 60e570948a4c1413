package resto.db.revisions;

import org.jetbrains.annotations.NotNull;

/**
 * Tells which revisions are still being written.
 */
public class RevisionManager {

    private final RevisionDao revisionDao;

    public RevisionManager(@NotNull RevisionDao revisionDao) {
        this.revisionDao = revisionDao;
    }

    /**
     * The lowest revision a transaction may still be writing: writers take revisions one at a time, so it is the one
     * after the last committed.
     */
    public int getMinUncommittedRevision() {
        // Example: with 41 committed, the lowest a writer may still hold is 42.
        return revisionDao.getGlobalRevision() + 1;
    }
}
