/*
 * One dated entry of a budget plan: a value whose meaning, a sum or a percent, is given by its
 * value type, with all three fields set once by the constructor.
 */
package resto.back.reports.budget;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The value planned for a day.
 */
public class BudgetPlanDocumentItemListRecord {

    private Date date;
    private BigDecimal planValue;
    private BudgetPlanItemValueType valueType;

    /**
     * Leaves every field null; only the public constructor sets them.
     */
    protected BudgetPlanDocumentItemListRecord() {
    }

    public BudgetPlanDocumentItemListRecord(@NotNull Date date, @NotNull BigDecimal planValue, @NotNull BudgetPlanItemValueType valueType) {
        this.date = date;
        this.planValue = planValue;
        this.valueType = valueType;
    }

    public Date getDate() {
        return date;
    }

    public BigDecimal getPlanValue() {
        return planValue;
    }

    public BudgetPlanItemValueType getValueType() {
        return valueType;
    }
}
