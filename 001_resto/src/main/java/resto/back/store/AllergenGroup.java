package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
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

    public AllergenGroup(@NotNull Guid id, String name, String code) {
        super(id, name);
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
