package resto.front.order.discount;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of discount or surcharge.
 */
@RootCachedEntity
public class DiscountType extends LocalizableNamePersistedEntity {

    protected DiscountType() {
    }

    public DiscountType(@NotNull Guid id, String name) {
        super(id, name);
    }
}
