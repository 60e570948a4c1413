/*
 * Persisted named entity that carries a code string and exposes it through WithCode.
 */
package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * How the stock of a product is accounted for: goods, dishes, services.
 */
@RootCachedEntity
public class AccountingCategory extends LocalizableNamePersistedEntity implements WithCode {

    private String code;

    protected AccountingCategory() {
    }

    public AccountingCategory(@NotNull Guid id, String name, String code) {
        super(id, name);
        // The code is stored as given, null included; nothing here checks it.
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
