package resto.db;

import org.jetbrains.annotations.NotNull;

/**
 * Ids of the entities every database holds from its creation.
 */
public enum PredefinedGuids {
    /** The user the REST API imports data as. */
    USER_API_IMPORT("5a1ed0f7-5e3c-4b8e-9a51-0000000000a1"),
    /** The accounting category of goods. */
    ACCOUNTING_CATEGORY_GOODS("5a1ed0f7-5e3c-4b8e-9a51-0000000000c1"),
    /** The nutrition components every product has a value of. */
    NUTRITION_PROTEIN("5a1ed0f7-5e3c-4b8e-9a51-0000000000d1"),
    NUTRITION_FAT("5a1ed0f7-5e3c-4b8e-9a51-0000000000d2"),
    NUTRITION_CARBOHYDRATE("5a1ed0f7-5e3c-4b8e-9a51-0000000000d3");

    private final Guid id;

    PredefinedGuids(String id) {
        // Each text must be a valid UUID, since parseUUID returns null instead of failing and
        // getId would then return null.
        this.id = Guid.parseUUID(id);
    }

    @NotNull
    public Guid getId() {
        return id;
    }
}
