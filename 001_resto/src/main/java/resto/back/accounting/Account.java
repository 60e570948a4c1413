package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * An account of the chart of accounts; stores are accounts too.
 */
@RootCachedEntity
public class Account extends LocalizableNamePersistedEntity implements WithCode {

    private String code;

    protected Account() {
    }

    public Account(@NotNull Guid id, String name, String code) {
        super(id, name);
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
