/*
 * Carries one restaurant group to API clients as XML: its id, name, department id as text, service
 * mode, points of sale and restaurant sections. The nested GroupDtoMapper fills it from a config
 * Group. It converts the service mode through GroupServiceModeDto and each point of sale through a
 * PointOfSaleDto mapper. It wraps each restaurant section belonging to the group in a
 * ProductPropertyInfoDto. Both lists are sorted with the BY_NAME comparator. The mapper works one
 * way only: its primary-creating and backward-copying methods throw.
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
import resto.config.RestaurantSection;
import resto.db.EntityManager;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class GroupDto implements IdName {

    @XmlElement
    private UUID id;

    @XmlElement
    private String name;

    @XmlElement
    private String departmentId; // UUID!!!

    @XmlElement
    private GroupServiceModeDto groupServiceMode;

    /**
     * The list starts empty rather than null, so an instance made by the no-argument constructor
     * or createSecondary has a usable list before it is filled.
     */
    @XmlElementWrapper(name = "pointOfSaleDtoes")
    @XmlElement(name = "pointOfSaleDto")
    private List<PointOfSaleDto> pointOfSaleDtos = new ArrayList<>();

    @XmlElementWrapper(name = "restaurantSectionInfos")
    @XmlElement(name = "restaurantSectionInfo")
    private List<ProductPropertyInfoDto> restaurantSectionInfos = new ArrayList<>();


    public GroupDto() {
    }

    /**
     * departmentId must be non-null here, since it is turned into text with toString; the two
     * lists are stored by reference as given.
     */
    public GroupDto(UUID id,
                    String name,
                    UUID departmentId,
                    GroupServiceModeDto groupServiceMode,
                    List<PointOfSaleDto> pointOfSaleDtos,
                    List<ProductPropertyInfoDto> restaurantSectionInfos) {
        this.id = id;
        this.name = name;
        this.departmentId = departmentId.toString();
        this.groupServiceMode = groupServiceMode;
        this.pointOfSaleDtos = pointOfSaleDtos;
        this.restaurantSectionInfos = restaurantSectionInfos;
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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public GroupServiceModeDto getGroupServiceMode() {
        return groupServiceMode;
    }

    public void setGroupServiceMode(GroupServiceModeDto groupServiceMode) {
        this.groupServiceMode = groupServiceMode;
    }

    public List<PointOfSaleDto> getPointOfSaleDtos() {
        return pointOfSaleDtos;
    }

    public void setPointOfSaleDtos(List<PointOfSaleDto> pointOfSaleDtos) {
        this.pointOfSaleDtos = pointOfSaleDtos;
    }

    public List<ProductPropertyInfoDto> getRestaurantSectionInfos() {
        return restaurantSectionInfos;
    }

    public void setRestaurantSectionInfos(List<ProductPropertyInfoDto> restaurantSectionInfos) {
        this.restaurantSectionInfos = restaurantSectionInfos;
    }

    public static class GroupDtoMapper extends AbstractObjectsMapper<Group, GroupDto> {

        private final EntityManager entityManager;
        private final PointOfSaleDto.PointOfSaleMapper pointOfSaleMapper;

        /**
         * Builds the nested point-of-sale mapper once from the same EntityManager, so every
         * copyForward call reuses it.
         */
        public GroupDtoMapper(EntityManager entityManager) {
            this.entityManager = entityManager;
            this.pointOfSaleMapper = new PointOfSaleDto.PointOfSaleMapper(entityManager);
        }

        /**
         * A Group is never built from a DTO here; asking for one throws IllegalStateException,
         * just as copyBackward does.
         */
        @NotNull
        @Override
        public Group createPrimary() {
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public GroupDto createSecondary() {
            return new GroupDto();
        }

        @Override
        public void copyForward(@NotNull Group src, @NotNull GroupDto dest) {
            // src.getId() must be non-null, because its UUID is read unconditionally.
            dest.id = src.getId().toUUID();
            dest.name = src.getName();
            // A group without a department yields a null departmentId rather than an exception;
            // otherwise the department's UUID is stored in text form.
            dest.departmentId = src.getDepartment() == null ? null : src.getDepartment().getId().toUUID().toString();
            dest.groupServiceMode = GroupServiceModeDto.fromGroupServiceMode(src.getServiceMode());
            dest.pointOfSaleDtos = src.getPointsOfSale().stream()
                    .map(pointOfSaleMapper::createSecondary)
                    .sorted(DtoComparators.BY_NAME)
                    .collect(Collectors.toList());
            // Every not-deleted restaurant section is loaded and kept only if its group equals
            // src, so the work grows with the total number of sections, not with this group's.
            dest.restaurantSectionInfos = entityManager.getAllNotDeletedCopy(RestaurantSection.class)
                    .stream()
                    .filter(r -> src.equals(r.getGroup()))
                    .map(ProductPropertyInfoDto::new)
                    .sorted(DtoComparators.BY_NAME)
                    .collect(Collectors.toList());
        }

        @Override
        public void copyBackward(@NotNull GroupDto src, @NotNull Group dest) {
            throw new IllegalStateException();
        }
    }
}
