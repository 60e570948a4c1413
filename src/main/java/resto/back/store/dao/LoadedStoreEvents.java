/*
 * Filters every IncomingInventory held by the EntityManager on each call, keeping processed, not
 * deleted inventories of one store, newest first. The two-argument form is the same query with no
 * product filter.
 */
package resto.back.store.dao;

import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentStatus;
import resto.back.store.IncomingInventory;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * The events of stores kept in memory: their processed inventories.
 */
public class LoadedStoreEvents {

    @NotNull
    public Collection<IncomingInventory> getLastInventories(@NotNull Store store, int count) {
        // Passing null as the product turns off the product filter in the three-argument overload.
        return getLastInventories(store, null, count);
    }

    /**
     * The latest processed inventories of the store (that counted the product, when one is given), the latest first.
     */
    @NotNull
    public Collection<IncomingInventory> getLastInventories(@NotNull Store store, @Nullable Product product, int count) {
        // Sorting by incoming date in reverse before limit keeps the newest count inventories. A
        // count of 0 gives an empty list, and a negative count makes Stream.limit throw
        // IllegalArgumentException.
        return RestoServiceLocator.get(EntityManager.class).getAll(IncomingInventory.class).stream()
                .filter(inventory -> !inventory.isDeleted() && inventory.getStatus() == DocumentStatus.PROCESSED
                        && store.equals(inventory.getStore())
                        && (product == null || inventory.getItems().stream().anyMatch(item -> product.equals(item.getProduct()))))
                .sorted(Comparator.comparing(IncomingInventory::getDateIncoming).reversed())
                .limit(count)
                .collect(Collectors.toList());
    }
}
