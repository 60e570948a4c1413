/*
 * Persisted map of one department's employees to their waiter team. The whole map is replaced only
 * through setAssignments, which brackets the change with the entity's update calls, while
 * getAssignments hands out the live map.
 */
package resto.front.waiterteam;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.User;

/**
 * The waiter team each employee of a department is in.
 */
@RootCachedEntity
public class WaiterTeamAssignments extends PersistedEntity {

    private DepartmentEntity department;
    private Map<User, WaiterTeam> assignments = new HashMap<>();

    protected WaiterTeamAssignments() {
    }

    public WaiterTeamAssignments(@NotNull Guid id, DepartmentEntity department) {
        super(id);
        this.department = department;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    @NotNull
    public Map<User, WaiterTeam> getAssignments() {
        return assignments;
    }

    /**
     * Saves the entity with the assignments.
     */
    public void setAssignments(@NotNull Map<User, WaiterTeam> assignments) {
        // The field changes only between updating() and update(). Moving the assignment outside
        // this pair would take it out of what the pair brackets, that is, the save named in the
        // method comment.
        updating();
        this.assignments = assignments;
        update();
    }
}
