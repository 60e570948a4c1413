/*
 * Describes a kind of cooking place with a localizable name and an optional code, kept as text
 * even when it is given as a number.
 */
package resto.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A kind of kitchen place where dishes are cooked.
 */
@RootCachedEntity
public class CookingPlaceType extends LocalizableNamePersistedEntity implements WithCode {

    /**
     * Null when the entity was built without a code.
     */
    @Nullable
    private String code;

    protected CookingPlaceType() {
    }

    public CookingPlaceType(@NotNull Guid id, String name) {
        super(id, name);
    }

    public CookingPlaceType(@NotNull Guid id, String name, int code) {
        super(id, name);
        // Stores the number in decimal form: 12 becomes "12", and -3 becomes "-3".
        this.code = Integer.toString(code);
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }
}
