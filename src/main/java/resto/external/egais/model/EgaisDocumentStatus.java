package resto.external.egais.model;

/**
 * The state of a document we send to EGAIS, or of a counterparty's request we answer.
 */
public enum EgaisDocumentStatus {
    /** Waits for the exchange to send it. */
    TO_SEND,
    /**
     * Handed to the UTM and waiting for EGAIS's Ticket.
     */
    SENT,
    /** EGAIS accepted it (Ticket). */
    ACCEPTED,
    /** EGAIS or the counterparty refused it. */
    REJECTED,
    /** A counterparty's request that waits for our answer. */
    RECEIVED,
    /** The answer to the query came. */
    REPLY_RECEIVED
}
