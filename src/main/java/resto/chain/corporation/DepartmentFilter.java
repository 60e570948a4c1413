/*
 * Holds a set of departments and a flag telling whether the set names the chosen departments or
 * the ones left out; the set is stored as given, not copied.
 */
package resto.chain.corporation;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A choice of departments: the ones listed, or all but them.
 */
public class DepartmentFilter {

    private Set<DepartmentEntity> departments;
    private boolean excluding;

    private DepartmentFilter() {
    }

    public DepartmentFilter(@NotNull Set<DepartmentEntity> departments, boolean excluding) {
        this.departments = departments;
        this.excluding = excluding;
    }

    @NotNull
    public Set<DepartmentEntity> getDepartments() {
        return departments;
    }

    public boolean isExcluding() {
        return excluding;
    }
}
