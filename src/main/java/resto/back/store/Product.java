/*
 * Holds one nomenclature entry: its type, main and extra units, prices and weights, containers and
 * barcodes, loss percents, sizes, nutrition values, and printing and cooking flags. Most members
 * are plain accessors over these fields. The logic lies in the dish factory, which saves a new
 * unit and cooking place type in the same transaction as the dish; in type checks that decide
 * whether assembly charts apply; and in lookups over the containers, scale and producers. Lists
 * start empty, while several sets, maps and wrapper values use null for "none" or "not set", so
 * callers must check them.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.config.CookingPlaceType;
import resto.config.RestaurantSection;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.utils.math.Decimal;

/**
 * A product of the nomenclature: goods, a dish, a modifier, a service.
 */
public class Product extends ProductTreeEntity {

    /**
     * Read by mayHaveAssemblyCharts and isOuter, so changing the type changes both answers.
     */
    private ProductType type;
    private MeasureUnit mainUnit;
    /** The other units the product is counted in, with the amount of the main unit in one of them. */
    private Map<MeasureUnit, BigDecimal> additionalUnits = new HashMap<>();
    @Nullable
    private String fullName;
    @Nullable
    private CookingPlaceType cookingPlaceType;
    private boolean defaultIncludedInMenu;
    /** The sections of the restaurant where the product is not sold; null: none. */
    @Nullable
    private Set<RestaurantSection> excludedSections;
    /**
     * Sale price and unit capacity start at zero and unit weight at one, so a product with no
     * weight set counts one unit as one of its main unit.
     */
    private BigDecimal defaultSalePrice = BigDecimal.ZERO;
    private BigDecimal unitCapacity = BigDecimal.ZERO;
    private BigDecimal unitWeight = BigDecimal.ONE;
    private boolean notInStoreMovement;
    private boolean useBalanceForSell;
    /**
     * Owned by the product; getContainers hands out this same list, so adding to what it returns
     * changes the product.
     */
    private List<Container> containers = new ArrayList<>();
    @Nullable
    private Map<String, BarcodeContainer> barcodes;
    /**
     * Both loss percents start at zero, so no loss is applied until they are set.
     */
    private Decimal coldLossPercent = Decimal.ZERO;
    private Decimal hotLossPercent = Decimal.ZERO;
    @Nullable
    private Set<AllergenGroup> allergenGroups;
    @Nullable
    private BigDecimal estimatedPurchasePrice;
    /**
     * A Boolean, not a boolean: null means "not set" and is distinct from false.
     */
    @Nullable
    private Boolean canSetOpenPrice;
    @Nullable
    private OuterEconomicActivityNomenclatureCode outerEconomicActivityNomenclatureCode;
    @Nullable
    private ModifierSchema modifierSchema;
    @Nullable
    private ProductScale productScale;
    /** The sizes of the scale the product is not sold in; null: none. */
    @Nullable
    private Set<Guid> disabledProductSizes;
    @Nullable
    private ProductSizeFactors productSizeFactors;
    private List<ProductImage> images = new ArrayList<>();
    @Nullable
    private BigDecimal receiptsSum;
    @Nullable
    private Integer inventoryPeriodDays;
    @Nullable
    private String nameEnglish;
    @Nullable
    private String fullNameEnglish;
    @Nullable
    private String descriptionEnglish;
    private List<NutritionValue> nutritionValues = new ArrayList<>();
    /** The nutrition value is computed from the ingredients rather than given. */
    private boolean nutritionValueAutoCalculated;
    private boolean calculateUnitWeight;
    @Nullable
    private ProductTypeForCooking productTypeForCooking;
    @Nullable
    private CookingType cookingType;
    private boolean dishOfDay;
    private boolean flyerProgram;
    /**
     * Pre-cheque and cheque printing and cooking with the main dish default to on; the other flags
     * default to off.
     */
    private boolean prechequePrintable = true;
    private boolean chequePrintable = true;
    private boolean timePayProduct;
    /** Shelf life, in hours. */
    @Nullable
    private Long expirationDate;
    private boolean cookWithMainDish = true;
    private boolean printOnAdd;
    private boolean amountIndependentOfParentAmount;
    @Nullable
    private String nameKitchen;
    /** The global trade item number EDI partners know the product by. */
    @Nullable
    private String gtin;

