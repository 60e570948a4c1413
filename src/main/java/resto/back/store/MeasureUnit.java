package resto.back.store;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A unit products are measured in. The main unit is the unit of weight, the kilogram; system units (those with a system
 * name) come with every database.
 */
@RootCachedEntity
public class MeasureUnit extends LocalizableNamePersistedEntity implements WithCode {

    private String fullName;
    private String code;
    private boolean mainUnit;
    @Nullable
    private String systemName;

    protected MeasureUnit() {
    }

    public MeasureUnit(@NotNull Guid id, String name) {
        // A unit given only a name uses it as its full name and code too. It is neither the main
        // unit nor a system unit.
        this(id, name, name, name, false, null);
    }

    public MeasureUnit(@NotNull Guid id, String name, String fullName, String code, boolean mainUnit,
                       @Nullable String systemName) {
        super(id, name);
        this.fullName = fullName;
        this.code = code;
        this.mainUnit = mainUnit;
        this.systemName = systemName;
    }

    public String getFullNameLocal() {
        return fullName;
    }

    @Override
    public String getCode() {
        return code;
    }

    public boolean isMainUnit() {
        return mainUnit;
    }

    /**
     * A unit is a system unit exactly when it has a system name; the name's value is not checked.
     */
    public boolean getSystem() {
        return systemName != null;
    }

    @Nullable
    public String getSystemName() {
        return systemName;
    }
}
