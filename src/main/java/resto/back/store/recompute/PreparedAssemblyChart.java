package resto.back.store.recompute;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductWriteoffStrategy;
import resto.back.store.Store;
import resto.back.store.StoreSpecification;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * The assembly chart of a product for a period in which neither it nor the charts of its items change, expanded down
 * to the products written off for one unit of it.
 */
@RootCachedEntity
public class PreparedAssemblyChart extends PersistedEntity {

    private Product product;
    private Date dateFrom;
    /**
     * Exclusive end: the chart is in force on [dateFrom, dateTo), as the table's lookups test.
     */
    private Date dateTo;
    /**
     * The departments where the product is written off itself rather than as its items.
     */
    private StoreSpecification effectiveDirectWriteoffStoreSpecification;
    private ProductSizeAssemblyStrategy productSizeAssemblyStrategy;
    /**
     * Already expanded to every depth. Each item's sortWeight is its position in this list.
     */
    private List<PreparedAssemblyChartItem> items = new ArrayList<>();

    protected PreparedAssemblyChart() {
    }

    PreparedAssemblyChart(@NotNull Guid id, @NotNull Product product, @NotNull Date dateFrom, @NotNull Date dateTo,
                          @NotNull StoreSpecification effectiveDirectWriteoffStoreSpecification,
                          @NotNull ProductSizeAssemblyStrategy productSizeAssemblyStrategy) {
        super(id);
        this.product = product;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.effectiveDirectWriteoffStoreSpecification = effectiveDirectWriteoffStoreSpecification;
        this.productSizeAssemblyStrategy = productSizeAssemblyStrategy;
    }

    public Product getProduct() {
        return product;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    @NotNull
    public StoreSpecification getEffectiveDirectWriteoffStoreSpecification() {
        return effectiveDirectWriteoffStoreSpecification;
    }

    /**
     * DIRECT where the product is written off itself in the store's department, else ASSEMBLE.
     */
    @NotNull
    public ProductWriteoffStrategy getWriteoffStrategyFor(@NotNull Store store) {
        // A store whose department the specification does not satisfy gets ASSEMBLE.
        return effectiveDirectWriteoffStoreSpecification.isSatisfiedBy(store.getDepartment())
                ? ProductWriteoffStrategy.DIRECT : ProductWriteoffStrategy.ASSEMBLE;
    }

    public ProductSizeAssemblyStrategy getProductSizeAssemblyStrategy() {
        return productSizeAssemblyStrategy;
    }

    @NotNull
    public List<PreparedAssemblyChartItem> getItems() {
        return items;
    }

    /**
     * The items written off in the stores of the department.
     */
    @NotNull
    public List<PreparedAssemblyChartItem> getItemsForDepartment(@Nullable DepartmentEntity department) {
        // An item with no store specification counts everywhere. An item with one never counts for
        // a null department.
        return items.stream().filter(item -> item.getStoreSpecificationEntity() == null || department != null
                        && item.getStoreSpecificationEntity().getStoreSpecification().isSatisfiedBy(department))
                .collect(Collectors.toList());
    }

    /**
     * Takes the period end, write-off departments, strategy and items of the other chart.
     */
    void copyContent(@NotNull PreparedAssemblyChart other) {
        // The id, product and dateFrom stay, so the chart is still found by the same start date.
        // The items list is shared with the other chart, not copied.
        dateTo = other.dateTo;
        effectiveDirectWriteoffStoreSpecification = other.effectiveDirectWriteoffStoreSpecification;
        productSizeAssemblyStrategy = other.productSizeAssemblyStrategy;
        items = other.items;
    }
}
