/*
 * Adds inventory counting to the product item. The constructor fixes the product size and
 * container to none and the amount factor to the default, so subclasses give only the product,
 * unit, amount and count data. The container count and gross count are filled in afterwards
 * through their setters.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.front.User;

/**
 * A counted line of an inventory: the amount of the product found, as counted (in containers, gross) and in its main
 * unit, with the count it was made in.
 */
public abstract class AbstractIncomingInventoryItem extends AbstractProductDocumentItem {

    /**
     * The number of the count this line was made in.
     */
    private int recalculationNumber;
    private InventoryItemStatus status;
    private String comment;
    @Nullable
    private BigDecimal containerCount;
    /**
     * Starts at zero, so an item whose gross count was never set reads as zero, not null.
     */
    private BigDecimal countGross = BigDecimal.ZERO;
    @Nullable
    private User producer;

    protected AbstractIncomingInventoryItem() {
    }

    protected AbstractIncomingInventoryItem(int num, int recalculationNumber, @NotNull Product product,
                                            @Nullable MeasureUnit amountUnit, BigDecimal amount,
                                            @NotNull InventoryItemStatus status, String comment) {
        // No product size, the default amount factor and no container are passed, since counted
        // lines carry none of these.
        super(num, product, null, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, amount, amountUnit, null);
        this.recalculationNumber = recalculationNumber;
        this.status = status;
        this.comment = comment;
    }

    public int getRecalculationNumber() {
        return recalculationNumber;
    }

    public InventoryItemStatus getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    @Nullable
    public BigDecimal getContainerCount() {
        return containerCount;
    }

    public void setContainerCount(@Nullable BigDecimal containerCount) {
        this.containerCount = containerCount;
    }

    public BigDecimal getCountGross() {
        return countGross;
    }

    public void setCountGross(@NotNull BigDecimal countGross) {
        this.countGross = countGross;
    }

    @Nullable
    public User getProducer() {
        return producer;
    }
}
