/*
 * Turns one menu change document line into a JSON-friendly form in which references are plain
 * UUIDs. The public constructor reads a TreeMenuChangeDocumentItem, takes the department and the
 * line number from the caller, and flattens the item's per-category price and include maps into
 * lists of small DTOs. Jackson builds instances through the protected constructor and fills them
 * through the setters.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.TaxCategory;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.menu.TreeMenuChangeDocumentItem;

@JsonAutoDetect
public class MenuChangeDocumentItemDto {

    /**
     * Position of the line within the document, supplied by the caller rather than read from the
     * item.
     */
    private int num;

    /**
     * Taken from the department argument, not from the document item.
     */
    private UUID departmentId;

    private UUID productId;

    /**
     * Null when the item has no product size.
     */
    @Nullable
    private UUID productSizeId;

    private boolean including;

    private BigDecimal price;

    /**
     * Null when the item's tax category holds no raw value. The enabled flag below is stored
     * separately, so a missing category and its enabled state are carried independently.
     */
    @Nullable
    private UUID taxCategoryId;

    @Nullable
    private Boolean taxCategoryEnabled;

    /**
     * These are boxed Booleans. The constructor copies the item's flags, but after deserialization
     * they are null if the JSON omits them.
     */
    private Boolean dishOfDay;

    private Boolean flyerProgram;

    /**
     * The constructor always fills both lists, possibly with no elements. They can be null only on
     * an object created from JSON that lacks them.
     */
    @Nullable
    private List<PriceForCategoryDto> pricesForCategories;

    @Nullable
    private List<IncludeForCategoryDto> includeForCategories;

    /**
     * Конструктор для десериализации из JSON
     */
    protected MenuChangeDocumentItemDto() {
    }

    /**
     * Конструктор дто из позиции документа смены цен
     * @param documentItem исходная позиция документа
     * @param department подразделение документа смены цен
     * @param num порядковый номер позиции в списке позиций документа
     */
    public MenuChangeDocumentItemDto(@NotNull TreeMenuChangeDocumentItem documentItem,
                                     @NotNull DepartmentEntity department, int num) {
        this.num = num;
        this.departmentId = department.getId().toUUID();
        this.productId = documentItem.getProduct().getId().toUUID();
        // A missing product size maps to null instead of failing on getId.
        this.productSizeId = documentItem.getProductSize() == null ? null : documentItem.getProductSize().getId().toUUID();
        this.including = documentItem.isIncluding();
        this.price = documentItem.getNewPrice();
        // The tax category wrapper itself is always dereferenced; only its raw value may be null.
        final TaxCategory taxCategory = documentItem.getTaxCategory().getRaw();
        this.taxCategoryId = taxCategory == null ? null : taxCategory.getId().toUUID();
        this.taxCategoryEnabled = documentItem.getTaxCategory().isEnabled();
        this.dishOfDay = documentItem.isDishOfDay();
        this.flyerProgram = documentItem.isFlyerProgram();
        // Each map entry becomes one DTO holding the category's UUID and its value, in the map's
        // iteration order. For example, a map with two categories yields a list of two
        // PriceForCategoryDto objects.
        this.pricesForCategories = documentItem.getPricesForCategories().entrySet().stream()
                .map(entry -> new PriceForCategoryDto(entry.getKey().getId().toUUID(), entry.getValue()))
                .collect(Collectors.toList());
        // Built the same way as the price list, pairing each category's UUID with its include
        // value.
        this.includeForCategories = documentItem.getIncludeForCategories().entrySet().stream()
                .map(entry -> new IncludeForCategoryDto(entry.getKey().getId().toUUID(), entry.getValue()))
                .collect(Collectors.toList());
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(UUID departmentId) {
        this.departmentId = departmentId;
    }

    public UUID getProductId() {
        return productId;
    }

    public void setProductId(UUID productId) {
        this.productId = productId;
    }

    @Nullable
    public UUID getProductSizeId() {
        return productSizeId;
    }

    public void setProductSizeId(@Nullable UUID productSizeId) {
        this.productSizeId = productSizeId;
    }

    @Nullable
    public UUID getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(@Nullable UUID taxCategoryId) {
        this.taxCategoryId = taxCategoryId;
    }

    /**
     * Returns null when the value was never set, so a caller that unboxes it must check for null
     * first.
     */
    @Nullable
    public Boolean isTaxCategoryEnabled() {
        return taxCategoryEnabled;
    }

    public void setTaxCategoryEnabled(@Nullable Boolean taxCategoryEnabled) {
        this.taxCategoryEnabled = taxCategoryEnabled;
    }

    public boolean isIncluding() {
        return including;
    }

    public void setIncluding(boolean including) {
        this.including = including;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Boolean isDishOfDay() {
        return dishOfDay;
    }

    public void setDishOfDay(Boolean dishOfDay) {
        this.dishOfDay = dishOfDay;
    }

    public Boolean isFlyerProgram() {
        return flyerProgram;
    }

    public void setFlyerProgram(Boolean flyerProgram) {
        this.flyerProgram = flyerProgram;
    }

    @Nullable
    public List<PriceForCategoryDto> getPricesForCategories() {
        return pricesForCategories;
    }

    public void setPricesForCategories(@Nullable List<PriceForCategoryDto> pricesForCategories) {
        this.pricesForCategories = pricesForCategories;
    }

    @Nullable
    public List<IncludeForCategoryDto> getIncludeForCategories() {
        return includeForCategories;
    }

    public void setIncludeForCategories(@Nullable List<IncludeForCategoryDto> includeForCategories) {
        this.includeForCategories = includeForCategories;
    }
}
