/*
 * Base for employee time records bound to XML: an optional id, the employee, an optional role and
 * a period running from dateFrom to an optional dateTo. Access is NONE and every field carries
 * XmlElement, so JAXB reads and writes the fields directly and does not go through these
 * accessors.
 */
package resto.api.v1.employees.dto;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

import resto.utils.DateUtils;

/**
 * A time of an employee in a role: an attendance, a schedule shift or a salary.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class EmployeeTimeItem {

    @XmlElement
    @Nullable
    private UUID id;
    @XmlElement
    private UUID employeeId;
    @XmlElement
    @Nullable
    private UUID roleId;
    @XmlElement
    private Date dateFrom;
    @XmlElement
    @Nullable
    private Date dateTo;

    /**
     * Protected, so only subclasses create items; JAXB can still call it through reflection when
     * unmarshalling.
     */
    protected EmployeeTimeItem() {
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public UUID getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(UUID employeeId) {
        this.employeeId = employeeId;
    }

    @Nullable
    public UUID getRoleId() {
        return roleId;
    }

    public void setRoleId(@Nullable UUID roleId) {
        this.roleId = roleId;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates the result changes this item; the
     * same holds for getDateTo.
     */
    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = DateUtils.copyDate(dateFrom);
    }

    @Nullable
    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@Nullable Date dateTo) {
        this.dateTo = DateUtils.copyDate(dateTo);
    }
}
