package resto.db;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;

/**
 * Something with an id: the cached entities and the parts they hold. Two entities of one class with one id are equal.
 */
@MappedSuperclass
public abstract class Entity {

    @Id
    @Type(type = "resto.db.hibernate.type.GuidType")
    protected Guid id;

    /** For the converters, which set the fields afterwards. */
    protected Entity() {
    }

    protected Entity(@NotNull Guid id) {
        this.id = id;
    }

    @NotNull
    public Guid getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // This needs the exact same class and a non-null id. A subclass never equals its parent,
        // and an entity without an id equals only itself.
        return o == this || o != null && o.getClass() == getClass() && id != null && id.equals(((Entity) o).id);
    }

    @Override
    public int hashCode() {
        // Zero for a missing id, which agrees with equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }
}
