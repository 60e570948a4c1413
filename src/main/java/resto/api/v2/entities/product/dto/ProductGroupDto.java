/*
 * Carries a product group as a Jackson data object whose fields are read and written directly. The
 * ProductGroup constructor fills the inherited tree-entity fields from the group, converting
 * references to UUIDs, and adds the group's department visibility filter when one exists.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.back.store.ProductGroup;
import resto.db.Guid;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductGroupDto extends ProductTreeEntityDto {
    private DepartmentFilterDto visibilityFilter;

    /**
     * The unused warning is suppressed because Jackson, not Java code, can call this non-public
     * no-arg constructor.
     */
    @SuppressWarnings("unused")
    protected ProductGroupDto() {
    }

    public ProductGroupDto(@NotNull ProductGroup productGroup) {
        super();
        id = Guid.toUuidNullable(productGroup);
        deleted = productGroup.isDeleted();
        name = productGroup.getName();
        description = productGroup.getDescription();
        num = productGroup.getNum();
        code = productGroup.getCode();
        parent = Guid.toUuidNullable(productGroup.getParent());
        modifiers = productGroup.getModifiers().stream().map(choiceBinding ->
                new ChoiceBindingDto(choiceBinding, choiceBinding.getChildModifiers())).collect(Collectors.toList());
        taxCategory = Guid.toUuidNullable(productGroup.getTaxCategory());
        category = Guid.toUuidNullable(productGroup.getCategory());
        accountingCategory = Guid.toUuidNullable(productGroup.getAccountingCategory());
        // Both colors are always wrapped in new RGBColorDto objects here, so color and fontColor
        // are never null after this constructor.
        color = new RGBColorDto(productGroup.getColor());
        fontColor = new RGBColorDto(productGroup.getFontColor());
        frontImageId = productGroup.getFrontImage() == null ? null :
                Guid.toUUID(productGroup.getFrontImage().getImageId());
        position = productGroup.getPosition();
        // With no filter on the group, the field stays null.
        if (productGroup.getVisibilityFilter() != null) {
            visibilityFilter = new DepartmentFilterDto(productGroup.getVisibilityFilter());
        }
    }

    public DepartmentFilterDto getVisibilityFilter() {
        return visibilityFilter;
    }

    public void setVisibilityFilter(DepartmentFilterDto visibilityFilter) {
        this.visibilityFilter = visibilityFilter;
    }
}
