/*
 * Persisted, named waiter team with an optional code and an owning department, both set after
 * construction.
 */
package resto.front.waiterteam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A team of waiters of a department, who serve its tables together.
 */
@RootCachedEntity
public class WaiterTeam extends LocalizableNamePersistedEntity {

    @Nullable
    private String code;
    private DepartmentEntity department;

    protected WaiterTeam() {
    }

    public WaiterTeam(@NotNull Guid id) {
        // The name is passed to the parent as null.
        super(id, null);
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    /**
     * The constructor does not set the department, so getDepartment returns null until this is
     * called.
     */
    public void setDepartment(@NotNull DepartmentEntity department) {
        this.department = department;
    }
}
