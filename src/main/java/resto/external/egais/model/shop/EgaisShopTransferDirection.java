package resto.external.egais.model.shop;

/**
 * Which way a transfer moves products: from the store (register 1) to the shop (register 2), or back.
 */
public enum EgaisShopTransferDirection {
    /**
     * Each value has its own loader and url, so a value without an assembler is loaded by none of
     * them.
     */
    TO_SHOP, FROM_SHOP
}
