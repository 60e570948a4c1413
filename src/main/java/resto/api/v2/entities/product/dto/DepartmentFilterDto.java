/*
 * Flattens a department filter into a JSON-mapped object that holds the referenced departments'
 * UUIDs plus the excluding flag, with Jackson binding the fields directly.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import resto.chain.corporation.DepartmentFilter;

@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE ,setterVisibility = Visibility.NONE )
public class DepartmentFilterDto {
    private Set<UUID> departments;
    private boolean excluding;

    /**
     * Used for deserialization; departments stays null until bound or set.
     */
    public DepartmentFilterDto() {
    }

    public DepartmentFilterDto(DepartmentFilter departmentFilter) {
        this.excluding = departmentFilter.isExcluding();
        // Each department entity is reduced to its UUID and gathered into a Set, so duplicate ids
        // collapse to one and the source order is not kept.
        this.departments = departmentFilter.getDepartments().stream().map(departmentEntity -> {
            return departmentEntity.getId().toUUID();
        }).collect(Collectors.toSet());
    }

    public Set<UUID> getDepartments() {
        return this.departments;
    }

    public void setDepartments(Set<UUID> departments) {
        this.departments = departments;
    }

    public boolean isExcluding() {
        return this.excluding;
    }

    public void setExcluding(boolean excluding) {
        this.excluding = excluding;
    }
}
