package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * An entity of the corporation's structure: the corporation itself, its legal persons, departments and groups.
 */
@RootCachedEntity
public abstract class CorporatedEntity extends LocalizableNamePersistedEntity {

    protected CorporatedEntity() {
    }

    protected CorporatedEntity(@NotNull Guid id, String name) {
        super(id, name);
    }
}
