/*
 * Carries one row of a store balance report for JAXB and Jackson: a store, an optional product and
 * amount, and a sum. Serializers create it through the protected no-argument constructor and fill
 * the annotated fields, while other code uses the four-argument constructor and the accessors.
 */
package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlAccessorType(XmlAccessType.NONE)
public class StoreBalanceReportItemDto {
    @XmlElement
    @JsonProperty("store")
    @NotNull
    UUID store;

    @XmlElement
    @JsonProperty("product")
    @Nullable
    UUID product;

    @XmlElement
    @JsonProperty("amount")
    @Nullable
    BigDecimal amount;

    @XmlElement
    @JsonProperty("sum")
    @NotNull
    BigDecimal sum;

    /**
     * Kept for the serializers; an instance made here has a null store and sum until they are set.
     */
    protected StoreBalanceReportItemDto() {
    }

    public StoreBalanceReportItemDto(@NotNull UUID store, @Nullable UUID product,
            @Nullable BigDecimal amount, @NotNull BigDecimal sum) {
        this.store = store;
        this.product = product;
        this.amount = amount;
        this.sum = sum;
    }

    @NotNull
    public UUID getStore() {
        return store;
    }

    public void setStore(@NotNull UUID store) {
        this.store = store;
    }

    @Nullable
    public UUID getProduct() {
        return product;
    }

    public void setProduct(@Nullable UUID product) {
        this.product = product;
    }

    @Nullable
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(@Nullable BigDecimal amount) {
        this.amount = amount;
    }

    @NotNull
    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(@NotNull BigDecimal sum) {
        this.sum = sum;
    }

    /**
     * Prints all four fields, nulls included, via Guava's toStringHelper.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("store", store)
                .add("product", product)
                .add("amount", amount)
                .add("sum", sum)
                .toString();
    }
}
