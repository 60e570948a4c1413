package resto.back.store;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of product as the kitchen sees it.
 */
@RootCachedEntity
public class ProductTypeForCooking extends LocalizableNamePersistedEntity {

    /**
     * The only constructor takes no arguments; id and name belong to the superclass.
     */
    protected ProductTypeForCooking() {
    }
}
