package resto;

/**
 * Codes of failures that are told apart by their code.
 */
public enum Err {
    /** A check of an incoming inventory rolls its trial run back. */
    RMS_41715_1
}
