package resto.utils;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

/**
 * A value that can be given as a BigDecimal.
 */
public interface EvaluableDecimalValue {

    /**
     * Never null; Decimal gives its value as a plain BigDecimal.
     */
    @NotNull
    BigDecimal toBigDecimal();
}
