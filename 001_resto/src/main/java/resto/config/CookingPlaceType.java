package resto.config;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of kitchen place where dishes are cooked.
 */
@RootCachedEntity
public class CookingPlaceType extends LocalizableNamePersistedEntity {

    protected CookingPlaceType() {
    }

    public CookingPlaceType(@NotNull Guid id, String name) {
        super(id, name);
    }
}
