package resto.api.v1.report;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.report.dto.IngredientEntryDto;
import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.AssemblyChartItemNode;
import resto.back.store.Product;
import resto.back.store.ProductEntryReport;
import resto.chain.menu.PriceListItem;
import resto.db.Guid;
import resto.utils.DecimalUtils;
import resto.utils.EvaluableDecimalValue;
import resto.utils.Functions;
import resto.utils.collect.CollectionsUtil;

/**
 * Помогает создавать отчет по блюду (таб. вариант спецификации).
 */
public final class IngredientReportHelper {

    private IngredientReportHelper() {

    }

    /**
     * Рекурсивно выписывает все ингредиенты, для переданной спецификации.
     * Формирует таблицу, где представлена информация ингредиента, которая напоминает строку спецификации.
     * Данные ингредиенты связаны древовидной структурой. Могут быть и одинаковые ингредиенты.
     * При этом для них формируется одна запись - выполняется слияние данных.
     *
     * @param entry       отчет по продукту
     * @param fullDetails включать ли вложенные ингредиенты
     * @return результирующий список
     */
    public static List<IngredientEntryDto> createReport(ProductEntryReport entry, boolean fullDetails) {
        ArrayList<IngredientEntryDto> resultList = new ArrayList<IngredientEntryDto>();
        addRecordsRecursive(entry.getTree().getRoot(), null, entry, 1, fullDetails, resultList);
        return resultList;
    }

    /**
     * Рекурсивное добавление ингредиента и его дочерних.
     * Дочерние ингредиенты добавляются, только если test = true
     *
     * @param nodeParent    родительский узел
     * @param recordParent  запись родительского узла
     * @param productReport объект отчета
     * @param level         уровень вложенности
     * @param test          если true, то продолжаем рекурсию
     * @param resultList    результирующий список
     */
    private static void addRecordsRecursive(AssemblyChartItemNode nodeParent, @Nullable IngredientEntryDto recordParent, final ProductEntryReport productReport,
                                            int level, boolean test, final List<IngredientEntryDto> resultList) {
        Guid dishId = nodeParent.getId();
        for (final AssemblyChartItem ingredient : nodeParent.getNodeItems()) {
            AssemblyChart chart = ingredient.getChart();
            final Product product = ingredient.getProduct();

            // The child node for this ingredient is found by product equality, so two child nodes
            // with the same product resolve to the first one.
            AssemblyChartItemNode assemblyNode = CollectionsUtil.firstOrNull(Collections2.filter(nodeParent.getNodes(), new Predicate<AssemblyChartItemNode>() {
                @Override public boolean apply(AssemblyChartItemNode node) {
                    return Objects.equals(node.getNodeProduct(), product);
                }
            }));

            // When no child node matches, a fresh id is generated, so leaf ingredients get a new
            // id on every report build.
            Guid id = assemblyNode != null ? assemblyNode.getId() : Guid.next();

            // Цена продажи.
            BigDecimal priceOfTree;
            Map<Product, PriceListItem> priceListItems = productReport.getPriceListItems();

            // A price list entry for the product takes precedence; without a price list, or
            // without the product in it, the product's default sale price is used.
            if (priceListItems != null && priceListItems.containsKey(product)) {
                priceOfTree = priceListItems.get(product).getPrice();
            } else {
                priceOfTree = product.getDefaultSalePrice();
            }

            // Себестоимость продукта техкарты.
            Map<Product, EvaluableDecimalValue> costPricesDish = productReport.getCostPrices();
            BigDecimal costPriceOfDish = BigDecimal.ZERO;

            Product entryProduct = productReport.getProduct();
            if (costPricesDish.containsKey(entryProduct)) {
                costPriceOfDish = costPricesDish.get(entryProduct).toBigDecimal();
            }

            // Себестоимость продукта отчета.
            BigDecimal costPriceOfIngredient = BigDecimal.ZERO;

            if (costPricesDish.containsKey(product)) {
                costPriceOfIngredient = costPricesDish.get(product).toBigDecimal();
            }

            // The cost is scaled by amountIn over the chart's assembled amount, and a zero
            // assembled amount yields zero instead of dividing. Example: cost 50, amountIn 0.2,
            // assembled 2 gives 5.
            BigDecimal ingredientCostOfDish = DecimalUtils.isZero(chart.getAssembledAmount()) ? BigDecimal.ZERO : DecimalUtils.MATH_AMOUNT_STRATEGY.divide(
                    costPriceOfIngredient.multiply(ingredient.getAmountIn()), chart.getAssembledAmount());

            BigDecimal normCost = getCostNorm(chart, ingredientCostOfDish, productReport);

            // Duplicates are detected per parent: the same product under a different dish id still
            // gets its own row.
            Collection<IngredientEntryDto> resultFiltered = Collections2
                    .filter(resultList, r -> r.getSourceProduct().equals(product) && Objects.equals(r.getParentId(), dishId));

            // Если такой ингредиент не в списке у блюда - добавляем его.
            if (CollectionsUtil.firstOrNull(resultFiltered) == null) {
                IngredientEntryDto record = new IngredientEntryDto(id, dishId, priceOfTree, normCost, ingredientCostOfDish, costPriceOfDish, costPriceOfIngredient,
                        ingredient, product, recordParent, level);
                resultList.add(record);

                AssemblyChartItemNode tempNode = CollectionsUtil.firstOrNull(Collections2.filter(nodeParent.getNodes(), new Predicate<AssemblyChartItemNode>() {
                    @Override public boolean apply(AssemblyChartItemNode node) {
                        return Objects.equals(node.getNodeProduct(), product);
                    }
                }));

                // В случае "test" == true продолжаем рекурсию получения для дочерних узлов данных.
                if (tempNode != null && (test)) {
                    // Children always recurse with true, so the flag only matters at the top
                    // level. With fullDetails false, only direct ingredients are listed.
                    addRecordsRecursive(tempNode, record, productReport, level + 1, true, resultList);
                }
                // Иначе такой ингредиент уже есть в списке
            } else {
                merge(CollectionsUtil.firstOrNull(resultFiltered), ingredient);
            }
        }
    }

