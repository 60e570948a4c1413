/*
 * Mirrors the two VatAccounting modes as API constants, each holding its domain counterpart so
 * getVatAccounting maps back while convertToDto maps forward.
 */
package resto.api.v2.corporation.dto;

import resto.api.DisplayableApiException;
import resto.back.store.recompute.VatAccounting;

/**
 * Способ учета НДС (параметр корпорации)
 */
public enum VatAccountingDto {
    VAT_INCLUDED_IN_PRICE(VatAccounting.VAT_INCLUDED_IN_PRICE), // продажная цена включает в себя НДС;
    VAT_NOT_INCLUDED_IN_PRICE(VatAccounting.VAT_NOT_INCLUDED_IN_PRICE); // ндс отдельно.

    private final VatAccounting accounting;

    VatAccountingDto(VatAccounting accounting) {
        this.accounting = accounting;
    }

    public VatAccounting getVatAccounting() {
        return accounting;
    }

    public static VatAccountingDto convertToDto(VatAccounting vatAccounting) {
        // Compares by identity; any other domain constant throws DisplayableApiException with its
        // name, and a null argument reaches the else branch, where name() throws
        // NullPointerException.
        if (VatAccounting.VAT_INCLUDED_IN_PRICE == vatAccounting) {
            return VAT_INCLUDED_IN_PRICE;

        } else if (VatAccounting.VAT_NOT_INCLUDED_IN_PRICE == vatAccounting) {
            return VAT_NOT_INCLUDED_IN_PRICE;

        } else {
            throw new DisplayableApiException(String.format("Unsupported vat accounting type '%s'", vatAccounting.name()));
        }
    }
}
