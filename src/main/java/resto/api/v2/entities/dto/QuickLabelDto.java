/*
 * Describes one quick-label cell: an optional day, a page and x/y position, and the product tree
 * entity placed there, given as a UUID plus a kind tag. The constructor copies the position and
 * decides the kind from the entity's runtime class, accepting only products and product groups.
 * Any other subclass aborts construction with a DisplayableApiException that names the class.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.front.setup.QuickLabels;

@JsonAutoDetect(fieldVisibility = ANY, getterVisibility = NONE, setterVisibility = NONE)
public class QuickLabelDto {
    /**
     * Boxed so that a position without a day can be carried as null.
     */
    @Nullable
    private Integer day;
    private int page;
    private int x;
    private int y;
    private UUID entityId;
    private ProductTreeEntityTypeDto entityType;

    @SuppressWarnings("UnusedDeclaration")
    protected QuickLabelDto() {
    }

    /**
     * Position fields are copied first. The entity check comes last, so an unsupported entity
     * throws after those assignments, and no object is returned.
     */
    public QuickLabelDto(QuickLabels.LabelPosition labelPosition, ProductTreeEntity entity) {
        day = labelPosition.getDay();
        page = labelPosition.getPage();
        x = labelPosition.getX();
        y = labelPosition.getY();
        entityId = entity.getId().toUUID();
        // Product is tested before ProductGroup. An entity that is neither never yields a DTO.
        if (entity instanceof Product) {
            entityType = ProductTreeEntityTypeDto.PRODUCT;
        } else if (entity instanceof ProductGroup) {
            entityType = ProductTreeEntityTypeDto.PRODUCT_GROUP;
        } else {
            // The message names both classes, such as "Class X is unknown child of
            // resto.back.store.ProductTreeEntity", where X is the entity's full class name.
            throw new DisplayableApiException(String.format("Class %s is unknown child of %s", entity.getClass().getName(), ProductTreeEntity.class.getName()));
        }
    }

    @Nullable
    public Integer getDay() {
        return day;
    }

    public void setDay(@Nullable Integer day) {
        this.day = day;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public UUID getEntityId() {
        return entityId;
    }

    public void setEntityId(UUID entityId) {
        this.entityId = entityId;
    }

    public ProductTreeEntityTypeDto getEntityType() {
        return entityType;
    }

    public void setEntityType(ProductTreeEntityTypeDto entityType) {
        this.entityType = entityType;
    }

    /**
     * Kind tags for the two entity classes that the constructor accepts.
     */
    public enum ProductTreeEntityTypeDto {
        PRODUCT,
        PRODUCT_GROUP;
    }
}
