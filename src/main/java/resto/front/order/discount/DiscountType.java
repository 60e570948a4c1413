package resto.front.order.discount;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of discount or surcharge.
 */
@RootCachedEntity
public class DiscountType extends LocalizableNamePersistedEntity {

    /**
     * The only constructor is protected, so instances come from loading or from subclasses.
     */
    protected DiscountType() {
    }
}
