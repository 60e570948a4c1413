package resto.back.accounting;

/**
 * A section of the cash flow report.
 */
public enum CashFlowType {
    OPERATIONAL,
    INVESTMENT,
    FINANCE
}
