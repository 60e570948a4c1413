/*
 * Shared state of products and groups in the nomenclature tree: article and fast code, parent
 * link, display colours and image, accounting and tax categories, price markups, modifiers, custom
 * category values, producers and per-store balance limits. Subclasses answer isProduct, and
 * ProductGroup overrides the colour getters to fall back to white and black. The parent link
 * points upward only; a group finds its children by scanning all entities for ones whose parent
 * equals it, and getProductGroupTree follows the link to the root. Map and list fields start empty
 * for either constructor, so putters and adders work on a fresh instance.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.images.SavedImageInfo;
import resto.back.store.alcohol.AlcoholClass;
import resto.chain.corporation.Department;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.ChoiceBinding;
import resto.front.User;
import resto.utils.RGBColor;

/**
 * An element of the nomenclature tree: a product or a group of products. The article (num) identifies it among its
 * kind; the fast code is typed on the front to find it.
 */
@RootCachedEntity
public abstract class ProductTreeEntity extends LocalizableNamePersistedEntity {

    /**
     * Article: ProductsService fills it with a number padded to at least five digits and refuses
     * it when another entity of the same kind already holds it.
     */
    private String num;
    /**
     * Fast code: generated values are decimal strings no greater than
     * ProductsService.MAX_FAST_CODE, but a setter call may store any string or null.
     */
    private String code;
    private String description;
    /**
     * Null marks a top-level entry, where the upward walk in getProductGroupTree stops.
     */
    @Nullable
    private ProductGroup parent;
    /**
     * The getter hands out this list itself, so changes made by callers write straight through.
     */
    private List<ChoiceBinding> modifiers = new ArrayList<>();
    private AccountingCategory accountingCategory;
    @Nullable
    private TaxCategory taxCategory;
    @Nullable
    private ProductCategory category;
    @Nullable
    private RGBColor color;
    @Nullable
    private RGBColor fontColor;
    @Nullable
    private SavedImageInfo frontImage;
    @Nullable
    private Integer position;
    /**
     * The markup used when no department is given; markups for single departments are kept in
     * priceMarkups.
     */
    @Nullable
    private BigDecimal priceMarkupPercent;
    /**
     * Keyed by department; setPriceMarkupFor replaces any earlier value for that department and
     * stores a null percentage as given.
     */
    private Map<Department, BigDecimal> priceMarkups = new HashMap<>();
    private boolean fixedPrice;
    /**
     * One value per custom category list; setting a list again overwrites its earlier value.
     */
    private Map<CustomCategoryList, CustomCategoryValue> customCategoryValues = new HashMap<>();
    @Nullable
    private Set<User> producers;
    @Nullable
    private AlcoholClass alcoholClass;
    private Map<Store, StoreLevelValue> minimumStoreBalanceLevels = new HashMap<>();
    private Map<Store, StoreLevelValue> maximumStoreBalanceLevels = new HashMap<>();
    @Nullable
    private BigDecimal defaultMinimumStoreBalanceLevel;
    @Nullable
    private BigDecimal defaultMaximumStoreBalanceLevel;
    /**
     * ProductsService sets the creator once on creation and the modifier on every change, both
     * from the session user.
     */
    @Nullable
    private User userCreated;
    @Nullable
    private User userModified;

    protected ProductTreeEntity() {
    }

    /**
     * The id must not be null; ProductGroup's constructor generates one when its own caller passes
     * null.
     */
    protected ProductTreeEntity(@NotNull Guid id, String name) {
        super(id, name);
    }

    public abstract boolean isProduct();

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    /**
     * Null is accepted here; code generation skips null and non-numeric codes when looking for the
     * greatest one.
     */
    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Nullable
    public ProductGroup getParent() {
        return parent;
    }

    public void setParent(@Nullable ProductGroup parent) {
        this.parent = parent;
    }

    /**
     * The groups above this entity, from its parent up to the root.
     */
    @NotNull
    public List<ProductGroup> getProductGroupTree() {
        List<ProductGroup> result = new ArrayList<>();
        // Example: a product in group C, under B, under root A yields [C, B, A]; an entity with no
        // parent yields an empty list.
        for (ProductGroup group = parent; group != null; group = group.getParent()) {
            result.add(group);
        }
        return result;
    }

