package resto.back.accounting;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A category of the cash flow report.
 */
@RootCachedEntity
public class CashFlowCategory extends LocalizableNamePersistedEntity {

    /**
     * The only constructor is protected, so instances are built only by subclasses or this
     * package.
     */
    protected CashFlowCategory() {
    }
}
