package resto.utils;

import org.jetbrains.annotations.NotNull;

import resto.back.store.NutritionComponent;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.PredefinedGuids;

/**
 * The predefined nutrition components every database has.
 */
public final class ProductHelper {

    private ProductHelper() {
    }

    @NotNull
    public static NutritionComponent getProteinComponent() {
        return get(PredefinedGuids.NUTRITION_PROTEIN);
    }

    @NotNull
    public static NutritionComponent getFatComponent() {
        return get(PredefinedGuids.NUTRITION_FAT);
    }

    @NotNull
    public static NutritionComponent getCarbohydrateComponent() {
        return get(PredefinedGuids.NUTRITION_CARBOHYDRATE);
    }

    private static NutritionComponent get(PredefinedGuids id) {
        return RestoServiceLocator.get(EntityManager.class).getStrict(NutritionComponent.class, id.getId());
    }
}
