/*
 * Flattens one price-list entry into a JSON-ready record. It holds the validity dates as
 * LocalDate, the price, the tax category, per-category prices and inclusions, sale flags, the
 * source document id and an optional schedule. The constructor reads every value from the entity
 * once; the setters exist for building or deserializing an instance without an entity.
 */
package resto.api.v2.price.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import resto.api.v2.documents.dto.IncludeForCategoryDto;
import resto.api.v2.documents.dto.PriceForCategoryDto;
import resto.api.v2.entities.dto.PeriodScheduleDto;
import resto.back.store.TaxCategory;
import resto.chain.menu.PriceListItem;
import resto.db.Guid;
import resto.utils.DateUtils;

@JsonAutoDetect
public class ProductPriceItemDto {
    private LocalDate dateFrom;
    private LocalDate dateTo;
    /**
     * Copied as-is from the entry, so an entry without a price yields null.
     */
    @Nullable
    private BigDecimal price;
    @Nullable
    private UUID taxCategoryId;
    /**
     * Kept apart from taxCategoryId so the enabled flag is reported even when no category is set.
     */
    private boolean taxCategoryEnabled;
    @Nullable
    private List<PriceForCategoryDto> pricesForCategories;
    @Nullable
    private List<IncludeForCategoryDto> includeForCategories;
    private boolean included;
    /**
     * These are boxed Booleans. The entity constructor always fills them; only an instance made by
     * the no-arg constructor leaves them null.
     */
    private Boolean dishOfDay;
    private Boolean flyerProgram;
    private UUID documentId;
    @Nullable
    private PeriodScheduleDto schedule;

    /**
     * Lets a deserializer create an empty instance and fill it through the setters.
     */
    protected ProductPriceItemDto() {
    }

    public ProductPriceItemDto(PriceListItem priceListItem) {
        // Both dates go through DateUtils.toLocalDate, so any time-of-day part of the entity dates
        // is not carried over.
        this.dateFrom = DateUtils.toLocalDate(priceListItem.getDateFrom());
        this.dateTo = DateUtils.toLocalDate(priceListItem.getDateTo());
        this.price = priceListItem.getPrice();
        // The tax category holder may wrap no category. In that case getRaw returns null and the
        // id stays null, while isEnabled is still read from the holder.
        TaxCategory taxCategory = priceListItem.getTaxCategory().getRaw();
        this.taxCategoryId = taxCategory == null ? null : Guid.toUUID(taxCategory.getId());
        this.taxCategoryEnabled = priceListItem.getTaxCategory().isEnabled();
        this.included = priceListItem.isIncluded();
        // Each map entry becomes one DTO holding the category UUID and its value. An empty map
        // yields an empty list, so the constructor always sets a list here.
        this.pricesForCategories = priceListItem.getPricesForCategories().entrySet().stream()
                        .map(e -> new PriceForCategoryDto(e.getKey().getId().toUUID(), e.getValue()))
                        .collect(Collectors.toList());
        // Same conversion for the per-category inclusions. The endpoint also checks these when
        // deciding whether an entry counts as on sale.
        this.includeForCategories = priceListItem.getIncludeForCategories().entrySet().stream()
                        .map(e -> new IncludeForCategoryDto(e.getKey().getId().toUUID(), e.getValue()))
                        .collect(Collectors.toList());
        this.dishOfDay = priceListItem.isDishOfDay();
        this.flyerProgram = priceListItem.isFlyerProgram();
        this.documentId = priceListItem.getDocumentId().toUUID();
        // An entry without a schedule yields null. The endpoint's BASE or SCHEDULED filter uses
        // the entry's isScheduled flag, not this field.
        this.schedule = priceListItem.getSchedule() == null ? null : new PeriodScheduleDto(priceListItem.getSchedule());
    }

    public LocalDate getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(LocalDate dateFrom) {
        this.dateFrom = dateFrom;
    }

    public LocalDate getDateTo() {
        return dateTo;
    }

    public void setDateTo(LocalDate dateTo) {
        this.dateTo = dateTo;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    @Nullable
    public UUID getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(@Nullable UUID taxCategoryId) {
        this.taxCategoryId = taxCategoryId;
    }

    public boolean isTaxCategoryEnabled() {
        return taxCategoryEnabled;
    }

    public void setTaxCategoryEnabled(boolean taxCategoryEnabled) {
        this.taxCategoryEnabled = taxCategoryEnabled;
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

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public UUID getDocumentId() {
        return documentId;
    }

    public void setDocumentId(UUID documentId) {
        this.documentId = documentId;
    }

    @Nullable
    public PeriodScheduleDto getSchedule() {
        return schedule;
    }

    public void setSchedule(@Nullable PeriodScheduleDto schedule) {
        this.schedule = schedule;
    }

    public Boolean getDishOfDay() {
        return dishOfDay;
    }

    public void setDishOfDay(Boolean dishOfDay) {
        this.dishOfDay = dishOfDay;
    }

    public Boolean getFlyerProgram() {
        return flyerProgram;
    }

    public void setFlyerProgram(Boolean flyerProgram) {
        this.flyerProgram = flyerProgram;
    }
}
