package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.DiscriminatorValue;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.Account;
import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;

/**
 * The correction of a store's balance of a product by an inventory: the amount that went missing leaves the store for
 * the shortage account (a negative amount, found in surplus, comes in from the surplus account).
 */
@javax.persistence.Entity
@DiscriminatorValue("ProductInventoryCorrection")
public class ProductInventoryCorrection extends AccountingTransaction {

    protected ProductInventoryCorrection() {
    }

    public ProductInventoryCorrection(@NotNull IncomingInventory inventory, @NotNull Date date,
                                      @NotNull IncomingInventoryItem item, @NotNull BigDecimal missingAmount,
                                      @NotNull BigDecimal missingSum) {
        // The inventory id and the item id tie the transaction to its document line. missingSum is
        // the sum recorded for it.
        super(TransactionType.INVENTORY_CORRECTION, date, inventory.getStore().getDepartment(), inventory.getId(),
                item.getId(), missingSum);
        // The sign picks the account. A negative amount (a surplus) uses the surplus account; zero
        // or a positive amount uses the shortage account.
        Account account = missingAmount.signum() < 0 ? inventory.getAccountSurplus() : inventory.getAccountShortage();
        from(inventory.getStore(), item.getProduct(), missingAmount).to(account, null, null);
    }
}
