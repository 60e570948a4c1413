package resto.external.egais.model;

/**
 * The EGAIS register stock is kept on: the store (register 1) or the shop (register 2).
 */
public enum EgaisRegister {
    /**
     * Names the same two registers as EgaisBalanceDocumentType.
     */
    STORE, SHOP
}
