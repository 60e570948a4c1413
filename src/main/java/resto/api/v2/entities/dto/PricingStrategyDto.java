/*
 * Flattens a pricing strategy object into a tagged JSON shape: a type plus whichever of delta,
 * percent and round rule applies. The static of method checks the runtime class and unwraps a
 * rounding strategy one level to reach its base strategy. It fills only the fields that type uses,
 * so NON_NULL drops the rest. Strategy classes it does not match raise a RestoException.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.back.pricing.AbsoluteValuePricingStrategy;
import resto.back.pricing.PercentPricingStrategy;
import resto.back.pricing.PricingStrategy;
import resto.back.pricing.RoundingPricingStrategy;

@JsonAutoDetect
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PricingStrategyDto {

    private PricingStrategyTypeDto type;
    /**
     * Set only for ABSOLUTE_VALUE and ROUNDING_ABSOLUTE_VALUE. Otherwise it stays null and is
     * omitted.
     */
    @Nullable
    private BigDecimal delta;
    /**
     * Set only for PERCENT and ROUNDING_PERCENT.
     */
    @Nullable
    private BigDecimal percent;
    /**
     * Set only for the two ROUNDING types, from the wrapper's rule.
     */
    @Nullable
    private RoundRuleDto roundRule;

    protected PricingStrategyDto() {
    }

    public PricingStrategyTypeDto getType() {
        return type;
    }

    public void setType(PricingStrategyTypeDto type) {
        this.type = type;
    }

    @Nullable
    public BigDecimal getDelta() {
        return delta;
    }

    public void setDelta(@Nullable BigDecimal delta) {
        this.delta = delta;
    }

    @Nullable
    public BigDecimal getPercent() {
        return percent;
    }

    public void setPercent(@Nullable BigDecimal percent) {
        this.percent = percent;
    }

    @Nullable
    public RoundRuleDto getRoundRule() {
        return roundRule;
    }

    public void setRoundRule(@Nullable RoundRuleDto roundRule) {
        this.roundRule = roundRule;
    }

    /**
     * The instanceof checks pick the type tag. For example, a rounding strategy wrapping a percent
     * strategy yields ROUNDING_PERCENT. Its percent comes from the base strategy, its roundRule
     * from the wrapper, and delta stays null.
     */
    public static PricingStrategyDto of(PricingStrategy pricingStrategy) {
        PricingStrategyDto result = new PricingStrategyDto();
        if (pricingStrategy instanceof AbsoluteValuePricingStrategy) {
            result.type = PricingStrategyTypeDto.ABSOLUTE_VALUE;
            result.delta = ((AbsoluteValuePricingStrategy)pricingStrategy).getDelta();
        } else if (pricingStrategy instanceof PercentPricingStrategy) {
            result.type = PricingStrategyTypeDto.PERCENT;
            result.percent = ((PercentPricingStrategy)pricingStrategy).getPercent();
        } else if (pricingStrategy instanceof RoundingPricingStrategy) {
            RoundingPricingStrategy strategy = (RoundingPricingStrategy)pricingStrategy;
            PricingStrategy baseStrategy = strategy.getBaseStrategy();
            // Only one level of wrapping is read. A base strategy that is itself a rounding
            // strategy, or any other class, falls through to the exception below.
            if (baseStrategy instanceof AbsoluteValuePricingStrategy) {
                result.type = PricingStrategyTypeDto.ROUNDING_ABSOLUTE_VALUE;
                result.delta = ((AbsoluteValuePricingStrategy)baseStrategy).getDelta();
            } else if (baseStrategy instanceof PercentPricingStrategy) {
                result.type = PricingStrategyTypeDto.ROUNDING_PERCENT;
                result.percent = ((PercentPricingStrategy)baseStrategy).getPercent();
            } else {
                throw RestoException.format("Unknown pricing strategy %s.", pricingStrategy);
            }
            // Reached only after a known base type matched, so a failed conversion never gets as
            // far as building a round rule.
            result.roundRule = new RoundRuleDto(strategy.getRoundRule());
        } else {
            throw RestoException.format("Unknown pricing strategy %s.", pricingStrategy);
        }
        return result;
    }
}
