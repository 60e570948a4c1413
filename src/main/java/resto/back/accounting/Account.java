/*
 * Holds an account of the chart: its code, which it exposes through WithCode, and its type, which
 * through AccountType fixes the kind of counteragent its transactions are made with.
 */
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
    private AccountType type;

    protected Account() {
    }

    /**
     * An account made without a type gets OTHER, whose counteragent type is NONE.
     */
    public Account(@NotNull Guid id, String name, String code) {
        this(id, name, code, AccountType.OTHER);
    }

    public Account(@NotNull Guid id, String name, String code, @NotNull AccountType type) {
        super(id, name);
        this.code = code;
        this.type = type;
    }

    @Override
    public String getCode() {
        return code;
    }

    public AccountType getType() {
        return type;
    }
}
