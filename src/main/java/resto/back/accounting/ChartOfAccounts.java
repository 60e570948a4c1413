/*
 * Holds six default accounts that documents fall back to: revenue without discounts, cost of goods
 * sold, incoming revenue, suppliers, inventory surplus and inventory shortage. Only the public
 * constructor fills them, and there are no setters, so a chart does not change once built.
 */
package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

/**
 * The accounts documents use when they name none.
 */
public class ChartOfAccounts {

    private Account revenuesWithoutDiscountsAccount;
    private Account costOfGoodsSold;
    private Account revenueIncoming;
    private Account suppliersAccount;
    private Account inventorySurplus;
    private Account inventoryShortage;

    /**
     * Leaves every account null; only the public constructor fills them.
     */
    private ChartOfAccounts() {
    }

    public ChartOfAccounts(@NotNull Account revenuesWithoutDiscountsAccount, @NotNull Account costOfGoodsSold,
                           @NotNull Account revenueIncoming, @NotNull Account suppliersAccount,
                           @NotNull Account inventorySurplus, @NotNull Account inventoryShortage) {
        this.revenuesWithoutDiscountsAccount = revenuesWithoutDiscountsAccount;
        this.costOfGoodsSold = costOfGoodsSold;
        this.revenueIncoming = revenueIncoming;
        this.suppliersAccount = suppliersAccount;
        this.inventorySurplus = inventorySurplus;
        this.inventoryShortage = inventoryShortage;
    }

    public Account getRevenuesWithoutDiscountsAccount() {
        return revenuesWithoutDiscountsAccount;
    }

    public Account getCostOfGoodsSold() {
        return costOfGoodsSold;
    }

    public Account getRevenueIncoming() {
        return revenueIncoming;
    }

    public Account getSuppliersAccount() {
        return suppliersAccount;
    }

    public Account getInventorySurplus() {
        return inventorySurplus;
    }

    public Account getInventoryShortage() {
        return inventoryShortage;
    }
}
