package resto.incentive;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A program that rewards employees for what they sell.
 */
@RootCachedEntity
public class IncentiveProgram extends LocalizableNamePersistedEntity {

    /**
     * The only constructor is protected, so instances come from loading or from subclasses.
     */
    protected IncentiveProgram() {
    }
}
