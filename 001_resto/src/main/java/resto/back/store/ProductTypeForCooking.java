package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of product as the kitchen sees it.
 */
@RootCachedEntity
public class ProductTypeForCooking extends LocalizableNamePersistedEntity {

    protected ProductTypeForCooking() {
    }

    public ProductTypeForCooking(@NotNull Guid id, String name) {
        super(id, name);
    }
}
