/*
 * One counted line of an incoming inventory. On top of the shared inventory line fields it adds a
 * count, a current actual amount, and an optional container name, recalculation date and turnover.
 * Here these extra fields are set through the constructor and setters only.
 */
package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A counted line of an incoming inventory; its amount is what was found, in the product's main unit.
 */
public class IncomingInventoryItem extends AbstractIncomingInventoryItem {

    /**
     * Stored apart from amount; no code here ties the two together.
     */
    private BigDecimal count;
    private BigDecimal currentActualAmount;
    @Nullable
    private String containerName;
    @Nullable
    private Date recalculationDate;
    @Nullable
    private BigDecimal turnover;

    private IncomingInventoryItem() {
    }

    public IncomingInventoryItem(@NotNull IncomingInventory inventory, int num, int recalculationNumber,
                                 @NotNull Product product, @Nullable MeasureUnit amountUnit, BigDecimal amount,
                                 BigDecimal count, @NotNull InventoryItemStatus status, String comment) {
        super(num, recalculationNumber, product, amountUnit, amount, status, comment);
        this.count = count;
        // The current actual amount starts equal to the counted amount and changes only through
        // setCurrentActualAmount.
        this.currentActualAmount = amount;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public void setCurrentActualAmount(BigDecimal currentActualAmount) {
        this.currentActualAmount = currentActualAmount;
    }

    public void setContainerName(@Nullable String containerName) {
        this.containerName = containerName;
    }

    public void setRecalculationDate(@Nullable Date recalculationDate) {
        this.recalculationDate = recalculationDate;
    }

    public void setTurnover(@Nullable BigDecimal turnover) {
        this.turnover = turnover;
    }
}
