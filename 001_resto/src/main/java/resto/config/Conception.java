package resto.config;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A concept (brand) a sale or document belongs to.
 */
@RootCachedEntity
public class Conception extends LocalizableNamePersistedEntity implements WithCode {

    private String code;

    protected Conception() {
    }

    public Conception(@NotNull Guid id, String name, String code) {
        super(id, name);
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
