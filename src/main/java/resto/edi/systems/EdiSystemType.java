package resto.edi.systems;

/**
 * The kind of a system documents are exchanged with by EDI.
 */
public enum EdiSystemType {
    /**
     * These are the values EdiSystem.getSystemType returns for a system.
     */
    EXTERNAL_EDI_SYSTEM,
    KONTUR_EDI_SYSTEM
}
