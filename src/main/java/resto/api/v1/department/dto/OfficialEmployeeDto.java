/*
 * Pairs the role of an official employee with a name for output; the no-argument constructor
 * serves JAXB, and the two-argument one fills both fields.
 */
package resto.api.v1.department.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class OfficialEmployeeDto {

    @XmlElement
    private OfficialEmployeeRoleDto role;
    @XmlElement
    private String name;

    public OfficialEmployeeDto() {
    }

    public OfficialEmployeeDto(OfficialEmployeeRoleDto role, String name) {
        this.role = role;
        this.name = name;
    }
}
