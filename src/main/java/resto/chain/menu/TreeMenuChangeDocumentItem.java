/*
 * One line of a menu change document: a product, optionally of a size, priced for a set of
 * departments, with sale flags, tax category and per-category prices and flags. The document
 * merges lines with equal contents across departments, renumbers them, and keys each department of
 * a line for the price list. PriceListBuilder then turns each surviving period of a line into a
 * PriceListItem through toPriceListItem.
 */
package resto.chain.menu;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.CachedSwitchable;
import resto.back.pricing.ClientPriceCategory;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.TaxCategory;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Entity;
import resto.db.Guid;

/**
 * A line of a menu change document: the price of a product (of a size) in some departments, whether it is on sale,
 * its tax category, its prices and sale flags for client price categories.
 */
public class TreeMenuChangeDocumentItem extends Entity {

    /**
     * The line's position in the document; mergeItems renumbers lines from 0 in merged order
     * through the package-private setter.
     */
    private int num;
    /**
     * A mutable set: mergeItems adds the departments of equal lines to the first such line through
     * the getter.
     */
    private Set<DepartmentEntity> departments;
    private Product product;
    @Nullable
    private ProductSize productSize;
    /**
     * Whether the product is on sale; copied into the price list item's included flag.
     */
    private boolean including;
    @Nullable
    private BigDecimal newPrice;
    private CachedSwitchable<TaxCategory> taxCategory = CachedSwitchable.disabled(null);
    private boolean dishOfDay;
    private boolean flyerProgram;
    private Map<ClientPriceCategory, BigDecimal> pricesForCategories = new LinkedHashMap<>();
    private Map<ClientPriceCategory, Boolean> includeForCategories = new LinkedHashMap<>();

    private TreeMenuChangeDocumentItem() {
    }

    /**
     * The department set is copied into a new LinkedHashSet that keeps its order, so the caller's
     * set and the line's do not share changes.
     */
    public TreeMenuChangeDocumentItem(@NotNull TreeMenuChangeDocument document, int num, @NotNull Set<DepartmentEntity> departments,
                                      @NotNull Product product, @Nullable ProductSize productSize) {
        super(Guid.next());
        this.num = num;
        this.departments = new LinkedHashSet<>(departments);
        this.product = product;
        this.productSize = productSize;
    }

    public int getNum() {
        return num;
    }

    void setNum(int num) {
        this.num = num;
    }

    @NotNull
    public Set<DepartmentEntity> getDepartments() {
        return departments;
    }

    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSize() {
        return productSize;
    }

    public boolean isIncluding() {
        return including;
    }

    public void setIncluding(boolean including) {
        this.including = including;
    }

    @Nullable
    public BigDecimal getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(@Nullable BigDecimal newPrice) {
        this.newPrice = newPrice;
    }

    @NotNull
    public CachedSwitchable<TaxCategory> getTaxCategory() {
        return taxCategory;
    }

    public void setTaxCategory(@NotNull CachedSwitchable<TaxCategory> taxCategory) {
        this.taxCategory = taxCategory;
    }

    public boolean isDishOfDay() {
        return dishOfDay;
    }

    /**
     * Null is false.
     */
    public void setDishOfDay(@Nullable Boolean dishOfDay) {
        this.dishOfDay = Boolean.TRUE.equals(dishOfDay);
    }

    public boolean isFlyerProgram() {
        return flyerProgram;
    }

    /**
     * As with dishOfDay, only Boolean.TRUE sets the flag; null and false clear it.
     */
    public void setFlyerProgram(@Nullable Boolean flyerProgram) {
        this.flyerProgram = Boolean.TRUE.equals(flyerProgram);
    }

    @NotNull
    public Map<ClientPriceCategory, BigDecimal> getPricesForCategories() {
        return pricesForCategories;
    }

    public void setPricesForCategories(@NotNull Map<ClientPriceCategory, BigDecimal> pricesForCategories) {
        this.pricesForCategories = pricesForCategories;
    }

    @NotNull
    public Map<ClientPriceCategory, Boolean> getIncludeForCategories() {
        return includeForCategories;
    }

    public void setIncludeForCategories(@NotNull Map<ClientPriceCategory, Boolean> includeForCategories) {
        this.includeForCategories = includeForCategories;
    }

    /**
     * What the line sets, apart from its departments: lines with equal contents may be one line for all their
     * departments.
     */
    List<Object> getContents() {
        // The price is stripped of trailing zeros because BigDecimal.equals tells scales apart;
        // 150.0 and 150 both become 1.5E+2, so two lines that differ only in that way merge. The
        // tax category is compared by its raw value and enabled flag, and the maps by Map.equals.
        return Arrays.asList(product, productSize, including, newPrice == null ? null : newPrice.stripTrailingZeros(),
                taxCategory.getRaw(), taxCategory.isEnabled(), dishOfDay, flyerProgram, pricesForCategories, includeForCategories);
    }

    /**
     * The price the line sets in the department for the period.
     */
    @NotNull
    PriceListItem toPriceListItem(@NotNull TreeMenuChangeDocument document, @NotNull DepartmentEntity department,
                                  @NotNull Date dateFrom, @NotNull Date dateTo) {
        // Each call draws a fresh id and takes the document's id and schedule, so every surviving
        // period piece of a line becomes its own price list item.
        PriceListItem item = new PriceListItem(Guid.next(), department, product, productSize, dateFrom, dateTo,
                document.getId(), document.getSchedule());
        item.setIncluded(including);
        item.setPrice(newPrice);
        // The tax category and both category maps are passed by reference, not copied, so the new
        // item shares them with this line.
        item.setTaxCategory(taxCategory);
        item.setPricesForCategories(pricesForCategories);
        item.setIncludeForCategories(includeForCategories);
        item.setDishOfDay(dishOfDay);
        item.setFlyerProgram(flyerProgram);
        return item;
    }
}
