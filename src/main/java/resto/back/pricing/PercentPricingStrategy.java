package resto.back.pricing;

import java.math.BigDecimal;

/**
 * The base price plus a percent of it.
 */
public class PercentPricingStrategy extends PricingStrategy {

    private BigDecimal percent;

    private PercentPricingStrategy() {
    }

    /**
     * The percent is not checked; null is kept as given.
     */
    public PercentPricingStrategy(BigDecimal percent) {
        this.percent = percent;
    }

    public BigDecimal getPercent() {
        return percent;
    }
}
