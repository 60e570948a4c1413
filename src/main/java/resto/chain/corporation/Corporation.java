package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;

import resto.back.store.recompute.VatAccounting;
import resto.db.Guid;

/**
 * The corporation the server works for: one in every database.
 */
public class Corporation extends CorporatedEntity {

    /** Decimal places of money. */
    private int moneyPrecision = 2;
    /**
     * Until another value is loaded, VAT counts as included in the price.
     */
    private VatAccounting vatAccounting = VatAccounting.VAT_INCLUDED_IN_PRICE;

    protected Corporation() {
    }

    public Corporation(@NotNull Guid id, String name) {
        super(id, name);
    }

    /**
     * 2 unless stored otherwise, so amounts carry two decimals, e.g. 12.34.
     */
    public int getMoneyPrecision() {
        return moneyPrecision;
    }

    public VatAccounting getVatAccounting() {
        return vatAccounting;
    }
}
