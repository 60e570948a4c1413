/*
 * Carries one line of a prepared assembly chart: the product, its optional size specification, the
 * amount, a sort weight and an optional store specification. PreparedChartDto.from calls the
 * static from method once per chart item with the same department. The fields are serialized
 * directly for XML and JSON, in the same way as the chart.
 */
package resto.api.v2.assemblyCharts.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.StoreSpecification;
import resto.back.store.recompute.PreparedAssemblyChartItem;
import resto.chain.corporation.DepartmentEntity;
import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PreparedChartItemDto {
    @XmlElement
    @Nullable
    private final UUID id;

    /**
     * A primitive, so it is written even when never set; the no-argument constructor leaves it at
     * zero.
     */
    @XmlElement
    private final double sortWeight;

    @XmlElement
    @NotNull
    private final UUID productId;

    /**
     * Holds only the id of the item's product size specification, or null when the item has none.
     */
    @XmlElement
    @Nullable
    private final UUID productSizeSpecification;

    @XmlElement
    @Nullable
    private final StoreSpecificationDto storeSpecification;

    @XmlElement
    @NotNull
    private final BigDecimal amount;

    /**
     * Leaves the object fields null and sortWeight at zero for the no-argument creation path.
     */
    @ConstructorWithoutArgs
    protected PreparedChartItemDto() {
        id = null;
        sortWeight = 0d;
        productId = null;
        productSizeSpecification = null;
        storeSpecification = null;
        amount = null;
    }

    public PreparedChartItemDto(
        @Nullable UUID id,
        double sortWeight,
        @NotNull UUID productId,
        @Nullable UUID productSizeSpecification,
        @Nullable StoreSpecificationDto storeSpecification,
        @NotNull BigDecimal amount
    ) {
        this.id = id;
        this.sortWeight = sortWeight;
        this.productId = productId;
        this.productSizeSpecification = productSizeSpecification;
        this.storeSpecification = storeSpecification;
        this.amount = amount;
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public double getSortWeight() {
        return sortWeight;
    }

    @NotNull
    public UUID getProductId() {
        return productId;
    }

    @Nullable
    public UUID getProductSizeSpecification() {
        return productSizeSpecification;
    }

    @Nullable
    public StoreSpecificationDto getStoreSpecification() {
        return storeSpecification;
    }

    @NotNull
    public BigDecimal getAmount() {
        return amount;
    }

    public static @NotNull PreparedChartItemDto from(
        @NotNull PreparedAssemblyChartItem item,
        @Nullable DepartmentEntity department
    ) {
        // The item gets a store specification only when both the specification entity and its
        // inner specification are non-null. The department is passed to asSatisfiedBy even when it
        // is null, unlike the chart-level conversion, which skips that call when there is no
        // department.
        StoreSpecification storeSpecification = item.getStoreSpecificationEntity() == null || item.getStoreSpecificationEntity().getStoreSpecification() == null ?
            null : item.getStoreSpecificationEntity().getStoreSpecification().asSatisfiedBy(department);

        return new PreparedChartItemDto(
            item.getId().toUUID(),
            item.getSortWeight(),
            item.getProduct().getId().toUUID(),
            item.getProductSizeSpecification() == null ? null : item.getProductSizeSpecification().getId().toUUID(),
            StoreSpecificationDto.from(storeSpecification),
            item.getAmount()
        );
    }
}
