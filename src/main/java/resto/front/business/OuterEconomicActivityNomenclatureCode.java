package resto.front.business;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A code of the state nomenclature of economic activity products are reported under.
 */
@RootCachedEntity
public class OuterEconomicActivityNomenclatureCode extends LocalizableNamePersistedEntity {

    private String outerEanCode;
    /** Comes with the server and cannot be changed. */
    private boolean system;
    /** Products of the code carry marks to scan. */
    private boolean marked;
    /**
     * Read together with marked: a code that is not marked has no mark to skip.
     */
    private boolean allowSkipMarkScan;

    /**
     * For loading only. system and allowSkipMarkScan have no setter, so the public constructor
     * leaves both false.
     */
    protected OuterEconomicActivityNomenclatureCode() {
    }

    public OuterEconomicActivityNomenclatureCode(@NotNull Guid id, String name, String outerEanCode, boolean marked) {
        super(id, name);
        this.outerEanCode = outerEanCode;
        this.marked = marked;
    }

    public String getOuterEanCode() {
        return outerEanCode;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isAllowSkipMarkScan() {
        return allowSkipMarkScan;
    }
}
