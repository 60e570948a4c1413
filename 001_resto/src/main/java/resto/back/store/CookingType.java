package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A way of cooking a product.
 */
@RootCachedEntity
public class CookingType extends LocalizableNamePersistedEntity {

    protected CookingType() {
    }

    public CookingType(@NotNull Guid id, String name) {
        super(id, name);
    }
}
