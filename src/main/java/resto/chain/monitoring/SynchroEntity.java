package resto.chain.monitoring;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.Department;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.DateUtils;

/**
 * How the replication of a chain with one of its departments goes: when data last came from it and went to it.
 */
@RootCachedEntity
public class SynchroEntity extends PersistedEntity {

    private Department department;
    @Nullable
    private Date lastReceiveDate;
    @Nullable
    private Date lastSendDate;

    protected SynchroEntity() {
    }

    /**
     * Both dates start null here, and nothing in this class sets them.
     */
    public SynchroEntity(@NotNull Guid id, @NotNull Department department) {
        super(id);
        this.department = department;
    }

    @NotNull
    public Department getDepartment() {
        return department;
    }

    @Nullable
    public Date getLastReceiveDate() {
        return DateUtils.copyDate(lastReceiveDate);
    }

    @Nullable
    public Date getLastSendDate() {
        return DateUtils.copyDate(lastSendDate);
    }
}
