package resto.edi.systems;

import org.jetbrains.annotations.NotNull;

import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A system the server exchanges orders and invoices with by EDI.
 */
@RootCachedEntity
public class EdiSystem extends LocalizableNamePersistedEntity {

    private EdiSystemType systemType;

    /**
     * There is no setter, so nothing in this class ever assigns the type.
     */
    protected EdiSystem() {
    }

    @NotNull
    public EdiSystemType getSystemType() {
        return systemType;
    }
}
