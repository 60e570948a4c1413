/*
 * Describes, for XML exchange, a period during which one employee is available. The employee id
 * and both bounds are required elements, and only annotated fields are bound because the access
 * type is NONE.
 */
package resto.api.v1.employees.dto;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.utils.DateUtils;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Availability {

    @XmlElement(required = true)
    private @NotNull UUID employeeId;
    @XmlElement(required = true)
    private @NotNull Date dateFrom;
    @XmlElement(required = true)
    private @NotNull Date dateTo;

    /**
     * Leaves every required field null for XML unmarshalling to fill. Being protected, it steers
     * other code to the three-argument constructor.
     */
    protected Availability() {
        this.employeeId = null;
        this.dateFrom = null;
        this.dateTo = null;
    }

    /**
     * This class does not enforce that dateFrom comes before dateTo.
     */
    public Availability(@NotNull UUID employeeId, @NotNull Date dateFrom, @NotNull Date dateTo) {
        this.employeeId = employeeId;
        this.dateFrom = DateUtils.copyDate(dateFrom);
        this.dateTo = DateUtils.copyDate(dateTo);
    }

    public @NotNull UUID getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(@NotNull UUID employeeId) {
        this.employeeId = employeeId;
    }

    public @NotNull Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(@NotNull Date dateFrom) {
        this.dateFrom = DateUtils.copyDate(dateFrom);
    }

    public @NotNull Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@NotNull Date dateTo) {
        this.dateTo = DateUtils.copyDate(dateTo);
    }
}
