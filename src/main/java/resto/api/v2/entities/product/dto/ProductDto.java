/*
 * Carries a store product as a Jackson data object: the class annotation makes Jackson read and
 * write fields directly and ignore getters and setters, so field names are the JSON property
 * names. The Product constructor copies the inherited tree-entity fields and the product-specific
 * ones, turning referenced entities into UUIDs. It also merges per-store minimum and maximum
 * balance levels into one list. The no-arg constructor leaves the declared field defaults in place
 * for deserialization to overwrite.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.db.Guid;

/**
 * Because getter visibility is NONE, accessor names such as isUseBalanceForSell or
 * setIsNotInStoreMovement have no effect on the JSON shape.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductDto extends ProductTreeEntityDto {
    private UUID mainUnit;
    /**
     * Null means the product carries no exclusion set, which differs from an empty set; the
     * Product constructor keeps that difference.
     */
    private Set<UUID> excludedSections = null;
    private BigDecimal defaultSalePrice = BigDecimal.ZERO;
    private UUID placeType = null;
    private boolean defaultIncludedInMenu = false;
    private ProductTypeDto type;
    /**
     * The defaults of one and zero apply only to instances built by the no-arg constructor; the
     * Product constructor overwrites both.
     */
    @NotNull private BigDecimal unitWeight = BigDecimal.ONE;
    @NotNull private BigDecimal unitCapacity = BigDecimal.ZERO;
    /**
     * Without this rename the JSON key would be the field name isNotInStoreMovement, since Jackson
     * reads the field rather than the getter.
     */
    @JsonProperty("notInStoreMovement")
    private boolean isNotInStoreMovement;
    /**
     * Starts as an empty linked list; the Product constructor replaces it with an array list built
     * from the per-store merge.
     */
    @NotNull private List<StoreBalanceLevelDto> storeBalanceLevels = Lists.newLinkedList();
    @Nullable private Boolean useBalanceForSell;
    @NotNull private List<ContainerDto> containers = new ArrayList<>();
    @Nullable private UUID productScaleId;
    /**
     * Stays null when the source product has no barcode map, so null and an empty list mean
     * different things.
     */
    @Nullable private List<BarcodeContainerDto> barcodes;
    @NotNull private BigDecimal coldLossPercent = BigDecimal.ZERO;
    @NotNull private BigDecimal hotLossPercent = BigDecimal.ZERO;
    /**
     * A no-arg instance starts with the Guid.EMPTY UUID, whereas the Product constructor stores
     * null when the product has no code; there is no setter, so only construction or Jackson field
     * access changes it.
     */
    @Nullable private UUID outerEconomicActivityNomenclatureCode = Guid.EMPTY.toUUID();
    @Nullable private Set<UUID> allergenGroups;
    @Nullable private BigDecimal estimatedPurchasePrice;
    @Nullable private Boolean canSetOpenPrice;

    /**
     * Every field keeps the default given at its declaration until deserialization or a setter
     * changes it.
     */
    public ProductDto() {
    }

    public ProductDto(@NotNull Product product) {
        super();
        id = Guid.toUuidNullable(product);
        deleted = product.isDeleted();
        name = product.getName();
        description = product.getDescription();
        num = product.getNum();
        code = product.getCode();
        parent = Guid.toUuidNullable(product.getParent());
        // Each choice binding is converted together with its child modifiers, keeping the
        // product's order.
        modifiers = product.getModifiers().stream().map(choiceBinding ->
                new ChoiceBindingDto(choiceBinding, choiceBinding.getChildModifiers())).collect(Collectors.toList());
        taxCategory = Guid.toUuidNullable(product.getTaxCategory());
        category = Guid.toUuidNullable(product.getCategory());
        accountingCategory = Guid.toUuidNullable(product.getAccountingCategory());
        // Colors and the front image are null-checked because the product may have none; the DTO
        // then holds null.
        color = product.getColor() == null ? null : new RGBColorDto(product.getColor());
        fontColor = product.getFontColor() == null ? null : new RGBColorDto(product.getFontColor());
        frontImageId = product.getFrontImage() == null ? null : Guid.toUUID(product.getFrontImage().getImageId());
        position = product.getPosition();
        mainUnit = Guid.toUuidNullable(product.getMainUnit());
        // Element UUIDs are collected into a hash set, so two sections that map to the same UUID
        // collapse into one entry.
        excludedSections = product.getExcludedSections() == null ? null : Sets.newHashSet(
                Iterators.transform(product.getExcludedSections().iterator(), Guid::toUuidNullable));
        defaultSalePrice = product.getDefaultSalePrice();
        placeType = Guid.toUuidNullable(product.getCookingPlaceType());
        defaultIncludedInMenu = product.isDefaultIncludedInMenu();
        type = ProductTypeDto.valueOf(product.getType());
        unitWeight = product.getUnitWeight();
        if (product.getBarcodes() != null) {
            // Only the map values are used; a barcode bound to a container also carries that
            // container's UUID, and the others use the barcode-only constructor.
            barcodes = product.getBarcodes().values().stream().map(barcode -> barcode.getContainer() != null ?
                    new BarcodeContainerDto(barcode.getBarcode(), barcode.getContainer().getId().toUUID()) :
                    new BarcodeContainerDto(barcode.getBarcode())).collect(Collectors.toList());
        }
        unitCapacity = product.getUnitCapacity();
        isNotInStoreMovement = product.isNotInStoreMovement();

        // Merge minimum and maximum levels into one entry per store; unassigned values fall back to product defaults
        Map<Guid, StoreBalanceLevelDto> storeBalanceLevels = new HashMap<>();
        // For a store with an assigned minimum of 5 and an unassigned maximum, this pass creates
        // its entry with min 5 and the next pass finds the same entry and sets max to the
        // product's default maximum. A store present only in the maximum map gets an entry whose
        // minimum stays null.
        product.getAllMinimumStoreBalanceLevels().forEach((key, value) ->
                storeBalanceLevels.computeIfAbsent(key.getId(), k -> new StoreBalanceLevelDto(key.getId()))
                        .setMinBalanceLevel(value != null && value.isValueAssigned() ? value.getValue() :
                                product.getDefaultMinimumStoreBalanceLevel()));
        product.getAllMaximumStoreBalanceLevels().forEach((key, value) ->
                storeBalanceLevels.computeIfAbsent(key.getId(), k -> new StoreBalanceLevelDto(key.getId()))
                        .setMaxBalanceLevel(value != null && value.isValueAssigned() ? value.getValue() :
                                product.getDefaultMaximumStoreBalanceLevel()));
        // The list follows HashMap iteration order, so stores appear in no guaranteed order.
        this.storeBalanceLevels = Lists.newArrayList(storeBalanceLevels.values());
        useBalanceForSell = product.isUseBalanceForSell();
        containers = product.getContainers().stream().map(ContainerDto::new).collect(Collectors.toList());
        modifierSchemaId = product.getModifierSchema() == null ? null : product.getModifierSchema().getId().toUUID();
        productScaleId = product.getProductScale() == null ? null : product.getProductScale().getId().toUUID();
        // Loss percents are converted from the product's own numeric type with toBigDecimal, so a
        // null source value here would throw a NullPointerException.
        coldLossPercent = product.getColdLossPercent().toBigDecimal();
        hotLossPercent = product.getHotLossPercent().toBigDecimal();
        outerEconomicActivityNomenclatureCode = product.getOuterEconomicActivityNomenclatureCode() == null ? null :
                product.getOuterEconomicActivityNomenclatureCode().getId().toUUID();
        // Null allergen groups stay null rather than becoming an empty set; duplicate ids collapse
        // in the set.
        allergenGroups = product.getAllergenGroups() == null ? null : product.getAllergenGroups().stream()
                .map(g -> g.getId().toUUID()).collect(Collectors.toSet());
        estimatedPurchasePrice = product.getEstimatedPurchasePrice();
        canSetOpenPrice = product.isCanSetOpenPrice();
    }

    @Nullable
    public List<BarcodeContainerDto> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(@Nullable List<BarcodeContainerDto> barcodes) {
        this.barcodes = barcodes;
    }

    public UUID getMainUnit() {
        return mainUnit;
    }

    public void setMainUnit(UUID mainUnit) {
        this.mainUnit = mainUnit;
    }

    public Set<UUID> getExcludedSections() {
        return excludedSections;
    }

    public void setExcludedSections(Set<UUID> excludedSections) {
        this.excludedSections = excludedSections;
    }

    public BigDecimal getDefaultSalePrice() {
        return defaultSalePrice;
    }

    public void setDefaultSalePrice(BigDecimal defaultSalePrice) {
        this.defaultSalePrice = defaultSalePrice;
    }

    public UUID getPlaceType() {
        return placeType;
    }

    public void setPlaceType(UUID placeType) {
        this.placeType = placeType;
    }

    public boolean isDefaultIncludedInMenu() {
        return defaultIncludedInMenu;
    }

    public void setDefaultIncludedInMenu(boolean defaultIncludedInMenu) {
        this.defaultIncludedInMenu = defaultIncludedInMenu;
    }

    public ProductTypeDto getType() {
        return type;
    }

    public void setType(ProductTypeDto type) {
        this.type = type;
    }

    @NotNull
    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(@NotNull BigDecimal unitWeight) {
        this.unitWeight = unitWeight;
    }

    @NotNull
    public BigDecimal getUnitCapacity() {
        return unitCapacity;
    }

    public void setUnitCapacity(@NotNull BigDecimal unitCapacity) {
        this.unitCapacity = unitCapacity;
    }

    public boolean isNotInStoreMovement() {
        return isNotInStoreMovement;
    }

    /**
     * The setter name differs from the getter's; Jackson ignores both, so the name matters only to
     * Java callers.
     */
    public void setIsNotInStoreMovement(boolean isNotInStoreMovement) {
        this.isNotInStoreMovement = isNotInStoreMovement;
    }

    @NotNull
    public List<StoreBalanceLevelDto> getStoreBalanceLevels() {
        return storeBalanceLevels;
    }

    public void setStoreBalanceLevels(@NotNull List<StoreBalanceLevelDto> storeBalanceLevels) {
        this.storeBalanceLevels = storeBalanceLevels;
    }

    @Nullable
    public Boolean isUseBalanceForSell() {
        return useBalanceForSell;
    }

    public void setUseBalanceForSell(@Nullable Boolean useBalanceForSell) {
        this.useBalanceForSell = useBalanceForSell;
    }

    @NotNull
    public List<ContainerDto> getContainers() {
        return containers;
    }

    public void setContainers(@NotNull List<ContainerDto> containers) {
        this.containers = containers;
    }

    @Nullable
    public UUID getProductScaleId() {
        return productScaleId;
    }

    public void setProductScaleId(@Nullable UUID productScaleId) {
        this.productScaleId = productScaleId;
    }

    @NotNull
    public BigDecimal getColdLossPercent() {
        return coldLossPercent;
    }

    public void setColdLossPercent(@NotNull BigDecimal coldLossPercent) {
        this.coldLossPercent = coldLossPercent;
    }

    @NotNull
    public BigDecimal getHotLossPercent() {
        return hotLossPercent;
    }

    public void setHotLossPercent(@NotNull BigDecimal hotLossPercent) {
        this.hotLossPercent = hotLossPercent;
    }

    @Nullable
    public UUID getOuterEconomicActivityNomenclatureCode() {
        return outerEconomicActivityNomenclatureCode;
    }

    @Nullable
    public Set<UUID> getAllergenGroups() {
        return allergenGroups;
    }

    public void setAllergenGroups(@Nullable Set<UUID> allergenGroups) {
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
    public Boolean getCanSetOpenPrice() {
        return canSetOpenPrice;
    }

    public void setCanSetOpenPrice(@NotNull Boolean canSetOpenPrice) {
        this.canSetOpenPrice = canSetOpenPrice;
    }
}
