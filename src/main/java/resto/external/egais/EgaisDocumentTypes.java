package resto.external.egais;

/**
 * The kinds of our EGAIS documents a repeal may refer to.
 */
public enum EgaisDocumentTypes {
    /**
     * Repeal lookups compare these by identity, and each repeal carries one of them.
     */
    EGAIS_SHOP_INCOMING, EGAIS_SHOP_WRITEOFF, EGAIS_INCOMING_INVOICE, EGAIS_OUTGOING_INVOICE
}
