package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.utils.WithCode;

/**
 * A unit of the corporation that keeps its own accounts: a department (restaurant) or a store-keeping unit.
 */
public abstract class DepartmentEntity extends CorporatedEntity implements WithCode {

    @Nullable
    private String code;
    /** The FSRAR id of the department in EGAIS, the state alcohol register. */
    @Nullable
    private String fsRarId;

    protected DepartmentEntity() {
    }

    protected DepartmentEntity(@NotNull Guid id, String name) {
        super(id, name);
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }

    /**
     * The code by which the outside world knows the department.
     */
    @Nullable
    public String getDepartmentId() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getFsRarId() {
        return fsRarId;
    }

    public void setFsRarId(@Nullable String fsRarId) {
        this.fsRarId = fsRarId;
    }
}
