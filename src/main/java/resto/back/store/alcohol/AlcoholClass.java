/*
 * Holds an alcohol class's code next to the localizable name it inherits. The code is exposed
 * through WithCode and as a Guava function for mapping collections of classes.
 */
package resto.back.store.alcohol;

import com.google.common.base.Function;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A class of alcoholic products of the state register.
 */
@RootCachedEntity
public class AlcoholClass extends LocalizableNamePersistedEntity implements WithCode {

    public static final Function<AlcoholClass, String> FUNCTION_CODE = AlcoholClass::getCode;

    private String code;

    protected AlcoholClass() {
    }

    @Override
    public String getCode() {
        return code;
    }
}
