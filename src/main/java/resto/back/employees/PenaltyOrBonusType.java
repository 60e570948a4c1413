package resto.back.employees;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of penalty or bonus an employee gets paid or charged.
 */
@RootCachedEntity
public class PenaltyOrBonusType extends LocalizableNamePersistedEntity {

    /**
     * Only the protected constructor exists, so instances are made only within the package or by
     * subclasses.
     */
    protected PenaltyOrBonusType() {
    }
}
