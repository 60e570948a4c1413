package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A list of user-defined categories a product may take a value from.
 */
@RootCachedEntity
public class CustomCategoryList extends LocalizableNamePersistedEntity {

    protected CustomCategoryList() {
    }

    public CustomCategoryList(@NotNull Guid id, String name) {
        super(id, name);
    }
}
