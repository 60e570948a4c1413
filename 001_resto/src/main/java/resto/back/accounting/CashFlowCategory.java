package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A category of the cash flow report.
 */
@RootCachedEntity
public class CashFlowCategory extends LocalizableNamePersistedEntity {

    protected CashFlowCategory() {
    }

    public CashFlowCategory(@NotNull Guid id, String name) {
        super(id, name);
    }
}
