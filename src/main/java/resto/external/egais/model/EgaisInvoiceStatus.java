package resto.external.egais.model;

/**
 * The state of an invoice exchanged with EGAIS: of our act on an incoming one, of an outgoing one and its act.
 */
public enum EgaisInvoiceStatus {
    /** An incoming invoice that waits for our act. */
    NEW,
    /** Waits for the exchange to send it: our act on an incoming invoice, or an outgoing invoice. */
    TO_SEND,
    /**
     * Waits for the EGAIS receipt. On an incoming invoice the receipt turns this into ACCEPTED,
     * REJECTED or DIFFERENCES.
     */
    SENT,
    /** Accepted with differences: the shipper's confirmation of the quantities really received is awaited. */
    DIFFERENCES,
    /** The shipper's answer to the differences waits for the exchange to send it. */
    CONFIRM_TO_SEND,
    /**
     * A receipt in this state settles an outgoing invoice as ACCEPTED or REJECTED.
     */
    CONFIRM_SENT,
    ACCEPTED,
    REJECTED,
    /** EGAIS refused the document last sent. */
    ERROR,
    REPEALED
}
