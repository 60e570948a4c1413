package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A value of a user-defined category list.
 */
@RootCachedEntity
public class CustomCategoryValue extends LocalizableNamePersistedEntity {

    protected CustomCategoryValue() {
    }

    public CustomCategoryValue(@NotNull Guid id, String name) {
        super(id, name);
    }
}
