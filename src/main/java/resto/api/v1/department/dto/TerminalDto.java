/*
 * Maps a device terminal to a JAXB-annotated transfer object for export. Only the fields marked
 * with XmlElement are serialized. The nested mapper copies from Terminal to TerminalDto only; the
 * reverse direction and creating a Terminal both throw. During the copy, the terminal's actual
 * group and its restaurant sections are flattened into a group info object and a sorted list of
 * section ids.
 */
package resto.api.v1.department.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.api.v1.document.dto.product.ProductPropertyInfoDto;
import resto.api.v1.dto.DtoComparators;
import resto.api.v1.dto.IdName;
import resto.config.Group;
import resto.db.EntityManager;
import resto.devices.Terminal;

/**
 * XmlAccessType.NONE means getters and unannotated fields are ignored, so any new field needs its
 * own XmlElement annotation to appear in the output.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class TerminalDto implements IdName {

    @XmlElement private UUID id;
    @XmlElement private String name;
    @XmlElement private String computerName;
    /**
     * Holds the terminal's anonymous flag as text, "true" or "false", as produced by
     * String.valueOf in copyForward.
     */
    @XmlElement private String anonymous;
    /**
     * Stays null when the terminal has no actual group, so the element is then absent from the
     * output.
     */
    @XmlElement private ProductPropertyInfoDto groupInfo;
    /**
     * Written as a restaurantSectionIds wrapper with one "i" child per id; starts as an empty list
     * so a default-constructed DTO serializes an empty wrapper.
     */
    @XmlElementWrapper(name = "restaurantSectionIds") @XmlElement(name ="i")
    private List<UUID> restaurantSectionIds = new ArrayList<>();

    public TerminalDto() {
    }

    public TerminalDto(UUID id, String name, String computerName, String anonymous) {
        this.id = id;
        this.name = name;
        this.computerName = computerName;
        this.anonymous = anonymous;
    }

    @Override
    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public ProductPropertyInfoDto getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ProductPropertyInfoDto groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<UUID> getRestaurantSectionIds() {
        return restaurantSectionIds;
    }

    public void setRestaurantSectionIds(List<UUID> restaurantSectionIds) {
        this.restaurantSectionIds = restaurantSectionIds;
    }

    /**
     * One-way mapper: only the Terminal to TerminalDto direction is implemented, and callers get
     * IllegalStateException from createPrimary or copyBackward.
     */
    public static class TerminalMapper extends AbstractObjectsMapper {
        private final EntityManager entityManager;

        public TerminalMapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @Override
        @NotNull
        public Terminal createPrimary() {
            throw new IllegalStateException();
        }

        @Override
        @NotNull
        public TerminalDto createSecondary() {
            return new TerminalDto();
        }

        @Override
        public void copyForward(@NotNull Object src, @NotNull Object dest) {
            // The untyped overrides cast and delegate to the typed overloads, so passing the wrong
            // types fails with ClassCastException.
            copyForward((Terminal) src, (TerminalDto) dest);
        }

        @Override
        public void copyBackward(@NotNull Object src, @NotNull Object dest) {
            copyBackward((TerminalDto) src, (Terminal) dest);
        }

        public void copyForward(@NotNull Terminal src, @NotNull TerminalDto dest) {
            dest.id = src.getId().toUUID();
            dest.name = src.getName();
            dest.computerName = src.getComputerName();
            dest.anonymous = String.valueOf(src.isAnonymous());

            Group group = src.getActualGroup();
            if (group != null) {
                dest.groupInfo = new ProductPropertyInfoDto(group);
            }

            // Section ids are sorted with DtoComparators.OF_ID, so the exported order does not
            // depend on the order the sections are stored in.
            dest.restaurantSectionIds = src.getRestaurantSections().getRestaurantSections().stream()
                    .map(section -> section.getId().toUUID())
                    .sorted(DtoComparators.OF_ID)
                    .collect(Collectors.toList());
        }

        public void copyBackward(@NotNull TerminalDto src, @NotNull Terminal dest) {
            throw new IllegalStateException();
        }
    }
}
