package resto.external.egais.model.balance;

/**
 * Which balances a document holds: of the store (register 1) or of the shop (register 2).
 */
public enum EgaisBalanceDocumentType {
    /**
     * The same two registers EgaisRegister names, kept as a separate enum.
     */
    STORE, SHOP
}
