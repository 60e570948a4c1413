package resto.permissions;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.caller.TerminalSessionImpl;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;

/**
 * Checks what the user of a request may see.
 */
public final class PermissionHelper {

    /**
     * Static helpers only; never instantiated.
     */
    private PermissionHelper() {
    }

    /**
     * Refuses (409) unless the user (null: the user of the current session) has the permissions and is responsible for
     * the departments (null: for every department). A user without a set of responsibility departments answers for
     * all of them.
     */
    public static void checkResponsibilityAndPermissions(boolean checkResponsibility, boolean checkPermissions,
                                                         @NotNull Set<Permission> permissions,
                                                         @Nullable Set<DepartmentEntity> departments, @Nullable User user) {
        // An explicit user wins over the session user; with neither, the check fails before any
        // permission is looked at.
        User checked = user != null ? user : TerminalSessionImpl.getUserSafe();
        if (checked == null) {
            throw new DisplayableException("No user is authorized");
        }
        if (checkPermissions) {
            // Collects every missing permission, not just the first, so the message lists all of
            // them. An empty set of permissions always passes.
            Set<Permission> missing = permissions.stream().filter(p -> !checked.hasPermission(p)).collect(Collectors.toSet());
            if (!missing.isEmpty()) {
                throw new DisplayableException(String.format("%s lacks the permissions %s", checked.getName(), missing));
            }
        }
        // A null set means the user answers for all departments, so the responsibility check is
        // skipped entirely.
        Set<DepartmentEntity> responsible = checked.getResponsibilityDepartments();
        if (checkResponsibility && responsible != null) {
            // Null departments means every department the entity manager returns.
            Collection<DepartmentEntity> required = departments != null ? departments
                    : RestoServiceLocator.get(EntityManager.class).getAll(DepartmentEntity.class);
            Set<DepartmentEntity> foreign = required.stream().filter(d -> !responsible.contains(d)).collect(Collectors.toSet());
            if (!foreign.isEmpty()) {
                // Names are sorted so the message is the same whatever the set order.
                throw new DisplayableException(String.format("%s is not responsible for %s", checked.getName(),
                        foreign.stream().map(DepartmentEntity::getName).sorted().collect(Collectors.toList())));
            }
        }
    }
}