    protected Product() {
    }

    /**
     * The num goes through setNum of the parent rather than a field here, so any rule that setter
     * keeps applies from construction on.
     */
    public Product(@NotNull Guid id, @NotNull ProductType type, String name, MeasureUnit mainUnit, String num) {
        super(id, name);
        this.type = type;
        this.mainUnit = mainUnit;
        setNum(num);
    }

    /**
     * Creates a dish and saves it, with its unit and cooking place type when they are new.
     */
    @NotNull
    public static Product createDish(String name, @NotNull MeasureUnit mainUnit, String num, @NotNull BigDecimal price,
                                     @NotNull CookingPlaceType cookingPlaceType) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Every save below runs inside one transaction, so the dish is never left stored without
        // the unit or cooking place it refers to.
        return em.callTransacted(() -> {
            // Only a unit the entity manager does not yet hold is saved; one already managed is
            // left untouched. The cooking place type gets the same check below.
            if (!em.contains(mainUnit)) {
                mainUnit.save();
            }
            if (!em.contains(cookingPlaceType)) {
                cookingPlaceType.save();
            }
            // Every dish made here gets a fresh id from Guid.next(), so calling twice with the
            // same name makes two dishes.
            Product dish = new Product(Guid.next(), ProductType.DISH, name, mainUnit, num);
            dish.setDefaultSalePrice(price);
            dish.setPlaceType(cookingPlaceType);
            // Saved last, after the unit and cooking place type it points to.
            dish.save();
            return dish;
        });
    }

    @Override
    public boolean isProduct() {
        // Tells tree code that this node is a product rather than a group.
        return true;
    }

    public ProductType getType() {
        return type;
    }

    public void setType(ProductType type) {
        this.type = type;
    }

    /**
     * Dishes, modifiers and prepared products are made by assembly charts.
     */
    public boolean mayHaveAssemblyCharts() {
        // Only these three types answer true; any other, OUTER among them, answers false.
        return type == ProductType.DISH || type == ProductType.MODIFIER || type == ProductType.PREPARED;
    }

    public boolean isOuter() {
        return type == ProductType.OUTER;
    }

    @Nullable
    public String getGtin() {
        return gtin;
    }

    public MeasureUnit getMainUnit() {
        return mainUnit;
    }

    public void setMainUnit(MeasureUnit mainUnit) {
        this.mainUnit = mainUnit;
    }

    public void addUnit(MeasureUnit unit, @NotNull BigDecimal amount) {
        // One entry per unit: adding a box at 12 and later at 10 leaves just 10, the amount of the
        // main unit in one box.
        additionalUnits.put(unit, amount);
    }

    public void setFullName(@Nullable String fullName) {
        this.fullName = fullName;
    }

    @Nullable
    public CookingPlaceType getCookingPlaceType() {
        return cookingPlaceType;
    }

    public void setPlaceType(@Nullable CookingPlaceType cookingPlaceType) {
        this.cookingPlaceType = cookingPlaceType;
    }

    public boolean isDefaultIncludedInMenu() {
        return defaultIncludedInMenu;
    }

    public void setDefaultIncludedInMenu(boolean defaultIncludedInMenu) {
        this.defaultIncludedInMenu = defaultIncludedInMenu;
    }

    @Nullable
    public Set<RestaurantSection> getExcludedSections() {
        return excludedSections;
    }

    public void setExcludedSections(@Nullable Set<RestaurantSection> excludedSections) {
        this.excludedSections = excludedSections;
    }

    public BigDecimal getDefaultSalePrice() {
        return defaultSalePrice;
    }

    public void setDefaultSalePrice(@NotNull BigDecimal defaultSalePrice) {
        this.defaultSalePrice = defaultSalePrice;
    }

    public BigDecimal getUnitCapacity() {
        return unitCapacity;
    }

    public void setUnitCapacity(@NotNull BigDecimal unitCapacity) {
        this.unitCapacity = unitCapacity;
    }

    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(@NotNull BigDecimal unitWeight) {
        this.unitWeight = unitWeight;
    }

    public boolean isNotInStoreMovement() {
        return notInStoreMovement;
    }

    public void setNotInStoreMovement(boolean notInStoreMovement) {
        this.notInStoreMovement = notInStoreMovement;
    }

    public boolean isUseBalanceForSell() {
        return useBalanceForSell;
    }

    public void setUseBalanceForSell(boolean useBalanceForSell) {
        this.useBalanceForSell = useBalanceForSell;
    }

    @NotNull
    public List<Container> getContainers() {
        // Returns the live list, not a copy.
        return containers;
    }

    public void setContainers(@NotNull List<Container> containers) {
        this.containers = containers;
    }

    public void addContainer(@NotNull Container container) {
        containers.add(container);
    }

    @Nullable
    public Container getContainerById(@NotNull Guid id) {
        // Linear scan returning the first container whose id equals the argument, or null; calling
        // equals on the argument means a container with a null id does not throw.
        return containers.stream().filter(container -> id.equals(container.getId())).findFirst().orElse(null);
    }

    @Nullable
    public Container getContainerByNum(@Nullable String num) {
        // First container whose num equals the argument, or null when none does.
        return containers.stream().filter(container -> container.getNum().equals(num)).findFirst().orElse(null);
    }

    /**
     * The barcodes of the product by their text; null when it has none.
     */
    @Nullable
    public Map<String, BarcodeContainer> getBarcodes() {
        // Null and an empty map both mean no barcodes, so callers must handle both.
        return barcodes;
    }

    public void setBarcodes(@Nullable Map<String, BarcodeContainer> barcodes) {
        this.barcodes = barcodes;
    }

    @NotNull
    public Decimal getColdLossPercent() {
        return coldLossPercent;
    }

    public void setColdLossPercent(@NotNull Decimal coldLossPercent) {
        this.coldLossPercent = coldLossPercent;
    }

    @NotNull
    public Decimal getHotLossPercent() {
        return hotLossPercent;
    }

    public void setHotLossPercent(@NotNull Decimal hotLossPercent) {
        this.hotLossPercent = hotLossPercent;
    }

    @Nullable
    public Set<AllergenGroup> getAllergenGroups() {
        return allergenGroups;
    }

    public void setAllergenGroups(@Nullable Set<AllergenGroup> allergenGroups) {
        this.allergenGroups = allergenGroups;
    }

    @Nullable
    public BigDecimal getEstimatedPurchasePrice() {
        return estimatedPurchasePrice;
    }

    public void setEstimatedPurchasePrice(@Nullable BigDecimal estimatedPurchasePrice) {
        this.estimatedPurchasePrice = estimatedPurchasePrice;
    }

    @Nullable
    public Boolean isCanSetOpenPrice() {
        return canSetOpenPrice;
    }

    public void setCanSetOpenPrice(@Nullable Boolean canSetOpenPrice) {
        this.canSetOpenPrice = canSetOpenPrice;
    }

    @Nullable
    public OuterEconomicActivityNomenclatureCode getOuterEconomicActivityNomenclatureCode() {
        return outerEconomicActivityNomenclatureCode;
    }

    public void setOuterEconomicActivityNomenclatureCode(@Nullable OuterEconomicActivityNomenclatureCode code) {
        this.outerEconomicActivityNomenclatureCode = code;
    }

    @Nullable
    public ModifierSchema getModifierSchema() {
        return modifierSchema;
    }

    @Nullable
    public ProductScale getProductScale() {
        return productScale;
    }

    public void setProductScale(@Nullable ProductScale productScale) {
        this.productScale = productScale;
    }

    @Nullable
    public Set<Guid> getDisabledProductSizes() {
        return disabledProductSizes;
    }

    public void setDisabledProductSizes(@Nullable Set<Guid> disabledProductSizes) {
        this.disabledProductSizes = disabledProductSizes;
    }

    /**
     * The scale of the product unless it is deleted.
     */
    @Nullable
    public ProductScale getProductScaleActive() {
        // A scale marked deleted counts as none: with a deleted scale this returns null while
        // getProductScale still returns it.
        return productScale == null || productScale.isDeleted() ? null : productScale;
    }

    /**
     * The producers of the product, by name.
     */
    @NotNull
    public List<User> getProducersOrdered() {
        // Copies the parent's producers, or starts empty when there are none, so sorting never
        // touches the parent's collection.
        List<User> producers = getProducers() == null ? new ArrayList<>() : new ArrayList<>(getProducers());
        // Sorted by name with null names first, then in natural order; users with equal names keep
        // their copied order, as List.sort is stable.
        producers.sort(Comparator.comparing(User::getName, Comparator.nullsFirst(Comparator.naturalOrder())));
        return producers;
    }

    @Nullable
    public ProductSizeFactors getProductSizeFactors() {
        return productSizeFactors;
    }

    public void setProductSizeFactors(@Nullable ProductSizeFactors productSizeFactors) {
        this.productSizeFactors = productSizeFactors;
    }

    public void setImages(@NotNull List<ProductImage> images) {
        // Replaces the list as a whole; the caller's list becomes the product's own.
        this.images = images;
    }

    public void setReceiptsSum(@Nullable BigDecimal receiptsSum) {
        this.receiptsSum = receiptsSum;
    }

    public void setInventoryPeriodDays(@Nullable Integer inventoryPeriodDays) {
        this.inventoryPeriodDays = inventoryPeriodDays;
    }

    public void setNameEnglish(@Nullable String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public void setFullNameEnglish(@Nullable String fullNameEnglish) {
        this.fullNameEnglish = fullNameEnglish;
    }

    public void setDescriptionEnglish(@Nullable String descriptionEnglish) {
        this.descriptionEnglish = descriptionEnglish;
    }

    public boolean isNutritionValueAutoCalculated() {
        return nutritionValueAutoCalculated;
    }

    /**
     * Stores the caller's list itself, like setImages, so later changes to it show on the product.
     */
    public void setNutritionValues(@NotNull List<NutritionValue> nutritionValues) {
        this.nutritionValues = nutritionValues;
    }

    public void setCalculateUnitWeight(boolean calculateUnitWeight) {
        this.calculateUnitWeight = calculateUnitWeight;
    }

    public void setProductTypeForCooking(@Nullable ProductTypeForCooking productTypeForCooking) {
        this.productTypeForCooking = productTypeForCooking;
    }

    public void setCookingType(@Nullable CookingType cookingType) {
        this.cookingType = cookingType;
    }

    public void setDishOfDay(boolean dishOfDay) {
        this.dishOfDay = dishOfDay;
    }

    public void setFlyerProgram(boolean flyerProgram) {
        this.flyerProgram = flyerProgram;
    }

    public void setPrechequePrintable(boolean prechequePrintable) {
        this.prechequePrintable = prechequePrintable;
    }

    public void setChequePrintable(boolean chequePrintable) {
        this.chequePrintable = chequePrintable;
    }

    public void setTimePayProduct(boolean timePayProduct) {
        this.timePayProduct = timePayProduct;
    }

    public void setExpirationDate(@Nullable Long expirationDate) {
        // Hours of shelf life, per the field; null means no limit is set.
        this.expirationDate = expirationDate;
    }

    public void setCookWithMainDish(boolean cookWithMainDish) {
        this.cookWithMainDish = cookWithMainDish;
    }

    public void setPrintOnAdd(boolean printOnAdd) {
        this.printOnAdd = printOnAdd;
    }

    public void setAmountIndependentOfParentAmount(boolean amountIndependentOfParentAmount) {
        this.amountIndependentOfParentAmount = amountIndependentOfParentAmount;
    }

    public void setNameKitchen(@Nullable String nameKitchen) {
        this.nameKitchen = nameKitchen;
    }
}
