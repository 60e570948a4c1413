/*
 * Holds a product's recipe for a half-open date span: the items going into it, how the product is
 * written off, the assembled amount, and free-text technology notes. Items are attached through
 * addItem, which also sets each item's link back to the chart; adding straight to the list from
 * getItems leaves that link unset. Department-aware callers pick items by their store
 * specification and fall back to the base items.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.recompute.ProductSizeAssemblyStrategy;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.DateUtils;

/**
 * The assembly chart (recipe) of a product for a period [dateFrom, dateTo): the amounts of the items that make the
 * assembled amount of the product. An open period ends at {@link DateUtils#MAX_DATE}.
 */
@RootCachedEntity
public class AssemblyChart extends PersistedEntity {

    private Product product;
    private Date dateFrom;
    /**
     * A new chart stays open-ended until setDateTo closes it.
     */
    private Date dateTo = DateUtils.MAX_DATE;
    /**
     * By default the items make one unit of the product.
     */
    private BigDecimal assembledAmount = BigDecimal.ONE;
    /**
     * With the default ASSEMBLE, no department writes the product off directly unless
     * directWriteoffStoreSpecification is set.
     */
    private ProductWriteoffStrategy writeoffStrategy = ProductWriteoffStrategy.ASSEMBLE;
    /** The departments in which the product is written off itself; null: as the write-off strategy says. */
    @Nullable
    private StoreSpecification directWriteoffStoreSpecification;
    private ProductSizeAssemblyStrategy productSizeAssemblyStrategy;
    private List<AssemblyChartItem> items = new ArrayList<>();
    private String technologyDescription;
    private String description;
    private String appearance;
    private String organoleptic;
    private String outputComment;

    protected AssemblyChart() {
    }

    public AssemblyChart(@NotNull Guid id, @NotNull Date dateFrom, @NotNull Product product,
                         @NotNull ProductSizeAssemblyStrategy productSizeAssemblyStrategy) {
        super(id);
        this.dateFrom = dateFrom;
        this.product = product;
        this.productSizeAssemblyStrategy = productSizeAssemblyStrategy;
    }

    public Product getProduct() {
        return product;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    /**
     * Package-private, so only code in this package can move the start date.
     */
    void setDateFrom(@NotNull Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@NotNull Date dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Overlap test for the half-open spans [dateFrom, dateTo) and [from, to). A chart of days 1 to
     * 10 and a query of 10 to 15 do not intersect: dateFrom 1 is before 15, but dateTo 10 is not
     * after 10.
     */
    public boolean intersects(@NotNull Date from, @NotNull Date to) {
        return dateFrom.before(to) && dateTo.after(from);
    }

    public BigDecimal getAssembledAmount() {
        return assembledAmount;
    }

    public void setAssembledAmount(@NotNull BigDecimal assembledAmount) {
        this.assembledAmount = assembledAmount;
    }

    public ProductWriteoffStrategy getWriteoffStrategy() {
        return writeoffStrategy;
    }

    public void setWriteoffStrategy(@NotNull ProductWriteoffStrategy writeoffStrategy) {
        this.writeoffStrategy = writeoffStrategy;
    }

    public void setDirectWriteoffStoreSpecification(@Nullable StoreSpecification directWriteoffStoreSpecification) {
        this.directWriteoffStoreSpecification = directWriteoffStoreSpecification;
    }

    /**
     * The departments in which the product is written off itself rather than as its items: those set, else every
     * department for the strategy DIRECT and none for ASSEMBLE.
     */
    @NotNull
    public StoreSpecification getEffectiveDirectWriteoffStoreSpecification() {
        if (directWriteoffStoreSpecification != null) {
            return directWriteoffStoreSpecification;
        }
        // An explicit specification wins even over DIRECT. Any strategy other than DIRECT yields
        // none here.
        return writeoffStrategy == ProductWriteoffStrategy.DIRECT ? StoreSpecification.all() : StoreSpecification.none();
    }

    public ProductSizeAssemblyStrategy getProductSizeAssemblyStrategy() {
        return productSizeAssemblyStrategy;
    }

    @NotNull
    public List<AssemblyChartItem> getItems() {
        // Returns the live list, so changes made by callers change the chart.
        return items;
    }

    public void addItem(@NotNull AssemblyChartItem item) {
        // The back-link is set before the add. An item taken from another chart is re-pointed to
        // this one.
        item.setChart(this);
        items.add(item);
    }

    /**
     * The items meant for the department's stores, or, when the chart has none for them, its base items (those
     * without a store specification).
     */
    @NotNull
    public List<AssemblyChartItem> getItemsForDepartmentOrBaseItems(@Nullable DepartmentEntity department) {
        // A null department gives an empty specific list, which leads to the base items. An item
        // matches when its specification is non-null and accepts the department.
        List<AssemblyChartItem> specific = department == null ? new ArrayList<>() : items.stream()
                .filter(item -> item.getStoreSpecification() != null && item.getStoreSpecification().isSatisfiedBy(department))
                .collect(Collectors.toList());
        // Example: item A is for department X and item B is base. X gets [A], another department Y
        // gets [B], and null gets [B]. Base items are never mixed into a non-empty specific list.
        return !specific.isEmpty() ? specific
                : items.stream().filter(item -> item.getStoreSpecification() == null).collect(Collectors.toList());
    }

    public String getTechnologyDescription() {
        return technologyDescription;
    }

    public void setTechnologyDescription(String technologyDescription) {
        this.technologyDescription = technologyDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public String getOrganoleptic() {
        return organoleptic;
    }

    public void setOrganoleptic(String organoleptic) {
        this.organoleptic = organoleptic;
    }

    public String getOutputComment() {
        return outputComment;
    }

    public void setOutputComment(String outputComment) {
        this.outputComment = outputComment;
    }
}
