package resto.back.store;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A way of cooking a product.
 */
@RootCachedEntity
public class CookingType extends LocalizableNamePersistedEntity {

    /**
     * Protected and empty: the class adds nothing to the localizable name entity.
     */
    protected CookingType() {
    }
}
