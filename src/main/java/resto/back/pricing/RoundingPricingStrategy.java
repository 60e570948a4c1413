/*
 * Pairs an inner PricingStrategy, possibly another rounding one, with a rule for rounding its
 * price; the private constructor sets nothing.
 */
package resto.back.pricing;

import resto.chain.menu.RoundRule;

/**
 * The price of another strategy, rounded.
 */
public class RoundingPricingStrategy extends PricingStrategy {

    private PricingStrategy baseStrategy;
    private RoundRule roundRule;

    private RoundingPricingStrategy() {
    }

    public PricingStrategy getBaseStrategy() {
        return baseStrategy;
    }

    public RoundRule getRoundRule() {
        return roundRule;
    }
}
