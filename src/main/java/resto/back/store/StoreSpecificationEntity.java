/*
 * Gives a StoreSpecification an entity id of its own. The specification is set only by the
 * constructor and has no setter.
 */
package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Entity;
import resto.db.Guid;

/**
 * A store specification kept as a part of an entity.
 */
public class StoreSpecificationEntity extends Entity {

    private StoreSpecification storeSpecification;

    /**
     * Leaves the specification null.
     */
    private StoreSpecificationEntity() {
    }

    public StoreSpecificationEntity(@NotNull Guid id, @NotNull StoreSpecification storeSpecification) {
        super(id);
        this.storeSpecification = storeSpecification;
    }

    public StoreSpecification getStoreSpecification() {
        return storeSpecification;
    }
}
