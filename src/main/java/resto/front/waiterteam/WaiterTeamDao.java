package resto.front.waiterteam;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.replication.ServerInstance;

/**
 * Finds the waiter teams and the assignments of employees to them.
 */
public class WaiterTeamDao {

    /**
     * Waiter teams of a department server that replicates with its chain are the chain's: they are edited there.
     */
    public static void assertModificationsAllowed() {
        if (ServerInstance.getCurrent().isReplicatingRMS()) {
            throw new DisplayableException("Waiter teams are edited on the chain server");
        }
    }

    @NotNull
    public Collection<WaiterTeam> getAllTeamsByDepartment(@NotNull DepartmentEntity department) {
        // Deleted teams are included, unlike getAssignmentsByDepartment, which skips deleted
        // entities.
        return em().getAll(WaiterTeam.class).stream()
                .filter(team -> department.equals(team.getDepartment()))
                .collect(Collectors.toList());
    }

    @NotNull
    public Collection<WaiterTeamAssignments> getAssignments() {
        // Every department's assignments, deleted ones included.
        return em().getAll(WaiterTeamAssignments.class);
    }

    @Nullable
    public WaiterTeamAssignments getAssignmentsByDepartment(@NotNull DepartmentEntity department) {
        // The first live entity of the department. If several exist, the one returned depends on
        // the entity manager's order.
        return em().getAll(WaiterTeamAssignments.class).stream()
                .filter(assignments -> !assignments.isDeleted() && department.equals(assignments.getDepartment()))
                .findFirst().orElse(null);
    }

    /**
     * The assignments in the department of this server, made when it has none yet.
     */
    @NotNull
    public WaiterTeamAssignments getOrCreateAssignmentsInDepartment() {
        // Throws NullPointerException when this server's node has no department.
        DepartmentEntity department = Objects.requireNonNull(ServerInstance.getCurrent().getCurrentNode().getRmsDepartment());
        WaiterTeamAssignments assignments = getAssignmentsByDepartment(department);
        if (assignments == null) {
            // Created and saved at once, so the next call finds it instead of making another.
            assignments = new WaiterTeamAssignments(Guid.next(), department);
            assignments.save();
        }
        return assignments;
    }

    private static EntityManager em() {
        return RestoServiceLocator.get(EntityManager.class);
    }
}
