/*
 * Builds one row of a dish's ingredient breakdown from an assembly chart item, ready for XML
 * output. The constructor first stores the cost figures it is given. Then init works out the cold
 * and hot loss percentages and the gross, middle and net amounts per assembled unit, in main units
 * and in either the item's container or the product's main unit. For a nested ingredient, init
 * multiplies these amounts and the cost by the parent row's amounts. So a parent row must be built
 * before its children, and each row already includes every level above it. id and parentId link
 * the rows into a tree.
 */
package resto.api.v1.report.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.db.Guid;
import resto.utils.DecimalUtils;

@XmlRootElement(name = "item")
@XmlAccessorType(XmlAccessType.NONE)
public class IngredientEntryDto {

    @XmlElement
    private BigDecimal sourceProductCostNorm; // Норма стоимости БГИ
    @XmlElement
    private BigDecimal dishCostNorm; // Норма ст-ти блюда
    @XmlElement
    private BigDecimal dishSalePrice;
    @XmlElement
    private BigDecimal productInDishCost; // стоимость БГИ в блюде
    @XmlElement
    private BigDecimal amountOutMainUnit;
    @XmlElement
    private BigDecimal costNorm;
    @XmlElement
    private BigDecimal hotLoss;
    @XmlElement
    private BigDecimal amountMiddleMainUnit;
    @XmlElement
    private BigDecimal amountMiddleMeasureUnit;
    @XmlElement
    private BigDecimal amountOutMeasureUnit;
    @XmlElement
    private BigDecimal coldLoss;
    @XmlElement
    private BigDecimal amountInMainUnit;
    @XmlElement
    private BigDecimal amountInMeasureUnit;
    @XmlElement
    private String unit;
    @XmlElement
    private int treeLevel;
    @XmlElement
    private String name;
    @XmlElement
    private String num;
    @XmlElement
    private Guid id;
    @XmlElement
    private Guid parentId;
    /**
     * The product that gives the row its name and number. Units and containers are looked up on
     * the chart item's own product, which is passed in separately.
     */
    @XmlElement
    protected Product sourceProduct;


    public IngredientEntryDto() {
    }

    /**
     * sourceProduct must be non-null, because name and num are read from it. The cost fields are
     * assigned before init runs, because init multiplies productInDishCost by the parent's gross
     * amount. For that reason productInDishCost must be non-null whenever parentRecord is given.
     */
    public IngredientEntryDto(
            Guid id,
            Guid parentId,
            BigDecimal dishSalePrice,
            BigDecimal costNorm,
            BigDecimal productInDishCost,
            BigDecimal dishCostNorm,
            BigDecimal sourceProductCostNorm,
            AssemblyChartItem chartItem,
            Product sourceProduct,
            @Nullable IngredientEntryDto parentRecord,
            int treeLevel
    ) {
        this.id = id;
        this.parentId = parentId;
        this.name = sourceProduct.getName();
        this.treeLevel = treeLevel;
        this.dishSalePrice = dishSalePrice; // цена продажи ИТОГОВОГО блюда из тех. карты
        this.dishCostNorm = dishCostNorm; // Норма стоимости ИТОГОВОГО блюда
        this.costNorm = costNorm; // процент норма стоимости
        this.productInDishCost = productInDishCost; // сумма стоимости продукта в блюде
        this.sourceProduct = sourceProduct;
        this.sourceProductCostNorm = sourceProductCostNorm;
        this.num = sourceProduct.getNum();
        init(chartItem, parentRecord);
    }

