/*
 * Exposes a stored Container as an XML-bound ContainerDto, filled in one direction only. The
 * nested mapper copies every field from a Container into an existing ContainerDto. Creating either
 * side or copying back throws IllegalStateException, so callers must supply both objects and use
 * only copyForward.
 */
package resto.api.v1.employees.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.back.store.Container;
import resto.db.ConstructorWithoutArgs;
import resto.db.DefaultString;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@XmlAccessorType(XmlAccessType.NONE)
public class ContainerDto {

    @XmlElement
    @Nullable
    @Getter
    @Setter
    private UUID id;

    @DefaultString("")
    @XmlElement
    @Getter
    @Setter
    private String num;

    @XmlElement
    @Getter
    @Setter
    @NotNull
    private String name;

    @XmlElement
    @Getter
    @Setter
    @NotNull
    private BigDecimal count;

    // The minimum and maximum weights start at zero rather than null, so an unfilled DTO still has
    // values for these.
    @XmlElement
    @Getter
    @Setter
    @NotNull
    private BigDecimal minContainerWeight = BigDecimal.ZERO;

    @XmlElement
    @Getter
    @Setter
    @NotNull
    private BigDecimal maxContainerWeight = BigDecimal.ZERO;

    @XmlElement
    @Getter
    @Setter
    @NotNull
    private BigDecimal containerWeight;

    @XmlElement
    @Getter
    @Setter
    @NotNull
    private BigDecimal fullContainerWeight;

    @XmlElement
    @Getter
    @Setter
    private boolean backwardRecalculation = false;

    @XmlElement
    @Getter
    @Setter
    private boolean deleted;

    @XmlElement
    @Getter
    @Setter
    private boolean useInFront = true;

    // The @NotNull fields name, count, containerWeight and fullContainerWeight are set to null
    // here and stay null until a setter or copyForward assigns them.
    @ConstructorWithoutArgs
    protected ContainerDto() {
        name = null;
        count = null;
        containerWeight = null;
        fullContainerWeight = null;
    }

    /**
     * Маппер объектов. Хранимая и REST копия
     */
    public static class ContainerDtoMapper extends AbstractObjectsMapper<Container, ContainerDto> {

        @NotNull
        @Override
        public Container createPrimary() {
            // This mapper never creates objects; the caller passes an existing Container and
            // ContainerDto.
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public ContainerDto createSecondary() {
            throw new IllegalStateException();
        }

        @Override
        public void copyForward(@NotNull Container src, @NotNull ContainerDto destination) {

            destination.setNum(src.getNum());
            destination.setContainerWeight(src.getContainerWeight());
            // The flag is not read from the source: every forward copy resets it to false.
            destination.setBackwardRecalculation(false);
            destination.setCount(src.getCount());
            destination.setDeleted(src.isDeleted());
            destination.setFullContainerWeight(src.getFullContainerWeight());
            // The source must have an id, because getId() is dereferenced directly and toUUID
            // gives the DTO id.
            destination.setId(src.getId().toUUID());
            destination.setMaxContainerWeight(src.getMaxContainerWeight());
            destination.setMinContainerWeight(src.getMinContainerWeight());
            destination.setName(src.getName());
            destination.setUseInFront(src.isUseInFront());
        }

        @Override
        public void copyBackward(@NotNull ContainerDto src, @NotNull Container dest) {
            // Mapping is one-way, so DTO edits cannot be written back to a Container through this
            // mapper.
            throw new IllegalStateException();
        }
    }
}
