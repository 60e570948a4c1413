/*
 * A restaurant department: DepartmentEntity with constructors that can set its legal person and
 * deleted flag, plus a function that maps a department to its code.
 */
package resto.chain.corporation;

import com.google.common.base.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * A department of the corporation: a restaurant.
 */
public class Department extends DepartmentEntity {

    /**
     * Yields null for a department that has no code.
     */
    public static final Function<Department, String> FUNCTION_CODE = Department::getCode;

    protected Department() {
    }

    public Department(@NotNull Guid id, String name) {
        super(id, name);
    }

    public Department(@NotNull Guid id, String name, @Nullable JurPerson jurPerson, boolean deleted) {
        super(id, name, jurPerson);
        setDeleted(deleted);
    }
}