    @NotNull
    public List<ChoiceBinding> getModifiers() {
        return modifiers;
    }

    /**
     * clearModifiers then addModifiers replaces the whole list; addModifiers alone appends and
     * keeps duplicates.
     */
    public void clearModifiers() {
        modifiers.clear();
    }

    public void addModifiers(@NotNull List<ChoiceBinding> added) {
        modifiers.addAll(added);
    }

    public AccountingCategory getAccountingCategory() {
        return accountingCategory;
    }

    public void setAccountingCategory(AccountingCategory accountingCategory) {
        this.accountingCategory = accountingCategory;
    }

    @Nullable
    public TaxCategory getTaxCategory() {
        return taxCategory;
    }

    public void setTaxCategory(@Nullable TaxCategory taxCategory) {
        this.taxCategory = taxCategory;
    }

    @Nullable
    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(@Nullable ProductCategory category) {
        this.category = category;
    }

    /**
     * The raw stored colour, null when unset; groups substitute a default in their overrides.
     */
    @Nullable
    public RGBColor getColor() {
        return color;
    }

    public void setColor(@Nullable RGBColor color) {
        this.color = color;
    }

    @Nullable
    public RGBColor getFontColor() {
        return fontColor;
    }

    public void setFontColor(@Nullable RGBColor fontColor) {
        this.fontColor = fontColor;
    }

    @Nullable
    public SavedImageInfo getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(@Nullable SavedImageInfo frontImage) {
        this.frontImage = frontImage;
    }

    @Nullable
    public Integer getPosition() {
        return position;
    }

    public void setPosition(@Nullable Integer position) {
        this.position = position;
    }

    public void setPriceMarkupPercent(@Nullable BigDecimal priceMarkupPercent) {
        this.priceMarkupPercent = priceMarkupPercent;
    }

    public void setPriceMarkupFor(@NotNull Department department, BigDecimal markupPercent) {
        priceMarkups.put(department, markupPercent);
    }

    public void setFixedPrice(boolean fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setCustomCategoryValue(@NotNull CustomCategoryList list, CustomCategoryValue value) {
        customCategoryValues.put(list, value);
    }

    @Nullable
    public Set<User> getProducers() {
        return producers;
    }

    public void setProducers(@Nullable Set<User> producers) {
        this.producers = producers;
    }

    public void setAlcoholClass(@Nullable AlcoholClass alcoholClass) {
        this.alcoholClass = alcoholClass;
    }

    /**
     * The minimum balance of each store that has one of its own; the others take the default minimum.
     */
    @NotNull
    public Map<Store, StoreLevelValue> getAllMinimumStoreBalanceLevels() {
        return minimumStoreBalanceLevels;
    }

    /**
     * The given map is kept itself rather than copied, so later edits by the caller show here; the
     * maximum levels are set the same way.
     */
    public void setMinimalStoreBalanceLevels(@NotNull Map<Store, StoreLevelValue> levels) {
        minimumStoreBalanceLevels = levels;
    }

    @NotNull
    public Map<Store, StoreLevelValue> getAllMaximumStoreBalanceLevels() {
        return maximumStoreBalanceLevels;
    }

    public void setMaximumStoreBalanceLevels(@NotNull Map<Store, StoreLevelValue> levels) {
        maximumStoreBalanceLevels = levels;
    }

    @Nullable
    public BigDecimal getDefaultMinimumStoreBalanceLevel() {
        return defaultMinimumStoreBalanceLevel;
    }

    public void setDefaultMinimumStoreBalanceLevel(@Nullable BigDecimal level) {
        defaultMinimumStoreBalanceLevel = level;
    }

    @Nullable
    public BigDecimal getDefaultMaximumStoreBalanceLevel() {
        return defaultMaximumStoreBalanceLevel;
    }

    public void setDefaultMaximumStoreBalanceLevel(@Nullable BigDecimal level) {
        defaultMaximumStoreBalanceLevel = level;
    }

    public void setUserCreated(@Nullable User userCreated) {
        this.userCreated = userCreated;
    }

    public void setUserModified(@Nullable User userModified) {
        this.userModified = userModified;
    }
}
