package resto.db;

import javax.persistence.MappedSuperclass;

import org.jetbrains.annotations.NotNull;

/**
 * A cached entity that is never removed: deleting it marks it deleted.
 */
@MappedSuperclass
public abstract class PersistedEntity extends CachedEntity {

    /**
     * Deleting sets this flag instead of removing the entity; a new entity starts with false.
     */
    protected boolean deleted;

    protected PersistedEntity() {
    }

    protected PersistedEntity(@NotNull Guid id) {
        super(id);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
