/*
 * Converts a store specification, which is a department set plus an inverse flag held in a
 * SetPredicate, to and from a transfer object of department UUIDs. The chart and item conversions
 * use from. The to method rebuilds a StoreSpecification by resolving each UUID back to a
 * DepartmentEntity through EntityResolverHelper's cached lookup.
 */
package resto.api.v2.assemblyCharts.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.SetPredicate;
import resto.back.store.StoreSpecification;
import resto.chain.corporation.DepartmentEntity;
import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class StoreSpecificationDto {
    /**
     * Written in XML as a departments element with one department element per UUID.
     */
    @XmlElementWrapper(name = "departments")
    @XmlElement(name = "department")
    private final Set<UUID> departments;
    /**
     * Copied unchanged from the predicate's inverse flag, and passed back unchanged to the
     * StoreSpecification constructor.
     */
    @XmlElement
    private final boolean inverse;

    @ConstructorWithoutArgs
    protected StoreSpecificationDto() {
        departments = null;
        inverse = false;
    }

    public StoreSpecificationDto(Set<UUID> departments, boolean inverse) {
        this.departments = departments;
        this.inverse = inverse;
    }

    public Set<UUID> getDepartments() {
        return departments;
    }

    public boolean isInverse() {
        return inverse;
    }

    public static @Nullable StoreSpecificationDto from(@Nullable StoreSpecification storeSpecification) {
        if (storeSpecification == null) {
            return null;
        }

        // Only the predicate's department set and inverse flag are kept. Each department is
        // reduced to its UUID, and duplicates collapse in the resulting set.
        SetPredicate<DepartmentEntity> predicate = storeSpecification.getPredicate();

        return new StoreSpecificationDto(
            predicate.getSet().stream()
                .map(d -> d.getId().toUUID())
                .collect(Collectors.toSet()),
            predicate.isInverse()
        );
    }

    /**
     * A null input gives null, matching from, so a round trip keeps an absent specification
     * absent.
     */
    public static @Nullable StoreSpecification to(@Nullable StoreSpecificationDto dto) {
        if (dto == null) {
            return null;
        }
        // Each UUID is resolved one by one through the cached resolver, so the rebuilt
        // specification holds DepartmentEntity instances rather than the UUIDs received.
        Set<DepartmentEntity> departments = dto.getDepartments().stream()
            .map(uuid -> EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, uuid))
            .collect(Collectors.toSet());
        return new StoreSpecification(departments, dto.isInverse());
    }
}
