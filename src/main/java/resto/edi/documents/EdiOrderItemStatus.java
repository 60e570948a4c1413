package resto.edi.documents;

/**
 * What the supplier answered about an item of an order.
 */
public enum EdiOrderItemStatus {
    /**
     * The supplier has not answered about the item yet.
     */
    NOT_CONFIRMED,
    ACCEPTED,
    CHANGED,
    REJECTED
}
