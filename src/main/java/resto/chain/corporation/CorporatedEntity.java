package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * An entity of the corporation's structure: the corporation itself, its legal persons, departments and groups.
 */
@RootCachedEntity
public abstract class CorporatedEntity extends LocalizableNamePersistedEntity {

    /** The global location number of the entity, by which EDI partners know it. */
    @Nullable
    private String gln;

    /**
     * Needed for persistence frameworks: a protected constructor leaves every field unset, so the
     * gln stays null and has no value.
     */
    protected CorporatedEntity() {
    }

    protected CorporatedEntity(@NotNull Guid id, String name) {
        super(id, name);
    }

    /**
     * Null when the entity has no GLN; getFirstNotNullGlnEntity then falls back to the legal
     * person's.
     */
    @Nullable
    public String getGln() {
        return gln;
    }
}
