/*
 * Carries a product container's data as a JSON-mapped object, built either empty for
 * deserialization or by copying a back-store Container entity. Jackson reads and writes the fields
 * directly, because the class-level annotation hides getters and setters from it, so the accessors
 * serve only Java callers. Field initializers matter only on the no-argument path, since the
 * copying constructor assigns every field.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.math.BigDecimal;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Container;
import resto.db.DefaultString;
import resto.db.Guid;

/**
 * Field visibility ANY lets Jackson bind the private fields without accessors, so renaming a field
 * changes its JSON property name while renaming a getter or setter does not.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ContainerDto {
    @Nullable
    private UUID id;
    @DefaultString("")
    private String num;
    @NotNull
    private String name;
    @NotNull
    private BigDecimal count;
    /**
     * Starts at zero so an object deserialized without this property still holds a value, unlike
     * name, count and the two weight fields below, which stay null until set.
     */
    @NotNull
    private BigDecimal minContainerWeight = BigDecimal.ZERO;
    @NotNull
    private BigDecimal maxContainerWeight = BigDecimal.ZERO;
    @NotNull
    private BigDecimal containerWeight;
    @NotNull
    private BigDecimal fullContainerWeight;
    /**
     * Never copied from the entity: the copying constructor forces it to false, so only a setter
     * or incoming JSON can turn it on.
     */
    private boolean backwardRecalculation = false;
    private boolean deleted;
    /**
     * Defaults to true on the no-argument path; the copying constructor replaces it with the
     * entity's own flag.
     */
    private boolean useInFront = true;

    public ContainerDto() {
    }

    public ContainerDto(@NotNull Container container) {
        // The id comes from Guid.toUuidNullable and may be null, which the @Nullable field allows.
        this.id = Guid.toUuidNullable(container);
        this.num = container.getNum();
        this.name = container.getName();
        this.count = container.getCount();
        this.minContainerWeight = container.getMinContainerWeight();
        this.maxContainerWeight = container.getMaxContainerWeight();
        this.containerWeight = container.getContainerWeight();
        this.fullContainerWeight = container.getFullContainerWeight();
        this.backwardRecalculation = false;
        this.deleted = container.isDeleted();
        this.useInFront = container.isUseInFront();
    }

    @Nullable
    public UUID getId() {
        return this.id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public BigDecimal getCount() {
        return this.count;
    }

    public void setCount(@NotNull BigDecimal count) {
        this.count = count;
    }

    @NotNull
    public BigDecimal getMinContainerWeight() {
        return this.minContainerWeight;
    }

    public void setMinContainerWeight(@NotNull BigDecimal minContainerWeight) {
        this.minContainerWeight = minContainerWeight;
    }

    @NotNull
    public BigDecimal getMaxContainerWeight() {
        return this.maxContainerWeight;
    }

    public void setMaxContainerWeight(@NotNull BigDecimal maxContainerWeight) {
        this.maxContainerWeight = maxContainerWeight;
    }

    @NotNull
    public BigDecimal getContainerWeight() {
        return this.containerWeight;
    }

    public void setContainerWeight(@NotNull BigDecimal containerWeight) {
        this.containerWeight = containerWeight;
    }

    @NotNull
    public BigDecimal getFullContainerWeight() {
        return this.fullContainerWeight;
    }

    public void setFullContainerWeight(@NotNull BigDecimal fullContainerWeight) {
        this.fullContainerWeight = fullContainerWeight;
    }

    public boolean isBackwardRecalculation() {
        return this.backwardRecalculation;
    }

    public void setBackwardRecalculation(boolean backwardRecalculation) {
        this.backwardRecalculation = backwardRecalculation;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isUseInFront() {
        return this.useInFront;
    }

    public void setUseInFront(boolean useInFront) {
        this.useInFront = useInFront;
    }
}
