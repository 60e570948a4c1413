/*
 * Persisted named entity that exposes a code through WithCode; nothing in this class assigns that
 * code.
 */
package resto.back.store;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A group of allergens a product contains.
 */
@RootCachedEntity
public class AllergenGroup extends LocalizableNamePersistedEntity implements WithCode {

    private String code;

    protected AllergenGroup() {
    }

    @Override
    public String getCode() {
        return code;
    }
}