    /**
     * Every amount is divided by the chart's assembled amount, which turns the chart's totals into
     * amounts per assembled unit. Measure-unit amounts come from the chart's unit fields, and
     * main-unit amounts come from the weight fields.
     */
    private void init(AssemblyChartItem chartItem, @Nullable IngredientEntryDto parentRecord) {
        AssemblyChart chart = chartItem.getChart();
        // A zero assembled amount is replaced by BigDecimal.ONE, so every per-unit amount below
        // is divided by one instead of zero.
        BigDecimal assemblyChartAmount = DecimalUtils.isZero(chart.getAssembledAmount()) ? BigDecimal.ONE : chart.getAssembledAmount();
        // Cold loss is the share of gross weight lost before the middle stage, as a percentage.
        // For example, gross weight 10 and middle weight 8 give 100 × (1 − 0.8) = 20. A zero gross
        // weight gives 0 rather than dividing by zero.
        if (DecimalUtils.isZero(chartItem.getAmountInWeight())) {
            this.coldLoss = BigDecimal.ZERO;
        } else {
            BigDecimal divide = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountMiddleWeight(), chartItem.getAmountInWeight());
            this.coldLoss = DecimalUtils.HUNDRED.multiply(BigDecimal.ONE.subtract(divide));
        }
        // Hot loss compares net weight with middle weight in the same way. For example, middle 8
        // and net 6 give 100 × (1 − 0.75) = 25. A zero middle weight gives 0.
        if (DecimalUtils.isZero(chartItem.getAmountMiddleWeight())) {
            this.hotLoss = BigDecimal.ZERO;
        } else {
            this.hotLoss = DecimalUtils.HUNDRED.multiply(BigDecimal.ONE.subtract(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountOutWeight(), chartItem.getAmountMiddleWeight())));
        }
        // For example, a gross weight of 10 on a chart that assembles 2 units gives 5 per unit.
        // With an assembled amount of 0, the divisor is 1, so the result is 10.
        this.amountInMainUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountInWeight(), assemblyChartAmount);
        this.amountMiddleMainUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountMiddleWeight(), assemblyChartAmount);
        this.amountOutMainUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountOutWeight(), assemblyChartAmount);
        this.amountMiddleMeasureUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountMiddle(), assemblyChartAmount);
        this.amountOutMeasureUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountOut(), assemblyChartAmount);
        Product product = chartItem.getProduct();
        Guid containerId = chartItem.getPackageTypeId();
        // A container is used only if the package type id is neither null nor Guid.EMPTY and the
        // product actually has a container with that id. In every other case the gross amount
        // stays in the product's main unit.
        Container container = containerId == null || containerId.equals(Guid.EMPTY) ? null : product.getContainerById(containerId);
        if (container == null) {
            this.amountInMeasureUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(chartItem.getAmountIn(), assemblyChartAmount);
            this.unit = product.getMainUnit().getName();
        } else {
            // The gross amount is first turned into a number of containers and then divided per
            // assembled unit. The unit name is the container's name.
            this.amountInMeasureUnit = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(getContainerCountByWeight(container, chartItem.getAmountIn()), assemblyChartAmount);
            this.unit = container.getName();
        }
        // A child's amounts are per unit of its parent, so each one is multiplied by the parent's
        // matching measure-unit amount. For example, a child gross of 0.2 under a parent gross of
        // 3 becomes 0.6. The parent's fields are read as already scaled, so the effect compounds
        // down the tree.
        if (parentRecord != null) {

            this.amountInMeasureUnit = this.amountInMeasureUnit.multiply(parentRecord.amountInMeasureUnit);
            this.amountInMainUnit = this.amountInMainUnit.multiply(parentRecord.amountInMeasureUnit);

            this.amountMiddleMainUnit = this.amountMiddleMainUnit.multiply(parentRecord.amountMiddleMeasureUnit);
            this.amountMiddleMeasureUnit = this.amountMiddleMeasureUnit.multiply(parentRecord.amountMiddleMeasureUnit);

            this.amountOutMainUnit = this.amountOutMainUnit.multiply(parentRecord.amountOutMeasureUnit);
            this.amountOutMeasureUnit = this.amountOutMeasureUnit.multiply(parentRecord.amountOutMeasureUnit);
            // The cost is scaled by the parent's gross measure-unit amount only, even though the
            // middle and net amounts use the parent's middle and net amounts.
            this.productInDishCost = this.productInDishCost.multiply(parentRecord.amountInMeasureUnit);

        }
    }

    /**
     * These return null when the id is not set, for example on a row created with the no-arg
     * constructor.
     */
    @Nullable
    public UUID getItemId() {
        return id != null ? id.toUUID() : null;
    }

    @Nullable
    public UUID getItemParentId() {
        return parentId != null ? parentId.toUUID() : null;
    }

    /**
     * This reads the id of sourceProduct, so it needs a non-null product.
     */
    public UUID getProduct() {
        return sourceProduct.getId().toUUID();
    }

    public Product getSourceProduct() {
        return sourceProduct;
    }

    /**
     * Converts a weight into a number of containers. A zero weight gives 0.
     */
    public static BigDecimal getContainerCountByWeight(Container container, BigDecimal weight) {
        if (DecimalUtils.isZero(weight)) {
            return BigDecimal.ZERO;
        }
        BigDecimal count = container.getCount();
        BigDecimal containerWeight = container.getContainerWeight();
        BigDecimal fullContainerWeight = container.getFullContainerWeight();

        // When the container count is zero, the net weight of one container is the full weight
        // minus the empty weight. For example, weight 3, empty weight 0.5 and full weight 2 give 3
        // / 1.5 = 2. If either weight is zero, the result is 0.
        if (DecimalUtils.isZero(count)) {
            if (!(DecimalUtils.isZero(containerWeight) || DecimalUtils.isZero(fullContainerWeight))) {
                BigDecimal subtract = fullContainerWeight.subtract(containerWeight);
                return DecimalUtils.MATH_AMOUNT_STRATEGY.divide(weight, subtract);
            }
            return BigDecimal.ZERO;
        }
        // Otherwise the weight is divided by the count. For example, weight 3 and count 0.5 give
        // 6.
        return DecimalUtils.MATH_AMOUNT_STRATEGY.divide(weight, count);
    }

    public Guid getParentId() {
        return parentId;
    }

    /**
     * The setters overwrite the values init computed and do not apply the parent scaling again.
     * Any scaling is up to the caller.
     */
    public void setSourceProductCostNorm(BigDecimal sourceProductCostNorm) {
        this.sourceProductCostNorm = sourceProductCostNorm;
    }

    public void setDishCostNorm(BigDecimal dishCostNorm) {
        this.dishCostNorm = dishCostNorm;
    }

    public void setDishSalePrice(BigDecimal dishSalePrice) {
        this.dishSalePrice = dishSalePrice;
    }

    public void setProductInDishCost(BigDecimal productInDishCost) {
        this.productInDishCost = productInDishCost;
    }

    public void setAmountOutMainUnit(BigDecimal amountOutMainUnit) {
        this.amountOutMainUnit = amountOutMainUnit;
    }

    public void setCostNorm(BigDecimal costNorm) {
        this.costNorm = costNorm;
    }

    public void setHotLoss(BigDecimal hotLoss) {
        this.hotLoss = hotLoss;
    }

    public void setAmountMiddleMainUnit(BigDecimal amountMiddleMainUnit) {
        this.amountMiddleMainUnit = amountMiddleMainUnit;
    }

    public void setAmountMiddleMeasureUnit(BigDecimal amountMiddleMeasureUnit) {
        this.amountMiddleMeasureUnit = amountMiddleMeasureUnit;
    }

    public void setAmountOutMeasureUnit(BigDecimal amountOutMeasureUnit) {
        this.amountOutMeasureUnit = amountOutMeasureUnit;
    }

    public void setColdLoss(BigDecimal coldLoss) {
        this.coldLoss = coldLoss;
    }

    public void setAmountInMainUnit(BigDecimal amountInMainUnit) {
        this.amountInMainUnit = amountInMainUnit;
    }

    public void setAmountInMeasureUnit(BigDecimal amountInMeasureUnit) {
        this.amountInMeasureUnit = amountInMeasureUnit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }

    public void setId(Guid id) {
        this.id = id;
    }

    public void setParentId(Guid parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSourceProduct(Product sourceProduct) {
        this.sourceProduct = sourceProduct;
    }

    public BigDecimal getSourceProductCostNorm() {
        return sourceProductCostNorm;
    }

    public BigDecimal getDishCostNorm() {
        return dishCostNorm;
    }

    public BigDecimal getDishSalePrice() {
        return dishSalePrice;
    }

    public BigDecimal getProductInDishCost() {
        return productInDishCost;
    }

    public BigDecimal getAmountOutMainUnit() {
        return amountOutMainUnit;
    }

    public BigDecimal getCostNorm() {
        return costNorm;
    }

    public BigDecimal getHotLoss() {
        return hotLoss;
    }

    public BigDecimal getAmountMiddleMainUnit() {
        return amountMiddleMainUnit;
    }

    public BigDecimal getAmountMiddleMeasureUnit() {
        return amountMiddleMeasureUnit;
    }

    public BigDecimal getAmountOutMeasureUnit() {
        return amountOutMeasureUnit;
    }

    public BigDecimal getColdLoss() {
        return coldLoss;
    }

    public BigDecimal getAmountInMainUnit() {
        return amountInMainUnit;
    }

    public BigDecimal getAmountInMeasureUnit() {
        return amountInMeasureUnit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * treeLevel is stored exactly as passed to the constructor or setter. Nothing here compares it
     * with the parent's level.
     */
    public int getTreeLevel() {
        return treeLevel;
    }

    public Guid getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
