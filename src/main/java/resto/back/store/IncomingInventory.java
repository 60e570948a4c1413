/*
 * An inventory-count document for one store, tied to a counting step and to the accounts that take
 * surplus and shortage. Its only department is that store's department. getProductToAmountMap
 * walks the items once, summing each product's counted amounts, optionally for a single status,
 * and keeping the latest matching line beside the sum.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * The products counted in a store: processing it corrects the store's balance of each to what was counted, the
 * difference going to the surplus or shortage account.
 */
public class IncomingInventory extends AbstractDocument<IncomingInventoryItem> {

    private IncomingInventoryStep step;
    private Store store;
    private Account accountSurplus;
    private Account accountShortage;

    protected IncomingInventory() {
    }

    public IncomingInventory(@Nullable String documentNumber, @NotNull Date dateIncoming, @NotNull IncomingInventoryStep step,
                             @NotNull Store store, @NotNull Account accountSurplus, @NotNull Account accountShortage) {
        // Each new inventory takes a fresh Guid.next() id.
        super(Guid.next(), documentNumber, dateIncoming);
        this.step = step;
        this.store = store;
        this.accountSurplus = accountSurplus;
        this.accountShortage = accountShortage;
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.INCOMING_INVENTORY;
    }

    public Store getStore() {
        return store;
    }

    public Account getAccountSurplus() {
        return accountSurplus;
    }

    public Account getAccountShortage() {
        return accountShortage;
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // A one-element set; List.of rejects a null department.
        return new LinkedHashSet<>(List.of(store.getDepartment()));
    }

    /**
     * For each product counted, the amount found (all its lines, or those of the status) with its last line.
     */
    @NotNull
    public Map<Product, Pair<BigDecimal, IncomingInventoryItem>> getProductToAmountMap(@Nullable InventoryItemStatus status) {
        // LinkedHashMap keeps products in the order of their first matching line.
        Map<Product, Pair<BigDecimal, IncomingInventoryItem>> result = new LinkedHashMap<>();
        for (IncomingInventoryItem item : getItems()) {
            // A null status matches every line.
            if (status == null || item.getStatus() == status) {
                Pair<BigDecimal, IncomingInventoryItem> found = result.get(item.getProduct());
                // Each match adds to the running total and replaces the kept line with the current
                // one. For example, lines of 2 and 3.5 for one product give (5.5, second line).
                // BigDecimal.add rejects null, so amounts must be non-null once a product has a
                // second matching line.
                result.put(item.getProduct(), Pair.of(found == null ? item.getAmount() : found.getLeft().add(item.getAmount()), item));
            }
        }
        return result;
    }
}
