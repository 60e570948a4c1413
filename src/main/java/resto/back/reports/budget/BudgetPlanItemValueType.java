package resto.back.reports.budget;

/**
 * What a planned value is: a sum of money, or a percent of the revenue.
 */
public enum BudgetPlanItemValueType {
    ABSOLUTE,
    /**
     * A record of this type holds the percent itself in planValue.
     */
    PERCENT
}
