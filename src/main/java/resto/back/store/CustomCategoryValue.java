package resto.back.store;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A value of a user-defined category list.
 */
@RootCachedEntity
public class CustomCategoryValue extends LocalizableNamePersistedEntity {

    /**
     * Protected and empty: the value keeps only what its base class holds.
     */
    protected CustomCategoryValue() {
    }
}
