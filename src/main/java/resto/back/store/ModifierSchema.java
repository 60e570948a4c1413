package resto.back.store;

import org.jetbrains.annotations.Nullable;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A schema of the modifiers of products, which may be sold in the sizes of a scale.
 */
@RootCachedEntity
public class ModifierSchema extends LocalizableNamePersistedEntity {

    /**
     * Null when the schema uses no scale of sizes.
     */
    @Nullable
    private ProductScale productScale;

    protected ModifierSchema() {
    }

    @Nullable
    public ProductScale getProductScale() {
        return productScale;
    }
}
