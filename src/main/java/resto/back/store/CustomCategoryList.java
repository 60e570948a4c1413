package resto.back.store;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A list of user-defined categories a product may take a value from.
 */
@RootCachedEntity
public class CustomCategoryList extends LocalizableNamePersistedEntity {

    /**
     * Protected and empty: the list keeps only what its base class holds.
     */
    protected CustomCategoryList() {
    }
}
