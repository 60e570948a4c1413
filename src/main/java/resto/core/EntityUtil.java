package resto.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Entity;
import resto.db.Guid;
import resto.db.XMLConverter;

public final class EntityUtil {

    private EntityUtil() {
    }

    /**
     * A copy of the entity to change apart from the cached one: what it holds is copied, the other cached entities it
     * refers to are shared.
     */
    @NotNull
    public static <T extends Entity> T deepClone(@NotNull T entity) {
        return XMLConverter.INSTANCE.deepClone(entity);
    }

    @NotNull
    public static List<Guid> getEntitiesIds(@NotNull Collection<? extends Entity> entities) {
        // Sized to the input. Ids keep the iteration order, duplicates are kept, and an empty
        // collection gives an empty list.
        List<Guid> ids = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            ids.add(entity.getId());
        }
        return ids;
    }
}
