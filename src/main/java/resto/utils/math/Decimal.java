package resto.utils.math;

import java.math.BigDecimal;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.utils.EvaluableDecimalValue;

/**
 * A decimal value that equals another of the same value whatever their scales (1.0 equals 1.00); written as a number.
 */
@XmlJavaTypeAdapter(Decimal.Adapter.class)
public final class Decimal extends BigDecimal implements EvaluableDecimalValue {

    public static final Decimal ZERO = new Decimal(BigDecimal.ZERO);

    private Decimal(BigDecimal value) {
        // Takes the same unscaled value and scale, so the scale is kept.
        super(value.unscaledValue(), value.scale());
    }

    @Contract("null -> null; !null -> !null")
    public static Decimal valueOf(@Nullable BigDecimal value) {
        // A Decimal is returned as is, not copied.
        return value == null ? null : value instanceof Decimal ? (Decimal) value : new Decimal(value);
    }

    /**
     * The same value as a plain BigDecimal.
     */
    @NotNull
    @Override
    public BigDecimal toBigDecimal() {
        return new BigDecimal(unscaledValue(), scale());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BigDecimal && compareTo((BigDecimal) other) == 0;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: trailing zeros are stripped so 1.0 and 1.00 hash alike, and
        // every zero hashes to 0.
        return signum() == 0 ? 0 : stripTrailingZeros().hashCode();
    }

    public static class Adapter extends XmlAdapter<BigDecimal, Decimal> {
        @Override
        public Decimal unmarshal(BigDecimal value) {
            return valueOf(value);
        }

        @Override
        public BigDecimal marshal(Decimal value) {
            // Written as a plain BigDecimal so the XML holds a number.
            return value == null ? null : value.toBigDecimal();
        }
    }
}
