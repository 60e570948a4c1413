package resto.edi.documents;

/**
 * The state of an order in its exchange with the supplier through an EDI system.
 */
public enum EdiOrderStatus {
    /**
     * Orders built by EdiOrderDocument start at TO_SEND, not here.
     */
    CREATED,
    PROCESSED,
    /** Ready to be given to the EDI system. */
    TO_SEND,
    TO_SEND_REQ,
    /** The EDI system acknowledged it got the order. */
    SENT,
    CONFIRMED,
    CONFIRMED_WITH_CHANGES,
    DESPATCHED,
    /** Invoiced by the supplier. */
    EXECUTED,
    /** Rejected by the supplier. */
    DISCARDED,
    CANCELED,
    CANCELED_REQ
}
