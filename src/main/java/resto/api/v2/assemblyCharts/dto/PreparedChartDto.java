/*
 * Builds a read-only transfer object for a prepared assembly chart, and XML and JSON serialization
 * read its fields directly. The static from method reads a PreparedAssemblyChart. When a
 * department is given, it narrows both the chart's direct write-off store specification and its
 * item list to that department. It then converts each item with PreparedChartItemDto.from and the
 * specification with StoreSpecificationDto.from. The public constructor turns the chart's Date
 * bounds into LocalDate values and represents an unbounded end date as null.
 */
package resto.api.v2.assemblyCharts.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.StoreSpecification;
import resto.back.store.recompute.PreparedAssemblyChart;
import resto.back.store.recompute.PreparedAssemblyChartItem;
import resto.chain.corporation.DepartmentEntity;
import resto.db.ConstructorWithoutArgs;
import resto.utils.DateUtils;

/**
 * Only annotated fields go to XML, and Jackson reads and writes the private final fields directly
 * while ignoring the getters, so renaming a field changes its wire name in both formats.
 */
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PreparedChartDto {
    @XmlElement
    @Nullable
    private final UUID id;
    @XmlElement
    @NotNull
    private final UUID assembledProductId;
    @XmlElement
    @NotNull
    private final LocalDate dateFrom;
    @XmlElement
    @Nullable
    private final LocalDate dateTo;
    /**
     * Null when the specification handed to the constructor is null; StoreSpecificationDto.from
     * turns a null specification into null.
     */
    @XmlElement
    @Nullable
    private final StoreSpecificationDto effectiveDirectWriteoffStoreSpecification;
    @XmlElement
    @NotNull
    private final ProductSizeAssemblyStrategyDto productSizeAssemblyStrategy;
    /**
     * Written in XML as an items element that wraps one item element per entry.
     */
    @XmlElementWrapper(name = "items")
    @XmlElement(name = "item")
    @NotNull
    private final List<PreparedChartItemDto> items;

    /**
     * Leaves every field null for the no-argument creation path marked ConstructorWithoutArgs;
     * until the fields are filled, even the getters marked NotNull return null.
     */
    @ConstructorWithoutArgs
    protected PreparedChartDto() {
        id = null;
        assembledProductId = null;
        dateFrom = null;
        dateTo = null;
        items = null;
        effectiveDirectWriteoffStoreSpecification = null;
        productSizeAssemblyStrategy = null;
    }

    public PreparedChartDto(
        @Nullable UUID id,
        @NotNull UUID assembledProductId,
        @NotNull Date dateFrom,
        @NotNull Date dateTo,
        @Nullable StoreSpecificationDto effectiveDirectWriteoffStoreSpecification,
        @NotNull ProductSizeAssemblyStrategyDto productSizeAssemblyStrategy,
        @NotNull List<PreparedChartItemDto> items
    ) {
        this.id = id;
        this.assembledProductId = assembledProductId;
        this.dateFrom = DateUtils.toLocalDate(dateFrom);
        // An end date equal to DateUtils.MAX_DATE marks an open-ended chart and becomes null. For
        // example, a chart whose dateTo is MAX_DATE serializes with no end date, while any other
        // end date is converted the same way as dateFrom.
        this.dateTo = DateUtils.MAX_DATE.equals(dateTo) ? null : DateUtils.toLocalDate(dateTo);
        this.effectiveDirectWriteoffStoreSpecification = effectiveDirectWriteoffStoreSpecification;
        this.productSizeAssemblyStrategy = productSizeAssemblyStrategy;
        this.items = items;
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    @NotNull
    public UUID getAssembledProductId() {
        return assembledProductId;
    }

    @NotNull
    public LocalDate getDateFrom() {
        return dateFrom;
    }

    @Nullable
    public LocalDate getDateTo() {
        return dateTo;
    }

    @Nullable
    public StoreSpecificationDto getEffectiveDirectWriteoffStoreSpecification() {
        return effectiveDirectWriteoffStoreSpecification;
    }

    @NotNull
    public ProductSizeAssemblyStrategyDto getProductSizeAssemblyStrategy() {
        return productSizeAssemblyStrategy;
    }

    @NotNull
    public List<PreparedChartItemDto> getItems() {
        return items;
    }

    /**
     * A null department exports the whole chart unchanged. A non-null department is also passed to
     * each item conversion, so item store specifications are narrowed the same way.
     */
    public static @NotNull PreparedChartDto from(
        @NotNull PreparedAssemblyChart preparedAssemblyChart,
        @Nullable DepartmentEntity department
    ) {
        // asSatisfiedBy is applied to the chart's specification only when a department is given;
        // without one, the specification is forwarded as it is.
        StoreSpecification storeSpecification = department == null ? preparedAssemblyChart.getEffectiveDirectWriteoffStoreSpecification()
            : preparedAssemblyChart.getEffectiveDirectWriteoffStoreSpecification().asSatisfiedBy(department);

        // getItemsForDepartment replaces the full item list, so a department filter can drop
        // items, and an empty collection yields an empty items list rather than null.
        Collection<PreparedAssemblyChartItem> items = department == null ? preparedAssemblyChart.getItems()
            : preparedAssemblyChart.getItemsForDepartment(department);

        List<PreparedChartItemDto> itemDtos = items.stream()
            .map(pci -> PreparedChartItemDto.from(pci, department))
            .collect(Collectors.toList());

        return new PreparedChartDto(
            preparedAssemblyChart.getId().toUUID(),
            preparedAssemblyChart.getProduct().getId().toUUID(),
            preparedAssemblyChart.getDateFrom(),
            preparedAssemblyChart.getDateTo(),
            StoreSpecificationDto.from(storeSpecification),
            ProductSizeAssemblyStrategyDto.valueOf(preparedAssemblyChart.getProductSizeAssemblyStrategy()),
            itemDtos
        );
    }
}
