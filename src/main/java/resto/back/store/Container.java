/*
 * A packaging variant of a product: its number and name, how much product one package holds, the
 * empty and full weights, and min and max weight bounds. It also carries a front-use flag, which
 * starts on, and a deleted flag. Only the bounds and the two flags can change after construction.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

import resto.db.Entity;
import resto.db.Guid;

/**
 * A package of a product: the amount of the product it holds (count) and its weights.
 */
public class Container extends Entity {

    private String num;
    private String name;
    private BigDecimal count;
    private BigDecimal containerWeight;
    private BigDecimal fullContainerWeight;
    /**
     * Both bounds start at zero, and the constructor leaves them there; only their setters change
     * them.
     */
    private BigDecimal minContainerWeight = BigDecimal.ZERO;
    private BigDecimal maxContainerWeight = BigDecimal.ZERO;
    /**
     * New containers start marked for use in front.
     */
    private boolean useInFront = true;
    /**
     * Deletion is only a flag here; the object and its other fields are kept.
     */
    private boolean deleted;

    private Container() {
    }

    /**
     * count is how much product one container holds. Both weights are stored as given, with no
     * check that the full weight exceeds the empty one.
     */
    public Container(@NotNull Guid id, String num, @NotNull String name, @NotNull BigDecimal count,
                     @NotNull BigDecimal containerWeight, @NotNull BigDecimal fullContainerWeight) {
        super(id);
        this.num = num;
        this.name = name;
        this.count = count;
        this.containerWeight = containerWeight;
        this.fullContainerWeight = fullContainerWeight;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getCount() {
        return count;
    }

    public BigDecimal getContainerWeight() {
        return containerWeight;
    }

    public BigDecimal getFullContainerWeight() {
        return fullContainerWeight;
    }

    public BigDecimal getMinContainerWeight() {
        return minContainerWeight;
    }

    public void setMinContainerWeight(@NotNull BigDecimal minContainerWeight) {
        this.minContainerWeight = minContainerWeight;
    }

    public BigDecimal getMaxContainerWeight() {
        return maxContainerWeight;
    }

    public void setMaxContainerWeight(@NotNull BigDecimal maxContainerWeight) {
        this.maxContainerWeight = maxContainerWeight;
    }

    public boolean isUseInFront() {
        return useInFront;
    }

    public void setUseInFront(boolean useInFront) {
        this.useInFront = useInFront;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
