package resto.external.egais.model.balance;

/**
 * The state of a balance request.
 */
public enum EgaisBalanceDocumentStatus {
    /** Waits for the exchange to send the request. */
    TO_SEND,
    SENT,
    /**
     * The reply's rests are in the document's items.
     */
    REPLY_RECEIVED,
    /** EGAIS refused the request. */
    REJECTED
}
