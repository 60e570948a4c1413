/*
 * Abstract base that carries the attributes shared by every item of the dish tree for XML
 * exchange; concrete subclasses add their own fields. With XmlAccessType.NONE, JAXB binds only the
 * fields marked @XmlElement, and it reads and writes those fields directly, so the getters and
 * setters are for Java callers only. The class holds no logic: each accessor passes its value
 * through unchanged. Every collection field starts as an empty list, so a freshly built or
 * unmarshalled object has non-null lists unless a setter replaces one.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.jetbrains.annotations.Nullable;

import resto.api.v2.entities.product.dto.RGBColorDto;

/**
 * Дто для передачи группы или продукта между системами
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class ProductTreeEntityDto {

    /**
     * name, description, num, parent, code and nds are protected so subclasses can read and write
     * them directly; all other fields are private and reachable only through the accessors.
     */
    @XmlElement
    protected String name;

    @XmlElement
    protected String description;

    /**
     * num, parent and code may be null; an element missing from the input leaves the field null
     * after unmarshalling.
     */
    @XmlElement
    @Nullable
    protected String num;

    @XmlElement
    @Nullable
    protected IdCodeDto parent;

    @XmlElement
    @Nullable
    protected String code;

    /**
     * Marshalled as a modifiers element that wraps one modifierItem per entry. The empty-list
     * initializer means input without that wrapper unmarshals to an empty list rather than null.
     */
    @XmlElementWrapper(name = "modifiers")
    @XmlElement(name = "modifierItem")
    private List<ChoiceBindingDto> modifiers = new ArrayList<>();

    /**
     * BigDecimal keeps the exact decimal text of the percentage; null when not supplied.
     */
    @XmlElement
    private BigDecimal priceMarkupPercent;

    @XmlElement
    private RGBColorDto color;

    @XmlElement
    private RGBColorDto fontColor;

    /**
     * Boxed so that an unset position (null) stays distinct from 0.
     */
    @XmlElement
    private Integer position;

    @XmlElement
    protected BigDecimal nds;

    @XmlElement
    private IdCodeDto category;

    @XmlElement
    private IdCodeDto accountingCategory;

    /**
     * Same wrapper layout as modifiers: markupSettings wraps one markupSettingItem per entry.
     */
    @XmlElementWrapper(name = "markupSettings")
    @XmlElement(name = "markupSettingItem")
    private List<ProductMarkupSettingsDto> markupSettings = new ArrayList<>();

    /**
     * Primitive, so it is always marshalled and reads back as false when the element is absent,
     * unlike the boxed fields.
     */
    @XmlElement
    private boolean fixedPrice = false;

    /**
     * Wrapped as customCategories, with one customCategoryItem per entry.
     */
    @XmlElementWrapper(name = "customCategories")
    @XmlElement(name = "customCategoryItem")
    private List<CustomCategoryDto> customCategories = new ArrayList<>();

    @XmlElement
    private IdCodeDto producer;

    @XmlElement
    private IdCodeDto alcoholClass;

    /**
     * Wrapped as minimalStoreBalanceLevels, with one minimalStoreBalanceLevelItem per entry.
     */
    @XmlElementWrapper(name = "minimalStoreBalanceLevels")
    @XmlElement(name = "minimalStoreBalanceLevelItem")
    private List<StoreLevelValueDto> minimalStoreBalanceLevels = new ArrayList<>();

    /**
     * Held as a separate element from the per-store list above; null when not supplied.
     */
    @XmlElement
    private BigDecimal defaultMinimumStoreBalanceLevel;

    /**
     * Wrapped as maximumStoreBalanceLevels, with one maximumStoreBalanceLevelItem per entry.
     */
    @XmlElementWrapper(name = "maximumStoreBalanceLevels")
    @XmlElement(name = "maximumStoreBalanceLevelItem")
    private List<StoreLevelValueDto> maximumStoreBalanceLevels = new ArrayList<>();

    @XmlElement
    private BigDecimal defaultMaximumStoreBalanceLevel;

    /**
     * @return Наименование элемента дерева блюд.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Комментарий к элементу дерева блюд.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Номер элемента дерева блюд.
     */
    @Nullable
    public String getNum() {
        return num;
    }

    /**
     * @return Связь с «родителем» элемента дерева блюд.
     */
    @Nullable
    public IdCodeDto getParent() {
        return parent;
    }

    /**
     * @return Внешний код элемента дерева блюд.
     */
    @Nullable
    public String getCode() {
        return code;
    }

    /**
     * @return Модификаторы элемента меню.
     */
    public List<ChoiceBindingDto> getModifiers() {
        // Returns the held list itself, not a copy, so a caller that adds to it changes this DTO
        // and what it marshals.
        return modifiers;
    }

    /**
     * @return Конфигурационное значение, процент к цене продукта по умолчанию.
     */
    public BigDecimal getPriceMarkupPercent() {
        return priceMarkupPercent;
    }

    /**
     * @return Цвет фона
     */
    public RGBColorDto getColor() {
        return color;
    }

    /**
     * @return Цвет текста
     */
    public RGBColorDto getFontColor() {
        return fontColor;
    }

    /**
     * @return Позиция элемента в списке
     */
    public Integer getPosition() {
        // May return null when no position was set.
        return position;
    }

    /**
     * @return Конфигурационное значение, значение НДС по умолчанию.
     */
    public BigDecimal getNds() {
        return nds;
    }

    public IdCodeDto getCategory() {
        return category;
    }

    public IdCodeDto getAccountingCategory() {
        return accountingCategory;
    }

    public List<ProductMarkupSettingsDto> getMarkupSettings() {
        return markupSettings;
    }

    /**
     * Returns false unless setFixedPrice(true) was called or the input carried true.
     */
    public boolean isFixedPrice() {
        return fixedPrice;
    }

    public List<CustomCategoryDto> getCustomCategories() {
        return customCategories;
    }

    public IdCodeDto getProducer() {
        return producer;
    }

    public IdCodeDto getAlcoholClass() {
        return alcoholClass;
    }

    public List<StoreLevelValueDto> getMinimalStoreBalanceLevels() {
        return minimalStoreBalanceLevels;
    }

    public BigDecimal getDefaultMinimumStoreBalanceLevel() {
        return defaultMinimumStoreBalanceLevel;
    }

    public List<StoreLevelValueDto> getMaximumStoreBalanceLevels() {
        return maximumStoreBalanceLevels;
    }

    public BigDecimal getDefaultMaximumStoreBalanceLevel() {
        return defaultMaximumStoreBalanceLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNum(@Nullable String num) {
        this.num = num;
    }

    public void setParent(@Nullable IdCodeDto parent) {
        this.parent = parent;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public void setModifiers(List<ChoiceBindingDto> modifiers) {
        // Stores the given reference as is; passing null replaces the empty default, and
        // getModifiers then returns null.
        this.modifiers = modifiers;
    }

    public void setPriceMarkupPercent(BigDecimal priceMarkupPercent) {
        this.priceMarkupPercent = priceMarkupPercent;
    }

    public void setColor(RGBColorDto color) {
        this.color = color;
    }

    public void setFontColor(RGBColorDto fontColor) {
        this.fontColor = fontColor;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setNds(BigDecimal nds) {
        this.nds = nds;
    }

    public void setCategory(IdCodeDto category) {
        this.category = category;
    }

    public void setAccountingCategory(IdCodeDto accountingCategory) {
        this.accountingCategory = accountingCategory;
    }

    public void setMarkupSettings(List<ProductMarkupSettingsDto> markupSettings) {
        // Stores the reference without copying, so later changes to the caller's list show through
        // getMarkupSettings.
        this.markupSettings = markupSettings;
    }

    public void setFixedPrice(boolean fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setCustomCategories(List<CustomCategoryDto> customCategories) {
        // Stores the reference without copying; null replaces the empty default.
        this.customCategories = customCategories;
    }

    public void setProducer(IdCodeDto producer) {
        this.producer = producer;
    }

    public void setAlcoholClass(IdCodeDto alcoholClass) {
        this.alcoholClass = alcoholClass;
    }

    public void setMinimalStoreBalanceLevels(List<StoreLevelValueDto> minimalStoreBalanceLevels) {
        // Stores the reference without copying; null replaces the empty default.
        this.minimalStoreBalanceLevels = minimalStoreBalanceLevels;
    }

    public void setDefaultMinimumStoreBalanceLevel(BigDecimal defaultMinimumStoreBalanceLevel) {
        this.defaultMinimumStoreBalanceLevel = defaultMinimumStoreBalanceLevel;
    }

    public void setMaximumStoreBalanceLevels(List<StoreLevelValueDto> maximumStoreBalanceLevels) {
        // Stores the reference without copying; null replaces the empty default.
        this.maximumStoreBalanceLevels = maximumStoreBalanceLevels;
    }

    public void setDefaultMaximumStoreBalanceLevel(BigDecimal defaultMaximumStoreBalanceLevel) {
        this.defaultMaximumStoreBalanceLevel = defaultMaximumStoreBalanceLevel;
    }
}
