/*
 * Holds a product's data for exchange as XML or JSON: units, excluded sections, containers,
 * images, barcodes, prices, localized names, nutrition, cooking settings and printing flags. JAXB
 * binds only the annotated fields, and Jackson reads fields but ignores getters and setters. Both
 * therefore fill fields directly, so setter logic runs only when Java code calls the setters. The
 * one such logic is in the three deprecated nutrition setters, which also copy their amount into
 * the matching entry of nutritionComponents.
 */
package resto.api.v1.document.dto.product;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.ProductType;
import resto.db.ConstructorWithoutArgs;
import resto.utils.ProductHelper;

@XmlRootElement(name = "product")
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductDto extends ProductTreeEntityDto {
    @XmlElement
    @Nullable private String fullName;
    /**
     * Declared not-null but set to null by the no-arg constructor, so setMainUnit or a binder must
     * fill it before getMainUnit's contract holds.
     */
    @XmlElement
    @NotNull private IdCodeDto mainUnit;
    /**
     * The wrapper nests the list in XML, e.g.
     * <additionalUnits><additionalUnit>…</additionalUnit></additionalUnits>. An empty list still
     * starts as an empty ArrayList rather than null.
     */
    @XmlElementWrapper(name = "additionalUnits")
    @XmlElement(name = "additionalUnit")
    @NotNull private List<AdditionalUnitDto> additionalUnits = new ArrayList<>();
    @XmlElementWrapper(name = "excludedSections")
    @XmlElement(name = "excludedSection")
    private Set<IdCodeDto> excludedSections = new HashSet<>();
    @XmlElementWrapper(name = "containers")
    @XmlElement(name = "container")
    @NotNull private List<ContainerDto> containers = new ArrayList<>();
    @XmlElementWrapper(name = "images")
    @XmlElement(name = "imageItem")
    private List<ProductImageDto> images = new ArrayList<>();

    @XmlElementWrapper(name = "barcodes")
    @XmlElement(name = "barcode")
    private List<BarcodeContainerDto> barcodes = new ArrayList<>();

    @XmlElement
    private BigDecimal defaultSalePrice = BigDecimal.ZERO;
    /**
     * Has no default, so it stays null until set, unlike the zero-initialized price fields around
     * it.
     */
    @XmlElement
    @Nullable private BigDecimal receiptsSum;
    @XmlElement
    private BigDecimal estimatedPurchasePrice = BigDecimal.ZERO;
    @XmlElement
    @Nullable private IdCodeDto placeType;
    /**
     * A boxed Integer defaulting to 0; the setter can store null, and then unboxing the getter's
     * result throws NullPointerException.
     */
    @XmlElement
    private Integer inventoryPeriodDays = 0;
    @XmlElement
    @Nullable private String nameEnglish;
    @XmlElement
    @Nullable private String fullNameEnglish;
    @XmlElement
    @Nullable private String descriptionEnglish;
    @XmlElement
    private boolean defaultIncludedInMenu = false;
    @XmlElement
    @NotNull private ProductType type;
    
    /**
     * Each deprecated amount is kept in step with nutritionComponents only through its setter; the
     * binders write the field alone.
     */
    @XmlElement
    @Deprecated
    private BigDecimal fatAmount = BigDecimal.ZERO;
    @XmlElement
    @Deprecated
    private BigDecimal fiberAmount = BigDecimal.ZERO;
    @XmlElement
    @Deprecated
    private BigDecimal carbohydrateAmount = BigDecimal.ZERO;
    /**
     * Not deprecated, and its setter leaves nutritionComponents untouched.
     */
    @XmlElement
    private BigDecimal energyAmount = BigDecimal.ZERO;

    /**
     * Filled by the constructor with an empty LinkedList, since the field itself has no
     * initializer.
     */
    @XmlElement
    @NotNull private List<NutritionComponentDto> nutritionComponents;

    /**
     * Defaults to one, while the other amounts here default to zero.
     */
    @XmlElement
    private BigDecimal unitWeight = BigDecimal.ONE;
    @XmlElement
    private BigDecimal unitCapacity = BigDecimal.ZERO;
    @XmlElement
    @Nullable private IdCodeDto productTypeForCooking;
    @XmlElement
    @Nullable private IdCodeDto cookingType;
    @XmlElement
    private boolean calculateUnitWeight = false;
    @XmlElement
    private boolean dishOfDay = false;
    @XmlElement
    private boolean flyerProgram = false;
    @XmlElement
    private boolean timePayProduct = false;
    /**
     * Defaults to true, as do chequePrintable and cookWithMainDish; the remaining flags default to
     * false.
     */
    @XmlElement
    private boolean prechequePrintable = true;
    @XmlElement
    private boolean chequePrintable = true;
    @XmlElement
    private boolean useBalanceForSell = false;
    @XmlElement
    @Nullable private Long expirationDate;
    @XmlElement
    private boolean cookWithMainDish = true;
    @XmlElement
    private boolean printOnAdd = false;
    @XmlElement
    private BigDecimal coldLossPercent = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal hotLossPercent = BigDecimal.ZERO;
    @XmlElement
    private boolean amountIndependentOfParentAmount = false;
    @XmlElement
    private String nameKitchen;

    /**
     * Only nutritionComponents gets a real value here. mainUnit and type are nulled explicitly, so
     * both not-null fields need setting afterwards.
     */
    @ConstructorWithoutArgs
    public ProductDto() {
        mainUnit = null;
        type = null;
        nutritionComponents = new LinkedList<>();
    }
    @Nullable public String getFullName() { return fullName; }

    /**
     * Returns the same list object as getAdditionalUnits, so a change made through either getter
     * shows up in both.
     */
    public List<AdditionalUnitDto> getAdditionalUnitsGetter() {
        return additionalUnits;
    }

    public Set<IdCodeDto> getExcludedSections() {
        return excludedSections;
    }

    @NotNull public List<ContainerDto> getContainers() { return containers; }
    public List<ProductImageDto> getImages() {
        return images;
    }

    public List<BarcodeContainerDto> getBarcodes() {
        return barcodes;
    }
    public BigDecimal getDefaultSalePrice() { return defaultSalePrice; }
    @Nullable public BigDecimal getReceiptsSum() { return receiptsSum; }
    public BigDecimal getEstimatedPurchasePrice() { return estimatedPurchasePrice; }
    @Nullable public IdCodeDto getPlaceType() { return placeType; }
    public Integer getInventoryPeriodDays() { return inventoryPeriodDays; }
    @Nullable public String getNameEnglish() { return nameEnglish; }
    @Nullable public String getFullNameEnglish() { return fullNameEnglish; }
    @Nullable public String getDescriptionEnglish() { return descriptionEnglish; }
    public boolean isDefaultIncludedInMenu() { return defaultIncludedInMenu; }
    @NotNull public ProductType getType() { return type; }
    
    @Deprecated public BigDecimal getFatAmount() { return fatAmount; }
    @Deprecated public BigDecimal getFiberAmount() { return fiberAmount; }
    @Deprecated public BigDecimal getCarbohydrateAmount() { return carbohydrateAmount; }
    public BigDecimal getEnergyAmount() { return energyAmount; }

    /**
     * Wraps the list in a read-only view, so callers cannot add or remove entries. The view still
     * shows later changes to the backing list, and each entry stays mutable.
     */
    public List<NutritionComponentDto> getNutritionComponents() { return Collections.unmodifiableList(nutritionComponents); }

    public BigDecimal getUnitWeight() { return unitWeight; }
    public BigDecimal getUnitCapacity() { return unitCapacity; }
    public boolean isCalculateUnitWeight() { return calculateUnitWeight; }
    @Nullable public IdCodeDto getProductTypeForCooking() { return productTypeForCooking; }
    @Nullable public IdCodeDto getCookingType() { return cookingType; }
    public boolean isDishOfDay() { return dishOfDay; }
    public boolean isFlyerProgram() { return flyerProgram; }
    public boolean isPrechequePrintable() { return prechequePrintable; }
    public boolean isChequePrintable() { return chequePrintable; }
    public boolean isUseBalanceForSell() { return useBalanceForSell; }
    public boolean isTimePayProduct() { return timePayProduct; }
    @Nullable public Long getExpirationDate() { return expirationDate; }

    public boolean isCookWithMainDish() {
        return cookWithMainDish;
    }

    public boolean isPrintOnAdd() {
        return printOnAdd;
    }

    public BigDecimal getColdLossPercent() {
        return coldLossPercent;
    }

    public BigDecimal getHotLossPercent() {
        return hotLossPercent;
    }

    public boolean isAmountIndependentOfParentAmount() {
        return amountIndependentOfParentAmount;
    }

    public String getNameKitchen() {
        return nameKitchen;
    }

    /**
     * Returns null on an instance built by the no-arg constructor until setMainUnit or a binder
     * has run.
     */
    @NotNull public IdCodeDto getMainUnit() { return mainUnit; }
    @NotNull public List<AdditionalUnitDto> getAdditionalUnits() { return additionalUnits; }

    public void setFullName(@Nullable String fullName) { this.fullName = fullName; }
    /**
     * Stores the caller's list itself, so later changes to that list are seen here and the
     * reverse.
     */
    public void setAdditionalUnits(@NotNull List<AdditionalUnitDto> additionalUnits) { this.additionalUnits = additionalUnits; }
    public void setExcludedSections(Set<IdCodeDto> excludedSections) { this.excludedSections = excludedSections;}
    public void setContainers(@NotNull List<ContainerDto> containers) { this.containers = containers; }
    public void setImages(List<ProductImageDto> images) {
        this.images = images;
    }

    public void setBarcodes(List<BarcodeContainerDto> barcodes) {
        this.barcodes = barcodes;
    }

    public void setDefaultSalePrice(BigDecimal defaultSalePrice) { this.defaultSalePrice = defaultSalePrice; }
    public void setReceiptsSum(@Nullable BigDecimal receiptsSum) { this.receiptsSum = receiptsSum; }
    public void setEstimatedPurchasePrice(BigDecimal estimatedPurchasePrice) { this.estimatedPurchasePrice = estimatedPurchasePrice; }
    public void setPlaceType(@Nullable IdCodeDto placeType) { this.placeType = placeType; }
    public void setInventoryPeriodDays(Integer inventoryPeriodDays) { this.inventoryPeriodDays = inventoryPeriodDays; }

    public void setNameEnglish(@Nullable String nameEnglish) { this.nameEnglish = nameEnglish; }
    public void setFullNameEnglish(@Nullable String fullNameEnglish) { this.fullNameEnglish = fullNameEnglish; }
    public void setDescriptionEnglish(@Nullable String descriptionEnglish) { this.descriptionEnglish = descriptionEnglish; }
    public void setDefaultIncludedInMenu(boolean defaultIncludedInMenu) { this.defaultIncludedInMenu = defaultIncludedInMenu; }
    public void setType(@NotNull ProductType type) { this.type = type; }
    
    /**
     * Stores the amount, then sets the same amount on every existing entry whose id equals the fat
     * component's id. For example, with a fat entry at 2, setFatAmount(5) leaves both the field
     * and the entry at 5; with no such entry only the field changes.
     */
    public void setFatAmount(BigDecimal fatAmount) {
        this.fatAmount = fatAmount;
        resetNutritionComponent(NutritionComponentDto.of(ProductHelper.getFatComponent(),fatAmount));
    }

    public void setFiberAmount(BigDecimal fiberAmount) {
        this.fiberAmount = fiberAmount;
        resetNutritionComponent(NutritionComponentDto.of(ProductHelper.getProteinComponent(),fiberAmount));
    }

    /**
     * Works like setFatAmount, but matches entries against the carbohydrate component's id.
     */
    public void setCarbohydrateAmount(BigDecimal carbohydrateAmount) {
        this.carbohydrateAmount = carbohydrateAmount;
        resetNutritionComponent(NutritionComponentDto.of(ProductHelper.getCarbohydrateComponent(),carbohydrateAmount));
    }

    public void setEnergyAmount(BigDecimal energyAmount) { this.energyAmount = energyAmount; }
    /**
     * Replaces the list without touching the deprecated amount fields, so getFatAmount may then
     * disagree with the fat entry in the new list.
     */
    public void setNutritionComponents(@NotNull List<NutritionComponentDto> nutritionComponents) {
        this.nutritionComponents = nutritionComponents;
    }

    public void setUnitWeight(BigDecimal unitWeight) { this.unitWeight = unitWeight; }
    public void setUnitCapacity(BigDecimal unitCapacity) { this.unitCapacity = unitCapacity; }

    public void setCalculateUnitWeight(boolean calculateUnitWeight) { this.calculateUnitWeight = calculateUnitWeight; }
    public void setProductTypeForCooking(@Nullable IdCodeDto productTypeForCooking) { this.productTypeForCooking = productTypeForCooking; }
    public void setCookingType(@Nullable IdCodeDto cookingType) { this.cookingType = cookingType; }


    public void setDishOfDay(boolean dishOfDay) { this.dishOfDay = dishOfDay; }
    public void setFlyerProgram(boolean flyerProgram) { this.flyerProgram = flyerProgram; }
    public void setPrechequePrintable(boolean prechequePrintable) { this.prechequePrintable = prechequePrintable; }
    public void setChequePrintable(boolean chequePrintable) { this.chequePrintable = chequePrintable; }
    public void setUseBalanceForSell(boolean useBalanceForSell) { this.useBalanceForSell = useBalanceForSell; }
    /**
     * The parameter name differs from the field's, but the value goes into timePayProduct.
     */
    public void setTimePayProduct(boolean paymentByTime) { this.timePayProduct = paymentByTime; }
    public void setExpirationDate(@Nullable Long expirationDate) { this.expirationDate = expirationDate; }

    public void setCookWithMainDish(boolean cookWithMainDish) {
        this.cookWithMainDish = cookWithMainDish;
    }

    public void setPrintOnAdd(boolean printOnAdd) {
        this.printOnAdd = printOnAdd;
    }

    public void setColdLossPercent(BigDecimal coldLossPercent) {
        this.coldLossPercent = coldLossPercent;
    }

    public void setHotLossPercent(BigDecimal hotLossPercent) {
        this.hotLossPercent = hotLossPercent;
    }

    public void setAmountIndependentOfParentAmount(boolean amountIndependentOfParentAmount) {
        this.amountIndependentOfParentAmount = amountIndependentOfParentAmount;
    }

    public void setNameKitchen(String nameKitchen) {
        this.nameKitchen = nameKitchen;
    }
    public void setMainUnit(@NotNull IdCodeDto mainUnit) { this.mainUnit = mainUnit;}
    
    /**
     * Scans the whole list and updates the amount of each entry whose id equals the argument's id,
     * so duplicates are all updated. It never adds an entry, so an empty list leaves nothing
     * changed.
     */
    private void resetNutritionComponent(NutritionComponentDto nutritionComponentDto){
        for (NutritionComponentDto entry : nutritionComponents){
            if (entry.getId().equals(nutritionComponentDto.getId())){
                entry.setAmount(nutritionComponentDto.getAmount());
            }
        }
    }
}
