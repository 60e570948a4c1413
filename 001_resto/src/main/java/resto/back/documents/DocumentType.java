package resto.back.documents;

/**
 * The type of a document.
 */
public enum DocumentType {
    INCOMING_INVOICE,
    OUTGOING_INVOICE,
    RETURNED_INVOICE,
    INCOMING_INVENTORY,
    INTERNAL_TRANSFER,
    WRITEOFF_DOCUMENT,
    MENU_CHANGE
}
