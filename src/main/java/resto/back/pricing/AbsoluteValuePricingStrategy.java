package resto.back.pricing;

import java.math.BigDecimal;

/**
 * The base price plus a sum.
 */
public class AbsoluteValuePricingStrategy extends PricingStrategy {

    private BigDecimal delta;

    /**
     * Sets nothing; delta stays null until the instance is filled after creation.
     */
    private AbsoluteValuePricingStrategy() {
    }

    public BigDecimal getDelta() {
        return delta;
    }
}
