package resto.back.store.pricelist;

import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;

/**
 * The suppliers' price lists in force on a date.
 */
public class SupplierPriceListTable {

    /**
     * The supplier's price list in force on the date: the latest one from then or before.
     */
    @Nullable
    public SupplierPriceList getByDate(@NotNull User supplier, @NotNull Date date) {
        // A list whose dateFrom equals the date is in force. If several lists share the latest
        // dateFrom, which one max returns is not set.
        return RestoServiceLocator.get(EntityManager.class).getAll(SupplierPriceList.class).stream()
                .filter(list -> !list.isDeleted() && supplier.equals(list.getSupplier()) && !list.getDateFrom().after(date))
                .max(Comparator.comparing(SupplierPriceList::getDateFrom))
                .orElse(null);
    }

    /**
     * The line of the supplier's price list in force on the date for the supplier's product in the container.
     */
    @Nullable
    public SupplierPriceListItem getItemByDate(@NotNull Date date, @NotNull Product supplierProduct, @NotNull Guid containerId,
                                               @NotNull User supplier) {
        // Only the list in force is searched. A line for the product in an earlier list is never
        // used as a fallback.
        SupplierPriceList list = getByDate(supplier, date);
        // Pass Guid.EMPTY to find lines with no container. The first matching line wins.
        return list == null ? null : list.getItems().stream()
                .filter(item -> supplierProduct.equals(item.getSupplierProduct())
                        && containerId.equals(Objects.requireNonNullElse(item.getContainerId(), Guid.EMPTY)))
                .findFirst()
                .orElse(null);
    }
}
