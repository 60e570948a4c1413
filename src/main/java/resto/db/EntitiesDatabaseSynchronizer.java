package resto.db;

/**
 * Brings the changes of the cached entities to the database. The entity manager writes each change in the transaction
 * that makes it, so once that transaction has ended no change is left waiting and a flush has nothing to write.
 */
public class EntitiesDatabaseSynchronizer {

    /**
     * Does nothing, since each change was already written by its own transaction.
     */
    public void flushNow() {
    }
}
