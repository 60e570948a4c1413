/*
 * Holds the data shared by the items of every document that moves a product. Each item takes a
 * fresh Guid when it is built. getContainer turns the stored container id into the product's own
 * container.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;

/**
 * An item of a document that moves a product: its position number, the product (of a size, with the size's factor),
 * the amount in the amount unit and the container it is counted in (null or Guid.EMPTY: none).
 */
public abstract class AbstractProductDocumentItem extends Entity {

    private int num;
    private Product product;
    @Nullable
    private ProductSize productSize;
    /**
     * The factor a new item starts with, and the one a no-argument construction keeps.
     */
    private BigDecimal amountFactor = ProductSizeConstants.DEFAULT_AMOUNT_FACTOR;
    private BigDecimal amount;
    @Nullable
    private MeasureUnit amountUnit;
    @Nullable
    private Guid containerId;

    protected AbstractProductDocumentItem() {
    }

    protected AbstractProductDocumentItem(int num, @NotNull Product product, @Nullable ProductSize productSize,
                                          @NotNull BigDecimal amountFactor, BigDecimal amount,
                                          @Nullable MeasureUnit amountUnit, @Nullable Guid containerId) {
        // A new Guid on each construction, so two items built from the same arguments are still
        // separate entities.
        super(Guid.next());
        this.num = num;
        this.product = product;
        this.productSize = productSize;
        this.amountFactor = amountFactor;
        this.amount = amount;
        this.amountUnit = amountUnit;
        this.containerId = containerId;
    }

    public int getNum() {
        return num;
    }

    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSize() {
        return productSize;
    }

    public BigDecimal getAmountFactor() {
        return amountFactor;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Nullable
    public MeasureUnit getAmountUnit() {
        return amountUnit;
    }

    @Nullable
    public Guid getContainerId() {
        return containerId;
    }

    public void setContainerId(@Nullable Guid containerId) {
        this.containerId = containerId;
    }

    @Nullable
    public Container getContainer() {
        // Both null and Guid.EMPTY mean no container and return null without asking the product.
        // Any other id is looked up through product.getContainerById, which may also return null.
        return containerId == null || Guid.EMPTY.equals(containerId) ? null : product.getContainerById(containerId);
    }
}
