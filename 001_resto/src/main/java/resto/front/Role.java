package resto.front;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A role of employees: what they do and are paid for.
 */
@RootCachedEntity
public class Role extends LocalizableNamePersistedEntity {

    protected Role() {
    }

    public Role(@NotNull Guid id, String name) {
        super(id, name);
    }
}
