/*
 * Converts assembly chart items between the stored entity and a transfer object that is written to
 * XML and JSON. from() reads an entity, resolves its store specification for a department, and
 * copies ids, amounts and package data. to() goes the other way: it looks up the product and
 * product size by UUID and builds a new entity. The id, product, specification and the three main
 * amounts are final and set in a constructor. The numbered amounts, package count and package type
 * are filled in afterwards through setters.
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

import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.AssemblyChartItem;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.StoreSpecification;
import resto.chain.corporation.DepartmentEntity;
import resto.db.ConstructorWithoutArgs;
import resto.db.Guid;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssemblyChartItemDto {

    /**
     * A null id makes to() generate a fresh Guid instead of reusing one.
     */
    @XmlElement
    private final @Nullable UUID id;

    /**
     * Held as a double, but to() casts it to int for the entity, so a fractional weight such as
     * 2.9 is truncated to 2.
     */
    @XmlElement
    private final double sortWeight;

    @XmlElement
    private final @NotNull UUID productId;

    /**
     * Only the UUID of the product size is carried; to() turns it back into an entity through the
     * cached resolver.
     */
    @XmlElement
    private final @Nullable UUID productSizeSpecification;

    /**
     * Already resolved against the department that was passed to from().
     */
    @XmlElement
    private final @Nullable StoreSpecificationDto storeSpecification;

    @XmlElement
    private final @NotNull BigDecimal amountIn;

    @XmlElement
    private final @NotNull BigDecimal amountMiddle;

    @XmlElement
    private final @NotNull BigDecimal amountOut;

    /**
     * The numbered in/out amounts are not constructor arguments, so both from() and to() copy them
     * one by one after construction; they may be null.
     */
    @XmlElement
    private BigDecimal amountIn1;

    @XmlElement
    private BigDecimal amountOut1;

    @XmlElement
    private BigDecimal amountIn2;

    @XmlElement
    private BigDecimal amountOut2;

    @XmlElement
    private BigDecimal amountIn3;

    @XmlElement
    private BigDecimal amountOut3;

    @XmlElement
    private BigDecimal packageCount;

    /**
     * A null value here corresponds to the entity's Guid.EMPTY: from() maps EMPTY or null to null,
     * and to() maps null back to EMPTY.
     */
    @XmlElement
    private @Nullable UUID packageTypeId;

    @ConstructorWithoutArgs
    protected AssemblyChartItemDto() {
        this.id = null;
        this.productId = null;
        this.productSizeSpecification = null;
        this.storeSpecification = null;
        this.amountIn = null;
        this.amountMiddle = null;
        this.amountOut = null;
        this.sortWeight = 0;
    }

    public AssemblyChartItemDto(@Nullable UUID id,
                                double sortWeight,
                                @NotNull UUID productId,
                                @Nullable UUID productSizeSpecification,
                                @Nullable StoreSpecificationDto storeSpecification,
                                @NotNull BigDecimal amountIn,
                                @NotNull BigDecimal amountMiddle,
                                @NotNull BigDecimal amountOut) {
        this.id = id;
        this.sortWeight = sortWeight;
        this.productId = productId;
        this.productSizeSpecification = productSizeSpecification;
        this.storeSpecification = storeSpecification;
        this.amountIn = amountIn;
        this.amountMiddle = amountMiddle;
        this.amountOut = amountOut;
    }

    /**
     * The department may be null and is passed straight to asSatisfiedBy; the store specification
     * and product size are read only when the entity has them, and otherwise stay null.
     */
    public @NotNull static AssemblyChartItemDto from(@NotNull final AssemblyChartItem item, @Nullable final DepartmentEntity department) {
        final StoreSpecification storeSpecification =
                item.getStoreSpecification() == null ? null : item.getStoreSpecification().asSatisfiedBy(department);
        final AssemblyChartItemDto itemDto = new AssemblyChartItemDto(
                item.getId().toUUID(),
                item.getSortWeight(),
                item.getProduct().getId().toUUID(),
                item.getProductSizeSpecification() == null ? null : item.getProductSizeSpecification().getId().toUUID(),
                StoreSpecificationDto.from(storeSpecification),
                item.getAmountIn(),
                item.getAmountMiddle(),
                item.getAmountOut()
        );
        // These values come after construction because the constructor does not take them.
        itemDto.setAmountIn1(item.getAmountIn1());
        itemDto.setAmountIn2(item.getAmountIn2());
        itemDto.setAmountIn3(item.getAmountIn3());
        itemDto.setAmountOut1(item.getAmountOut1());
        itemDto.setAmountOut2(item.getAmountOut2());
        itemDto.setAmountOut3(item.getAmountOut3());
        itemDto.setPackageCount(item.getPackageCount());
        Guid containerId = item.getPackageTypeId();
        // An entity with Guid.EMPTY as its package type gets null here, exactly as an entity with
        // no package type does, so clients never see the empty id.
        itemDto.setPackageTypeId(containerId != null && !containerId.equals(Guid.EMPTY) ? containerId.toUUID() : null);
        return itemDto;
    }

    /**
     * When createNewId is true or the dto has no id, Guid.next() supplies a new identity;
     * otherwise the dto's UUID is reused, so the same dto can either update an entity or produce a
     * copy of it.
     */
    public static AssemblyChartItem to(final AssemblyChartItemDto itemDto, final boolean createNewId) {
        final Guid itemId = createNewId || itemDto.getId() == null ? Guid.next() : Guid.fromUUID(itemDto.getId());
        final Product product = EntityResolverHelper.resolveProduct(itemDto.getProductId(), null, false);
        final ProductSize productSize = itemDto.getProductSizeSpecification() == null ? null
                : EntityResolverHelper.resolveCachedEntity(ProductSize.class, itemDto.getProductSizeSpecification());
        // Reverses the mapping in from(): a missing package type becomes Guid.EMPTY, not null.
        Guid packageType = itemDto.getPackageTypeId() == null ? Guid.EMPTY : Guid.fromUUID(itemDto.getPackageTypeId());
        // The (int) cast on sortWeight drops any fraction, so weights do not round-trip exactly
        // unless they are whole numbers.
        final AssemblyChartItem assemblyChartItem = new AssemblyChartItem(
                itemId,
                product,
                productSize,
                itemDto.getAmountIn(),
                itemDto.getAmountMiddle(),
                itemDto.getAmountOut(),
                (int) itemDto.getSortWeight(),
                itemDto.getPackageCount(),
                packageType);
        // The entity constructor does not take the store specification or the numbered amounts, so
        // they are set here, after construction.
        assemblyChartItem.setStoreSpecification(StoreSpecificationDto.to(itemDto.getStoreSpecification()));
        assemblyChartItem.setAmountIn1(itemDto.getAmountIn1());
        assemblyChartItem.setAmountOut1(itemDto.getAmountOut1());
        assemblyChartItem.setAmountIn2(itemDto.getAmountIn2());
        assemblyChartItem.setAmountOut2(itemDto.getAmountOut2());
        assemblyChartItem.setAmountIn3(itemDto.getAmountIn3());
        assemblyChartItem.setAmountOut3(itemDto.getAmountOut3());
        return assemblyChartItem;
    }

    public @Nullable UUID getId() {
        return id;
    }

    public double getSortWeight() {
        return sortWeight;
    }

    public @NotNull UUID getProductId() {
        return productId;
    }

    public @Nullable UUID getProductSizeSpecification() {
        return productSizeSpecification;
    }

    public @Nullable StoreSpecificationDto getStoreSpecification() {
        return storeSpecification;
    }

    public @NotNull BigDecimal getAmountIn() {
        return amountIn;
    }

    public @NotNull BigDecimal getAmountMiddle() {
        return amountMiddle;
    }

    public @NotNull BigDecimal getAmountOut() {
        return amountOut;
    }

    public BigDecimal getAmountIn1() {
        return amountIn1;
    }

    /**
     * The parameter is named amountIn, but it writes only amountIn1; the other numbered setters
     * follow the same pattern.
     */
    public void setAmountIn1(BigDecimal amountIn) {
        this.amountIn1 = amountIn;
    }

    public BigDecimal getAmountOut1() {
        return amountOut1;
    }

    public void setAmountOut1(BigDecimal amountOut) {
        this.amountOut1 = amountOut;
    }

    public BigDecimal getAmountIn2() {
        return amountIn2;
    }

    public void setAmountIn2(BigDecimal amountIn) {
        this.amountIn2 = amountIn;
    }

    public BigDecimal getAmountOut2() {
        return amountOut2;
    }

    public void setAmountOut2(BigDecimal amountOut) {
        this.amountOut2 = amountOut;
    }

    public BigDecimal getAmountIn3() {
        return amountIn3;
    }

    public void setAmountIn3(BigDecimal amountIn) {
        this.amountIn3 = amountIn;
    }

    public BigDecimal getAmountOut3() {
        return amountOut3;
    }

    public void setAmountOut3(BigDecimal amountOut) {
        this.amountOut3 = amountOut;
    }

    public BigDecimal getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(BigDecimal packageCount) {
        this.packageCount = packageCount;
    }

    /**
     * Returns null both when the entity had no package type and when it had Guid.EMPTY.
     */
    public @Nullable UUID getPackageTypeId() {
        return packageTypeId;
    }

    public void setPackageTypeId(@Nullable UUID packageTypeId) {
        this.packageTypeId = packageTypeId;
    }
}
