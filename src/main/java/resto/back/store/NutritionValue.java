/*
 * Holds a product's nutrition for a period: energy plus an amount for each nutrition component.
 * The short constructor fills the map with protein, fat and carbohydrate from ProductHelper.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.utils.ProductHelper;

/**
 * The nutrition value of a product, per 100 grams, for a period (open ends are null).
 */
public class NutritionValue {

    @Nullable
    private Date dateFrom;
    @Nullable
    private Date dateTo;
    private BigDecimal energy;
    private Map<NutritionComponent, BigDecimal> amounts;

    private NutritionValue() {
    }

    public NutritionValue(@Nullable Date dateFrom, @Nullable Date dateTo, BigDecimal energy, BigDecimal protein,
                          BigDecimal fat, BigDecimal carbohydrate) {
        // An insertion-ordered map, so iteration gives protein, fat, carbohydrate in that order.
        this(dateFrom, dateTo, energy, new LinkedHashMap<>());
        amounts.put(ProductHelper.getProteinComponent(), protein);
        amounts.put(ProductHelper.getFatComponent(), fat);
        amounts.put(ProductHelper.getCarbohydrateComponent(), carbohydrate);
    }

    public NutritionValue(@Nullable Date dateFrom, @Nullable Date dateTo, BigDecimal energy,
                          @NotNull Map<NutritionComponent, BigDecimal> amounts) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.energy = energy;
        // The map is kept as passed, not copied, so later changes by the caller show up here.
        this.amounts = amounts;
    }
}