    /**
     * Returns the given cost as a percentage of the chart's total ingredient cost. Items without a
     * cost price are left out of the total, and a zero total gives zero. Example: 5 out of a total
     * of 20 gives 25.
     */
    private static BigDecimal getCostNorm(AssemblyChart chart, BigDecimal ingredientCostOfDish, ProductEntryReport productReport) {
        BigDecimal allProductCostOfDish = Functions.sum(Collections2
                .transform(Collections2.filter(chart.getItems(), item -> productReport.getCostPrices().containsKey(item.getProduct())),
                        item -> item.getAmountIn().multiply(productReport.getCostPrices().get(item.getProduct()).toBigDecimal())));

        if (DecimalUtils.isZero(allProductCostOfDish)) {
            return BigDecimal.ZERO;
        } else {
            return DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredientCostOfDish.multiply(DecimalUtils.HUNDRED), allProductCostOfDish);
        }
    }

    /**
     * "Сливает" ингредиент в строку ингредиента, который находится в списке.
     * Количества пересчитываются на выход блюда.
     *
     * @param ingredientEntry строка ингредиента в списке
     * @param ingredient      ингредиент, который становится еще одним узлом дерева у блюда
     */
    private static void merge(final IngredientEntryDto ingredientEntry, final AssemblyChartItem ingredient) {
        AssemblyChart chart = ingredient.getChart();
        // A zero assembled amount is replaced by one, so the divisions below never divide by zero.
        final BigDecimal assembledAmount = DecimalUtils.isZero(chart.getAssembledAmount()) ? BigDecimal.ONE : chart.getAssembledAmount();

        // Вес на входе.
        BigDecimal amountInMainUnitTotal = ingredientEntry.getAmountInMainUnit();
        // Each quantity is added as its amount per unit of chart output, so repeated occurrences
        // accumulate.
        ingredientEntry.setAmountInMainUnit(amountInMainUnitTotal.add(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredient.getAmountInWeight(), assembledAmount)));

        // Количество в единицах измерения, промежуточный вес и вес на выходе
        // в пересчёте на выход блюда
        ingredientEntry.setAmountInMeasureUnit(ingredientEntry.getAmountInMeasureUnit().add(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredient.getAmountIn(), assembledAmount)));
        ingredientEntry.setAmountMiddleMainUnit(
                ingredientEntry.getAmountMiddleMainUnit().add(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredient.getAmountMiddleWeight(), assembledAmount)));
        ingredientEntry.setAmountOutMainUnit(ingredientEntry.getAmountOutMainUnit().add(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredient.getAmountOutWeight(), assembledAmount)));

        // Холодные потери.
        if (DecimalUtils.isZero(ingredientEntry.getAmountInMainUnit())) {
            ingredientEntry.setColdLoss(BigDecimal.ZERO);
        } else {
            BigDecimal rateLoss = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredientEntry.getAmountMiddleMainUnit(), ingredientEntry.getAmountInMainUnit());
            ingredientEntry.setColdLoss(DecimalUtils.HUNDRED.multiply(BigDecimal.ONE.subtract(rateLoss)));
        }

        // Горячие потери.
        if (DecimalUtils.isZero(ingredientEntry.getAmountMiddleMainUnit())) {
            ingredientEntry.setHotLoss(BigDecimal.ZERO);
        } else {
            BigDecimal rateLoss = DecimalUtils.MATH_AMOUNT_STRATEGY.divide(ingredientEntry.getAmountOutMainUnit(), ingredientEntry.getAmountMiddleMainUnit());
            ingredientEntry.setHotLoss(DecimalUtils.HUNDRED.multiply(BigDecimal.ONE.subtract(rateLoss)));
        }

        // Себестоимость продукта в блюде
        if (!DecimalUtils.isZero(ingredient.getAmountIn())) {
            BigDecimal costSum = ingredientEntry.getProductInDishCost().multiply(ingredientEntry.getAmountInMainUnit());
            ingredientEntry.setProductInDishCost(DecimalUtils.MATH_AMOUNT_STRATEGY.divide(costSum, ingredient.getAmountIn()));
        }
    }
}
