package resto.front.payment;

/**
 * The group of a kind of payment; a write-off pays an order without revenue.
 */
public enum PaymentGroup {
    CASH,
    CARD,
    CREDIT,
    /**
     * Pays an order without revenue, unlike the other three groups.
     */
    WRITEOFF
}
