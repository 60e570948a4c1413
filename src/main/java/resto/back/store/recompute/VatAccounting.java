package resto.back.store.recompute;

/**
 * How the corporation accounts for VAT: as a part of the sale price, or on top of it.
 */
public enum VatAccounting {
    VAT_INCLUDED_IN_PRICE,
    VAT_NOT_INCLUDED_IN_PRICE
}
