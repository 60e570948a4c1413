package resto.back.pricing;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A category of clients with prices of their own, got from the base prices by a strategy.
 */
@RootCachedEntity
public class ClientPriceCategory extends LocalizableNamePersistedEntity implements WithCode {

    private String code;
    private PricingStrategy pricingStrategy;

    protected ClientPriceCategory() {
    }

    /**
     * The code is unchecked and may be null; the strategy is kept as passed.
     */
    public ClientPriceCategory(@NotNull Guid id, String name, String code, @NotNull PricingStrategy pricingStrategy) {
        super(id, name);
        this.code = code;
        this.pricingStrategy = pricingStrategy;
    }

    @Override
    public String getCode() {
        return code;
    }

    @NotNull
    public PricingStrategy getPricingStrategy() {
        return pricingStrategy;
    }
}
