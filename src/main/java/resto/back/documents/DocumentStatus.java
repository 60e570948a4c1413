package resto.back.documents;

/**
 * The status of a document: NEW documents change nothing yet, PROCESSED ones have made their changes (store
 * transactions, prices), DELETED ones are kept but count for nothing.
 */
public enum DocumentStatus {
    NEW,
    PROCESSED,
    /**
     * DocumentsDao queries still return DELETED documents.
     */
    DELETED
}
