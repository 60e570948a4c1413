package resto.config;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A concept (brand) a sale or document belongs to.
 */
@RootCachedEntity
public class Conception extends LocalizableNamePersistedEntity implements WithCode {

    /**
     * Only read through getCode; nothing in this class sets it.
     */
    private String code;

    protected Conception() {
    }

    @Override
    public String getCode() {
        return code;
    }
}
