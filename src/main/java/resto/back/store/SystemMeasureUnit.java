package resto.back.store;

import org.jetbrains.annotations.NotNull;

/**
 * A unit every database has, known by its system name.
 */
public enum SystemMeasureUnit {
    /**
     * Units are known by these system names, so a changed name no longer matches an existing unit.
     */
    KG("kg"),
    PIECES("pcs"),
    LT("l");

    private final String systemName;

    SystemMeasureUnit(String systemName) {
        this.systemName = systemName;
    }

    @NotNull
    public String getSystemName() {
        return systemName;
    }
}
