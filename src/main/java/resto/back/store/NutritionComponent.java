package resto.back.store;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A component of the nutrition value of a product: protein, fat, carbohydrate and the like.
 */
@RootCachedEntity
public class NutritionComponent extends LocalizableNamePersistedEntity {

    private int priority;

    protected NutritionComponent() {
    }

    public NutritionComponent(@NotNull Guid id, String name, int priority) {
        super(id, name);
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Every component not deleted, in the order of priority, with the amount zero.
     */
    @NotNull
    public static Map<NutritionComponent, BigDecimal> newEmptyComponentsMap() {
        // A LinkedHashMap keeps the priority order the sorted stream puts in.
        Map<NutritionComponent, BigDecimal> result = new LinkedHashMap<>();
        // Deleted components are left out. Each call builds a new map, so callers may fill in the
        // amounts freely.
        RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(NutritionComponent.class).stream()
                .sorted(Comparator.comparingInt(NutritionComponent::getPriority))
                .forEach(component -> result.put(component, BigDecimal.ZERO));
        return result;
    }
}
