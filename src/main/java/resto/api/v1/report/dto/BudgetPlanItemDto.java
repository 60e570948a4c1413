/*
 * Carries one budget plan value for XML output: the plan amount, the date it applies to as plain
 * text, and its value type. Field access is set to NONE, so only the three @XmlElement fields are
 * written, and the getters and setters do not change the XML.
 */
package resto.api.v1.report.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

import resto.back.reports.budget.BudgetPlanItemValueType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class BudgetPlanItemDto {

    @XmlElement
    private BigDecimal planValue; // Значение плана

    @XmlElement
    private String date; // Дата значения плана

    @XmlElement
    private BudgetPlanItemValueType valueType; // Тип значения плана

    public BudgetPlanItemDto() {
    }

    /**
     * The value and the type may be null. The date string is stored as given, with no parsing or
     * format check.
     */
    public BudgetPlanItemDto(@Nullable BigDecimal planValue, String date, @Nullable BudgetPlanItemValueType valueType) {
        this.planValue = planValue;
        this.date = date;
        this.valueType = valueType;
    }

    public BigDecimal getPlanValue() {
        return planValue;
    }

    public void setPlanValue(BigDecimal value) {
        planValue = value;
    }

    public BudgetPlanItemValueType getValueType() {
        return valueType;
    }

    public void setValueType(BudgetPlanItemValueType valueType) {
        this.valueType = valueType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints the date, a space, then the value. A null field prints as the text null.
        return this.date + " " + this.planValue;
    }


}
