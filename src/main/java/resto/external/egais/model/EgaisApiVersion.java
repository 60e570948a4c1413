package resto.external.egais.model;

/**
 * The version of the EGAIS document formats a document is exchanged in.
 */
public enum EgaisApiVersion {
    /**
     * Declared oldest first, so ordinal() and compareTo follow version order.
     */
    V1, V2, V3, V4
}
