package resto.db;

import javax.persistence.MappedSuperclass;

import org.jetbrains.annotations.NotNull;

import resto.core.RestoServiceLocator;

/**
 * An entity the {@link EntityManager} holds; each change gives it the revision of the transaction that made it.
 */
@MappedSuperclass
public abstract class CachedEntity extends Entity {

    /**
     * Starts at 0 for a new object, and setRevision accepts any value without checks.
     */
    protected int revision;

    protected CachedEntity() {
    }

    protected CachedEntity(@NotNull Guid id) {
        super(id);
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Tells the entity manager that the entity is about to be changed in place.
     */
    public void updating() {
        // These three look the entity manager up on every call, so they throw
        // IllegalStateException when none is registered, for example after
        // RestoServiceLocator.shutdown.
        RestoServiceLocator.get(EntityManager.class).updating(this);
    }

    public void save() {
        RestoServiceLocator.get(EntityManager.class).save(this);
    }

    public void update() {
        RestoServiceLocator.get(EntityManager.class).update(this);
    }
}
