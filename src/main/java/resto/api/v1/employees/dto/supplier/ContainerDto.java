/*
 * Provides an XML-bound snapshot of a product container: its id, name, count, empty and full
 * weights, and the deleted, front-use and backward-recalculation flags. It is filled either from a
 * Container entity through createFrom or one field at a time through the setters. The fields are
 * boxed types, so any field that is never assigned stays null.
 */
package resto.api.v1.employees.dto.supplier;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.back.store.Container;

@XmlAccessorType(XmlAccessType.NONE)
public class ContainerDto {
    @XmlElement
    private UUID id;

    @XmlElement
    private String name;


    @XmlElement
    private BigDecimal count;

    @XmlElement
    private BigDecimal containerWeight;

    @XmlElement
    private BigDecimal fullContainerWeight;

    @XmlElement
    private Boolean backwardRecalculation;

    @XmlElement
    private Boolean deleted;

    @XmlElement
    private Boolean useInFront;

    /**
     * Copies every field from the entity except backwardRecalculation, which is always false here
     * whatever the container holds. The id is converted from the entity's Guid with toUUID.
     */
    public static ContainerDto createFrom(Container container) {
        ContainerDto dto = new ContainerDto();
        dto.id = container.getId().toUUID();
        dto.backwardRecalculation = false;
        dto.containerWeight = container.getContainerWeight();
        dto.count = container.getCount();
        dto.deleted = container.isDeleted();
        dto.fullContainerWeight = container.getFullContainerWeight();
        dto.name = container.getName();
        dto.useInFront = container.isUseInFront();
        return dto;
    }


    public void setId(UUID id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public void setContainerWeight(BigDecimal containerWeight) {
        this.containerWeight = containerWeight;
    }

    public void setFullContainerWeight(BigDecimal fullContainerWeight) {
        this.fullContainerWeight = fullContainerWeight;
    }

    /**
     * The boolean setters take primitives, so a flag can be set to true or false but never cleared
     * back to null once assigned.
     */
    public void setBackwardRecalculation(boolean backwardRecalculation) {
        this.backwardRecalculation = backwardRecalculation;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setUseInFront(boolean useInFront) {
        this.useInFront = useInFront;
    }

}
