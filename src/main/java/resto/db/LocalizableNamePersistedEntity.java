/*
 * Adds one name field to a persisted entity and returns it as the Named name.
 */
package resto.db;

import javax.persistence.MappedSuperclass;

import org.jetbrains.annotations.NotNull;

import resto.utils.Named;

/**
 * A persisted entity with a name users see.
 */
@MappedSuperclass
public abstract class LocalizableNamePersistedEntity extends PersistedEntity implements Named {

    protected String name;

    protected LocalizableNamePersistedEntity() {
    }

    protected LocalizableNamePersistedEntity(@NotNull Guid id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Assigns the field exactly as setName does; neither checks the value, so null is accepted.
     */
    public void setNameLocal(String name) {
        this.name = name;
    }
}
