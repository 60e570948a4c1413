/*
 * Describes a product container as a nested XML element: an optional id, a name, a count, weight
 * bounds, its own and full weights, and three flags. Instances come only from the protected no-arg
 * constructor, for example through JAXB, and are then filled by unmarshalling or setters. Nothing
 * here computes one weight from another.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
public class ContainerDto {
    /**
     * Nullable, so a container without an id is allowed and marshals with no <id> element.
     */
    @XmlElement
    private @Nullable UUID id;

    @XmlElement
    private @NotNull String name;

    @XmlElement
    private @NotNull BigDecimal count;

    /**
     * Starts at zero rather than null, so when the input XML has no <minContainerWeight> element
     * the getter still returns BigDecimal.ZERO; maxContainerWeight works the same way.
     */
    @XmlElement
    private @NotNull BigDecimal minContainerWeight = BigDecimal.ZERO;

    @XmlElement
    private @NotNull BigDecimal maxContainerWeight = BigDecimal.ZERO;

    @XmlElement
    private @NotNull BigDecimal containerWeight;

    @XmlElement
    private @NotNull BigDecimal fullContainerWeight;

    @XmlElement
    private boolean backwardRecalculation = false;

    @XmlElement
    private boolean deleted;

    /**
     * Initialized to true, so XML that lacks <useInFront> yields true, while backwardRecalculation
     * and deleted fall back to false.
     */
    @XmlElement
    private boolean useInFront = true;

    @ConstructorWithoutArgs
    protected ContainerDto() {
        this.name = null;
        this.count = null;
        this.containerWeight = null;
        this.fullContainerWeight = null;
    }

    public @Nullable UUID getId() {
        return id;
    }

    public @NotNull String getName() {
        return name;
    }

    public @NotNull BigDecimal getCount() {
        return count;
    }

    public @NotNull BigDecimal getMinContainerWeight() {
        return minContainerWeight;
    }

    public @NotNull BigDecimal getMaxContainerWeight() {
        return maxContainerWeight;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public void setCount(@NotNull BigDecimal count) {
        this.count = count;
    }

    public void setMinContainerWeight(@NotNull BigDecimal minContainerWeight) {
        this.minContainerWeight = minContainerWeight;
    }

    public void setMaxContainerWeight(@NotNull BigDecimal maxContainerWeight) {
        this.maxContainerWeight = maxContainerWeight;
    }

    public @NotNull BigDecimal getContainerWeight() {
        return containerWeight;
    }

    public void setContainerWeight(@NotNull BigDecimal containerWeight) {
        this.containerWeight = containerWeight;
    }

    public @NotNull BigDecimal getFullContainerWeight() {
        return fullContainerWeight;
    }

    public void setFullContainerWeight(@NotNull BigDecimal fullContainerWeight) {
        this.fullContainerWeight = fullContainerWeight;
    }

    public boolean isBackwardRecalculation() {
        return backwardRecalculation;
    }

    public void setBackwardRecalculation(boolean backwardRecalculation) {
        this.backwardRecalculation = backwardRecalculation;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isUseInFront() {
        return useInFront;
    }

    public void setUseInFront(boolean useInFront) {
        this.useInFront = useInFront;
    }
}
