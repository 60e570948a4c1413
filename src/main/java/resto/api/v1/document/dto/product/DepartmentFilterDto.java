/*
 * Carries a set of department UUIDs and an excluding flag for XML binding. The set is written as a
 * departments wrapper holding one department element per id.
 */
package resto.api.v1.document.dto.product;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

@XmlAccessorType(XmlAccessType.NONE)
public class DepartmentFilterDto {

    /**
     * Starts as an empty HashSet, so an absent wrapper leaves an empty set rather than null, and
     * duplicate ids collapse. The getter returns this live set and the setter stores the caller's
     * set as given, so changes on either side are shared.
     */
    @XmlElementWrapper(name = "departments")
    @XmlElement(name = "department")
    private Set<UUID> departments = new HashSet<>();

    /**
     * Stays false when the element is missing.
     */
    @XmlElement
    private boolean excluding;

    public Set<UUID> getDepartments() {
        return departments;
    }

    public void setDepartments(Set<UUID> departments) {
        this.departments = departments;
    }

    public boolean isExcluding() {
        return excluding;
    }

    public void setExcluding(boolean excluding) {
        this.excluding = excluding;
    }
}
