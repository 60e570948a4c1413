/*
 * Carries a rounding rule as a mode and a precision. The constructor converts the mode through
 * RoundModeDto.of, which throws for an unmapped mode, and takes the precision from the rule
 * unchanged. With default Jackson detection, the public getters and setters define the JSON
 * properties.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

import resto.chain.menu.RoundRule;

@JsonAutoDetect
public class RoundRuleDto {

    private RoundModeDto roundMode;
    private BigDecimal precision;

    /**
     * Leaves both fields null, for reflective creation when deserializing.
     */
    protected RoundRuleDto() {
    }

    public RoundRuleDto(RoundRule roundRule) {
        this.roundMode = RoundModeDto.of(roundRule.getRoundMode());
        this.precision = roundRule.getPrecision();
    }

    public RoundModeDto getRoundMode() {
        return roundMode;
    }

    public void setRoundMode(RoundModeDto roundMode) {
        this.roundMode = roundMode;
    }

    public BigDecimal getPrecision() {
        return precision;
    }

    public void setPrecision(BigDecimal precision) {
        this.precision = precision;
    }
}
