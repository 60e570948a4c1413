package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A category of products, for reports and price rules.
 */
@RootCachedEntity
public class ProductCategory extends LocalizableNamePersistedEntity {

    protected ProductCategory() {
    }

    /**
     * The caller supplies the id; nothing here generates one.
     */
    public ProductCategory(@NotNull Guid id, String name) {
        super(id, name);
    }
}
