/*
 * Base of the product and product-group DTOs. Subclasses fill the protected fields, Jackson binds
 * them directly whatever their access, and the getters let services read a received body. Of these
 * fields, only id has a setter.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * The fields products and product groups share; references to other entities are their ids.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class ProductTreeEntityDto {

    /**
     * Null when a body carries no id; setId lets the caller assign one afterwards.
     */
    @Nullable
    protected UUID id;
    protected boolean deleted;
    protected String name;
    protected String description;
    protected String num;
    protected String code;
    /**
     * Id of the parent entity, or null when the body names none.
     */
    @Nullable
    protected UUID parent;
    /**
     * Stays null, rather than empty, when the body has no modifiers field.
     */
    @Nullable
    protected List<ChoiceBindingDto> modifiers;
    @Nullable
    protected UUID taxCategory;
    @Nullable
    protected UUID category;
    @Nullable
    protected UUID accountingCategory;
    /**
     * Colors are nested RGBColorDto objects carrying red, green and blue values, not ids.
     */
    @Nullable
    protected RGBColorDto color;
    @Nullable
    protected RGBColorDto fontColor;
    @Nullable
    protected UUID frontImageId;
    /**
     * Boxed so that a body may leave the position out, as null.
     */
    @Nullable
    protected Integer position;
    @Nullable
    protected UUID modifierSchemaId;

    @Nullable
    public UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNum() {
        return num;
    }

    public String getCode() {
        return code;
    }

    @Nullable
    public UUID getParent() {
        return parent;
    }

    @Nullable
    public List<ChoiceBindingDto> getModifiers() {
        return modifiers;
    }

    @Nullable
    public UUID getTaxCategory() {
        return taxCategory;
    }

    @Nullable
    public UUID getCategory() {
        return category;
    }

    @Nullable
    public UUID getAccountingCategory() {
        return accountingCategory;
    }

    @Nullable
    public RGBColorDto getColor() {
        return color;
    }

    @Nullable
    public RGBColorDto getFontColor() {
        return fontColor;
    }

    @Nullable
    public UUID getFrontImageId() {
        return frontImageId;
    }

    @Nullable
    public Integer getPosition() {
        return position;
    }
}
