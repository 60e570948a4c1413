package resto.chain.menu;

import java.math.BigDecimal;

/**
 * A rounding of prices: to a multiple of the precision, in the mode.
 */
public class RoundRule {

    private RoundMode roundMode;
    private BigDecimal precision;

    private RoundRule() {
    }

    public RoundMode getRoundMode() {
        return roundMode;
    }

    /**
     * The step prices round to a multiple of, e.g. 0.50 turns 12.30 into 12.50 when rounding up.
     */
    public BigDecimal getPrecision() {
        return precision;
    }
}
