/*
 * Carries a category's id, name and deleted flag. Jackson binds the fields directly, while the
 * getters serve code that reads a received body.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import resto.back.store.ProductCategory;

/**
 * A product category; also the body that creates and renames one.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductCategoryDto {

    /**
     * Null in a body that creates a category. The entity constructor fills it from the entity's
     * Guid.
     */
    @Nullable
    private UUID id;
    private String name;
    private boolean deleted;

    @SuppressWarnings("unused")
    protected ProductCategoryDto() {
    }

    public ProductCategoryDto(ProductCategory category) {
        id = category.getId().toUUID();
        name = category.getName();
        deleted = category.isDeleted();
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
