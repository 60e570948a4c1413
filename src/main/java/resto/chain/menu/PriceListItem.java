/*
 * A persistent price for one product, optionally of a size, in one department over a period held
 * by TimeTableItem, with sale flags, price, tax category and per-category prices and flags.
 * PriceListBuilder deletes these by department and creates them anew from menu change document
 * lines. Reference and map fields go through custom Hibernate types, and the static properties
 * name fields for criteria queries.
 */
package resto.chain.menu;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Table;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.CachedSwitchable;
import resto.back.pricing.ClientPriceCategory;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.TaxCategory;
import resto.back.timetable.TimeTableItem;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.Property;
import resto.utils.time.PeriodScheduleInfo;

/**
 * The price of a product (of a size) in a department for a period, as the processed menu change document set it; a
 * scheduled price holds only in the periods of its schedule.
 */
@javax.persistence.Entity
@Table(name = "pricelistitem")
public class PriceListItem extends TimeTableItem {

    /**
     * Field names for criteria queries; DEPARTMENT is what the rebuild filters on when it deletes
     * a department's items.
     */
    public static final ComparableProperty<Integer> REVISION_PROPERTY = new ComparableProperty<>("revision");
    public static final ComparableProperty<Date> DATE_TO = new ComparableProperty<>("dateTo");
    public static final Property<DepartmentEntity> DEPARTMENT = new Property<>("department");

    /**
     * Class names of the custom Hibernate types used below; the class parameter given with the
     * first says which Java type the column holds.
     */
    private static final String XML_VALUE_TYPE = "resto.db.hibernate.type.XmlValueType";
    private static final String REFERENCE_TYPE = "resto.db.hibernate.type.ReferenceEntityType";

    @Type(type = REFERENCE_TYPE)
    private DepartmentEntity department;
    @Type(type = REFERENCE_TYPE)
    private Product product;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private ProductSize productSize;
    private boolean included;
    /**
     * Null when the document line set no new price.
     */
    @Nullable
    private BigDecimal price;
    /**
     * Starts disabled with no category; the builder then sets the line's own switchable.
     */
    @Type(type = XML_VALUE_TYPE, parameters = @Parameter(name = "class", value = "resto.back.documents.CachedSwitchable"))
    private CachedSwitchable<TaxCategory> taxCategory = CachedSwitchable.disabled(null);
    /**
     * Both maps start empty; the builder passes in the document line's own map instances, so in
     * memory this item shares them with the line.
     */
    @Type(type = XML_VALUE_TYPE, parameters = @Parameter(name = "class", value = "java.util.Map"))
    private Map<ClientPriceCategory, BigDecimal> pricesForCategories = new LinkedHashMap<>();
    @Type(type = XML_VALUE_TYPE, parameters = @Parameter(name = "class", value = "java.util.Map"))
    private Map<ClientPriceCategory, Boolean> includeForCategories = new LinkedHashMap<>();
    private boolean dishOfDay;
    private boolean flyerProgram;
    /**
     * The id of the menu change document that set this price, kept as an id rather than as a
     * reference.
     */
    @Type(type = "resto.db.hibernate.type.GuidType")
    private Guid documentId;
    /**
     * Copied from the document; when set, the price holds only in the schedule's periods, beside
     * the base price.
     */
    @Nullable
    @Type(type = XML_VALUE_TYPE, parameters = @Parameter(name = "class", value = "resto.utils.time.PeriodScheduleInfo"))
    private PeriodScheduleInfo schedule;

    /**
     * Leaves every field at its default, so department, product and period stay unset.
     */
    protected PriceListItem() {
    }

    /**
     * Sets only identity, place, period, source document and schedule; callers fill in the price,
     * flags, tax category and category maps through setters afterwards.
     */
    public PriceListItem(@NotNull Guid id, @NotNull DepartmentEntity department, @NotNull Product product,
                         @Nullable ProductSize productSize, @NotNull Date dateFrom, @NotNull Date dateTo,
                         @NotNull Guid documentId, @Nullable PeriodScheduleInfo schedule) {
        super(id, dateFrom, dateTo);
        this.department = department;
        this.product = product;
        this.productSize = productSize;
        this.documentId = documentId;
        this.schedule = schedule;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSize() {
        return productSize;
    }

    /**
     * Whether the product is on sale at the price.
     */
    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    @Nullable
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(@Nullable BigDecimal price) {
        this.price = price;
    }

    @NotNull
    public CachedSwitchable<TaxCategory> getTaxCategory() {
        return taxCategory;
    }

    public void setTaxCategory(@NotNull CachedSwitchable<TaxCategory> taxCategory) {
        this.taxCategory = taxCategory;
    }

    @NotNull
    public Map<ClientPriceCategory, BigDecimal> getPricesForCategories() {
        return pricesForCategories;
    }

    /**
     * Stores the map passed in, not a copy.
     */
    public void setPricesForCategories(@NotNull Map<ClientPriceCategory, BigDecimal> pricesForCategories) {
        this.pricesForCategories = pricesForCategories;
    }

    /**
     * The client price categories the product is on sale for (true) or not (false) whatever isIncluded says.
     */
    @NotNull
    public Map<ClientPriceCategory, Boolean> getIncludeForCategories() {
        return includeForCategories;
    }

    public void setIncludeForCategories(@NotNull Map<ClientPriceCategory, Boolean> includeForCategories) {
        this.includeForCategories = includeForCategories;
    }

    public boolean isDishOfDay() {
        return dishOfDay;
    }

    public void setDishOfDay(boolean dishOfDay) {
        this.dishOfDay = dishOfDay;
    }

    public boolean isFlyerProgram() {
        return flyerProgram;
    }

    public void setFlyerProgram(boolean flyerProgram) {
        this.flyerProgram = flyerProgram;
    }

    /**
     * The menu change document that set the price.
     */
    @NotNull
    public Guid getDocumentId() {
        return documentId;
    }

    @Nullable
    public PeriodScheduleInfo getSchedule() {
        return schedule;
    }

    /**
     * True exactly when a schedule was given at construction.
     */
    public boolean isScheduled() {
        return schedule != null;
    }
}
