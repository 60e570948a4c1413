package resto.back.store.pricelist;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.PersistedEntity;

/**
 * A list of the prices goods are received at, in force from a date on.
 */
public abstract class AbstractIncomingPriceList<I> extends PersistedEntity {

    private Date dateFrom;
    private List<I> items = new ArrayList<>();

    protected AbstractIncomingPriceList() {
    }

    protected AbstractIncomingPriceList(@NotNull Guid id, @NotNull Date dateFrom) {
        super(id);
        this.dateFrom = dateFrom;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    @NotNull
    public List<I> getItems() {
        // The list itself, not a copy, so changes to it change the price list.
        return items;
    }
}
