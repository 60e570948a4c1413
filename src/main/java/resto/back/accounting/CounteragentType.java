package resto.back.accounting;

/**
 * The kind of counteragent a transaction is made with.
 */
public enum CounteragentType {
    /**
     * The default of PayInOutType: the money moves with no counteragent.
     */
    NONE,
    EMPLOYEE,
    SUPPLIER,
    CLIENT
}
