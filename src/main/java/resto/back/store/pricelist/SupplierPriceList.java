package resto.back.store.pricelist;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.RootCachedEntity;
import resto.front.User;

/**
 * The price list of a supplier in force from a date on, until the supplier's next one.
 */
@RootCachedEntity
public class SupplierPriceList extends AbstractIncomingPriceList<SupplierPriceListItem> {

    /**
     * getByDate picks among a supplier's lists by dateFrom, so each list is in force until the
     * supplier's next one.
     */
    private User supplier;

    protected SupplierPriceList() {
    }

    public SupplierPriceList(@NotNull Guid id, @NotNull User supplier, @NotNull Date dateFrom) {
        super(id, dateFrom);
        this.supplier = supplier;
    }

    public User getSupplier() {
        return supplier;
    }
}
