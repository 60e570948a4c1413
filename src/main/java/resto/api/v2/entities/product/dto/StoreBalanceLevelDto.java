/*
 * Holds one store's minimum and maximum balance levels, serialized through its fields. ProductDto
 * creates one per store with only the store id, then sets the minimum and maximum in separate
 * passes, so either level stays null when the store appears in only one source map.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

import resto.db.Guid;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class StoreBalanceLevelDto {
    /**
     * Unlike the UUID fields of the other DTOs, the store id is kept as a Guid.
     */
    private Guid storeId;
    private BigDecimal minBalanceLevel;
    private BigDecimal maxBalanceLevel;

    @SuppressWarnings("unused")
    protected StoreBalanceLevelDto() {
    }

    public StoreBalanceLevelDto(Guid storeId) {
        this.storeId = storeId;
    }

    public Guid getStoreId() {
        return storeId;
    }

    public void setStoreId(Guid storeId) {
        this.storeId = storeId;
    }

    public BigDecimal getMinBalanceLevel() {
        return minBalanceLevel;
    }

    public void setMinBalanceLevel(BigDecimal minBalanceLevel) {
        this.minBalanceLevel = minBalanceLevel;
    }

    public BigDecimal getMaxBalanceLevel() {
        return maxBalanceLevel;
    }

    public void setMaxBalanceLevel(BigDecimal maxBalanceLevel) {
        this.maxBalanceLevel = maxBalanceLevel;
    }
}
