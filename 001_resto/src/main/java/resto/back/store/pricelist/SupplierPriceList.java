package resto.back.store.pricelist;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.User;

/**
 * The price list of a supplier in force from a date on, until the supplier's next one.
 */
@RootCachedEntity
public class SupplierPriceList extends PersistedEntity {

    private User supplier;
    private Date dateFrom;
    private List<SupplierPriceListItem> items = new ArrayList<>();

    protected SupplierPriceList() {
    }

    public User getSupplier() {
        return supplier;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    @NotNull
    public List<SupplierPriceListItem> getItems() {
        return items;
    }
}
