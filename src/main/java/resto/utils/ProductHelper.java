/*
 * Looks up the three predefined nutrition components by their fixed ids. Each lookup goes through
 * the EntityManager found by RestoServiceLocator, so it must run where that service is registered.
 * It also reads a product's VAT percent from its tax category, treating missing data as zero.
 */
package resto.utils;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

import resto.back.store.NutritionComponent;
import resto.back.store.Product;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.PredefinedGuids;

/**
 * The predefined nutrition components every database has, and the VAT percent of products.
 */
public final class ProductHelper {

    private ProductHelper() {
    }

    @NotNull
    public static NutritionComponent getProteinComponent() {
        // A new lookup each call; nothing is cached here.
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

    /**
     * The VAT percent of the product's tax category; zero without one.
     */
    @NotNull
    public static BigDecimal getVatPercent(@NotNull Product product) {
        // Two nulls give zero: no tax category, or a category whose VAT percent is null.
        return product.getTaxCategory() == null ? BigDecimal.ZERO : DecimalUtils.guardNulls(product.getTaxCategory().getVatPercent());
    }

    private static NutritionComponent get(PredefinedGuids id) {
        // getStrict rather than a nullable get, so a missing predefined component fails here
        // instead of returning null.
        return RestoServiceLocator.get(EntityManager.class).getStrict(NutritionComponent.class, id.getId());
    }
}
