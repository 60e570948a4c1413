package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.Nullable;

/**
 * A balance level of a product on one store; an unassigned one falls back to the product's default level.
 */
public class StoreLevelValue {

    @Nullable
    private BigDecimal value;

    private StoreLevelValue() {
    }

    public StoreLevelValue(@Nullable BigDecimal value) {
        this.value = value;
    }

    @Nullable
    public BigDecimal getValue() {
        return value;
    }

    /**
     * Null means unassigned, so the product's default level applies. Zero is an assigned level.
     */
    public boolean isValueAssigned() {
        return value != null;
    }
}
