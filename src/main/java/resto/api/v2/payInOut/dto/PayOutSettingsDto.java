/*
 * Holds the input for a pay-out: its type, a date string, a counteragent, amounts per department
 * keyed by department id, and an optional payroll id and comment. It is a plain mutable bean.
 * Jackson binds the private fields directly because getter and setter detection is off, so the
 * JSON property names are the field names.
 */
package resto.api.v2.payInOut.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PayOutSettingsDto {

    private UUID payOutTypeId;
    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String payOutDate;
    private UUID counteragent;
    /**
     * Bean Validation rejects a null map when the object is validated. An empty map still passes
     * this constraint.
     */
    @NotNull
    private Map<UUID, BigDecimal> departmentSumMap;
    private UUID payrollId;
    private String comment;

    public UUID getPayOutTypeId() {
        return payOutTypeId;
    }

    public void setPayOutTypeId(UUID payOutTypeId) {
        this.payOutTypeId = payOutTypeId;
    }

    public String getPayOutDate() {
        return payOutDate;
    }

    public void setPayOutDate(String payOutDate) {
        this.payOutDate = payOutDate;
    }

    public UUID getCounteragent() {
        return counteragent;
    }

    public void setCounteragent(UUID counteragent) {
        this.counteragent = counteragent;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this object.
     */
    public Map<UUID, BigDecimal> getDepartmentSumMap() {
        return departmentSumMap;
    }

    public void setDepartmentSumMap(Map<UUID, BigDecimal> departmentSumMap) {
        this.departmentSumMap = departmentSumMap;
    }

    public UUID getPayrollId() {
        return payrollId;
    }

    public void setPayrollId(UUID payrollId) {
        this.payrollId = payrollId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Includes every field, so the whole department-to-amount map appears in the text.
     */
    @Override
    public String toString() {
        return "PayOutSettingsDto{" +
                "payOutTypeId=" + payOutTypeId +
                ", payOutDate='" + payOutDate + '\'' +
                ", counteragent=" + counteragent +
                ", departmentSumMap=" + departmentSumMap +
                ", payrollId=" + payrollId +
                ", comment='" + comment + '\'' +
                '}';
    }
}
