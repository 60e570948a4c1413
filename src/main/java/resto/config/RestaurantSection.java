/*
 * Models a hall of a restaurant with a localizable name and a link to the group it belongs to.
 */
package resto.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A section (hall) of a restaurant, in a group of its department.
 */
@RootCachedEntity
public class RestaurantSection extends LocalizableNamePersistedEntity {

    /**
     * May be null when the section was created without a group, so callers of getGroup must check
     * it.
     */
    @Nullable
    private Group group;

    protected RestaurantSection() {
    }

    public RestaurantSection(@NotNull Guid id, String name, @Nullable Group group) {
        super(id, name);
        this.group = group;
    }

    @Nullable
    public Group getGroup() {
        return group;
    }
}
