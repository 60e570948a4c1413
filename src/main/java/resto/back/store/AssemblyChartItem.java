/*
 * One line of a chart's recipe: a product with its gross, post-cold-processing and net amounts,
 * optional per-step amounts, a sort weight, package data and an optional store specification. The
 * constructor fills only the three main amounts. The per-step amounts and the store specification
 * start null and are filled through their setters. The owning chart is set only through
 * AssemblyChart.addItem.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Entity;
import resto.db.Guid;
import resto.utils.DecimalUtils;

/**
 * An item of an assembly chart: the product going in (gross amountIn), after cold processing (amountMiddle) and
 * coming out (net amountOut), with the same for up to three processing steps. The package type Guid.EMPTY is none.
 * The weights are the amounts times the weight of a unit of the product.
 */
public class AssemblyChartItem extends Entity {

    /** The chart the item belongs to, set when it is added. */
    private AssemblyChart chart;
    private Product product;
    @Nullable
    private ProductSize productSizeSpecification;
    private BigDecimal amountIn;
    private BigDecimal amountMiddle;
    private BigDecimal amountOut;
    private BigDecimal amountIn1;
    private BigDecimal amountOut1;
    private BigDecimal amountIn2;
    private BigDecimal amountOut2;
    private BigDecimal amountIn3;
    private BigDecimal amountOut3;
    /**
     * Order key for the item among the chart's items; this class only stores it.
     */
    private int sortWeight;
    private BigDecimal packageCount;
    private Guid packageTypeId;
    /** The departments whose stores use this item; null for a base item. */
    @Nullable
    private StoreSpecification storeSpecification;

    /**
     * Leaves every field unset, including product, which the weight getters dereference.
     */
    private AssemblyChartItem() {
    }

    /**
     * Amounts are stored as given. amountIn1 to amountOut3, storeSpecification and chart stay null
     * until their setters run, so their getters may return null.
     */
    public AssemblyChartItem(@NotNull Guid id, @NotNull Product product, @Nullable ProductSize productSizeSpecification,
                             @NotNull BigDecimal amountIn, @NotNull BigDecimal amountMiddle, @NotNull BigDecimal amountOut,
                             int sortWeight, BigDecimal packageCount, Guid packageTypeId) {
        super(id);
        this.product = product;
        this.productSizeSpecification = productSizeSpecification;
        this.amountIn = amountIn;
        this.amountMiddle = amountMiddle;
        this.amountOut = amountOut;
        this.sortWeight = sortWeight;
        this.packageCount = packageCount;
        this.packageTypeId = packageTypeId;
    }

    public AssemblyChart getChart() {
        return chart;
    }

    /**
     * Package-private, so only code in this package, such as AssemblyChart.addItem, links an item
     * to its chart.
     */
    void setChart(@NotNull AssemblyChart chart) {
        this.chart = chart;
    }

    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductSize getProductSizeSpecification() {
        return productSizeSpecification;
    }

    public BigDecimal getAmountIn() {
        return amountIn;
    }

    public BigDecimal getAmountMiddle() {
        return amountMiddle;
    }

    public BigDecimal getAmountOut() {
        return amountOut;
    }

    public BigDecimal getAmountInWeight() {
        return weight(amountIn);
    }

    public BigDecimal getAmountMiddleWeight() {
        return weight(amountMiddle);
    }

    public BigDecimal getAmountOutWeight() {
        return weight(amountOut);
    }

    /**
     * Multiplies using the amount math strategy. For example, an amount of 0.2 with a unit weight
     * of 1.5 gives 0.3, before any rounding the strategy applies.
     */
    private BigDecimal weight(BigDecimal amount) {
        return DecimalUtils.MATH_AMOUNT_STRATEGY.multiply(amount, product.getUnitWeight());
    }

    public BigDecimal getAmountIn1() {
        return amountIn1;
    }

    public void setAmountIn1(BigDecimal amountIn1) {
        this.amountIn1 = amountIn1;
    }

    public BigDecimal getAmountOut1() {
        return amountOut1;
    }

    public void setAmountOut1(BigDecimal amountOut1) {
        this.amountOut1 = amountOut1;
    }

    public BigDecimal getAmountIn2() {
        return amountIn2;
    }

    public void setAmountIn2(BigDecimal amountIn2) {
        this.amountIn2 = amountIn2;
    }

    public BigDecimal getAmountOut2() {
        return amountOut2;
    }

    public void setAmountOut2(BigDecimal amountOut2) {
        this.amountOut2 = amountOut2;
    }

    public BigDecimal getAmountIn3() {
        return amountIn3;
    }

    public void setAmountIn3(BigDecimal amountIn3) {
        this.amountIn3 = amountIn3;
    }

    public BigDecimal getAmountOut3() {
        return amountOut3;
    }

    public void setAmountOut3(BigDecimal amountOut3) {
        this.amountOut3 = amountOut3;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public BigDecimal getPackageCount() {
        return packageCount;
    }

    public Guid getPackageTypeId() {
        return packageTypeId;
    }

    @Nullable
    public StoreSpecification getStoreSpecification() {
        return storeSpecification;
    }

    public void setStoreSpecification(@Nullable StoreSpecification storeSpecification) {
        this.storeSpecification = storeSpecification;
    }
}
