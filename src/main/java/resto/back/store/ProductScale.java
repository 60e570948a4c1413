package resto.back.store;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A scale of sizes a dish is sold in (small, medium, large); its sizes are the {@link ProductSize}s that name it.
 */
@RootCachedEntity
public class ProductScale extends LocalizableNamePersistedEntity {

    /**
     * Null when the scale has no default size. ProductsService swaps it for the written instance
     * of the same id when saving the scale.
     */
    @Nullable
    private ProductSize defaultProductSize;

    protected ProductScale() {
    }

    public ProductScale(@NotNull Guid id, String name) {
        super(id, name);
    }

    @Nullable
    public ProductSize getDefaultProductSize() {
        return defaultProductSize;
    }

    public void setDefaultProductSize(@Nullable ProductSize defaultProductSize) {
        this.defaultProductSize = defaultProductSize;
    }
}
