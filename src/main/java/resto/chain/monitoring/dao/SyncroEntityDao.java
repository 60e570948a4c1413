/*
 * Finds the replication record of one department by scanning every non-deleted SynchroEntity that
 * the registered EntityManager holds.
 */
package resto.chain.monitoring.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.Department;
import resto.chain.monitoring.SynchroEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

public class SyncroEntityDao {

    /**
     * The replication record of the department, null when it has none.
     */
    @Nullable
    public SynchroEntity getFor(@NotNull Department department) {
        // Each call walks the whole list, so the cost grows with the number of records; the first
        // record whose department equals the given one is returned.
        for (SynchroEntity synchroEntity : RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(SynchroEntity.class)) {
            if (synchroEntity.getDepartment().equals(department)) {
                return synchroEntity;
            }
        }
        return null;
    }
}
