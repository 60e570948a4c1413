package resto.back.store;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.criterion.Restrictions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.timetable.TimeTableItem;
import resto.chain.corporation.Department;
import resto.chain.menu.PriceListItem;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.hibernate.HibernateUtil;
import resto.utils.DateInfo;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.EvaluableDecimalValue;
import resto.utils.math.Decimal;

/**
 * What products are made of and what they cost in the stores.
 */
public final class StoreService {

    private StoreService() {
    }

    /**
     * The tree of the product's assembly charts on the day (with the items of the department's stores when one
     * department is given), the prices of its products in the departments' price lists that day, and their costs at
     * the end of the day: a product with a chart in the tree costs its items, any other the average cost of its
     * balance in the departments' stores. Refused (409) when the product has no chart that day.
     */
    @NotNull
    public static ProductEntryReport getProductUsagesByProduct(@NotNull DateInfo date, @NotNull Product product,
                                                               @NotNull Set<Department> departments) {
        Date day = date.getDate();
        // The tree is narrowed to one department's items only when exactly one department is
        // given. With several departments, or none, null is passed.
        AssemblyChartNode root = new AssemblyChartsTreeDayRecursiveBuilder(day,
                departments.size() == 1 ? departments.iterator().next() : null).buildRecursiveByProduct(product);
        if (root == null) {
            // A product with no chart on the day has nothing to expand, so the request is refused.
            throw new DisplayableException(String.format("%s has no assembly chart on %s", product.getName(), date));
        }
        Map<Product, AssemblyChartNode> nodes = new HashMap<>();
        // The insertion order keeps the products in the order the tree meets them, root first.
        // Each product appears only once.
        Set<Product> products = new LinkedHashSet<>();
        collect(root, nodes, products);
        Map<Product, PriceListItem> prices = new HashMap<>();
        // Price items in force on the day: they start on or before it and end after it. They are
        // limited to the given departments and the tree's products, and ordered by start date.
        for (PriceListItem item : HibernateUtil.fetchAll(PriceListItem.class, HibernateUtil.and(
                TimeTableItem.getDateFromProperty(PriceListItem.class).lessOrEquals(day),
                PriceListItem.DATE_TO.greaterThan(day),
                PriceListItem.DEPARTMENT.isIn(departments),
                Restrictions.in("product", products)), TimeTableItem.getDateFromProperty(PriceListItem.class), true)) {
            // Only the first item per product, in that order, is kept, so a product priced by
            // several departments gets one price.
            prices.putIfAbsent(item.getProduct(), item);
        }
        List<Store> stores = RestoServiceLocator.get(EntityManager.class).getAll(Store.class).stream()
                .filter(store -> departments.contains(store.getDepartment())).collect(Collectors.toList());
        Map<Product, EvaluableDecimalValue> costs = new HashMap<>();
        for (Product used : products) {
            // Costs are taken at the start of the next day, which is the end of the day asked for.
            cost(used, nodes, stores, DateUtils.addDays(day, 1), costs);
        }
        return new ProductEntryReport(product, root, prices, costs);
    }

    private static void collect(AssemblyChartNode node, Map<Product, AssemblyChartNode> nodes, Set<Product> products) {
        // A product met twice in the tree keeps the first node met, depth first. Its cost is
        // computed from that node.
        nodes.putIfAbsent(node.getNodeProduct(), node);
        products.add(node.getNodeProduct());
        // Item products are collected even when they have no node of their own. Their cost then
        // comes from the store balances.
        node.getNodeItems().forEach(item -> products.add(item.getProduct()));
        node.getNodes().forEach(child -> collect(child, nodes, products));
    }

    /**
     * The cost of a unit of the product, put into costs; null when unknown.
     */
    @Nullable
    private static BigDecimal cost(Product product, Map<Product, AssemblyChartNode> nodes, List<Store> stores, Date date,
                                   Map<Product, EvaluableDecimalValue> costs) {
        // Each known cost is computed once. An unknown cost is never stored, so it is computed
        // again each time the product is met.
        if (costs.containsKey(product)) {
            return costs.get(product).toBigDecimal();
        }
        AssemblyChartNode node = nodes.get(product);
        BigDecimal cost;
        // Cost per assembled unit is the sum of item cost times amount in, divided by the
        // assembled amount. Items of 2 at 3 and 1 at 4, with an assembled amount of 5, give (6 +
        // 4) / 5 = 2. Items of unknown cost add nothing.
        if (node != null) {
            cost = BigDecimal.ZERO;
            for (AssemblyChartItem item : node.getNodeItems()) {
                BigDecimal itemCost = cost(item.getProduct(), nodes, stores, date, costs);
                if (itemCost != null) {
                    cost = cost.add(itemCost.multiply(item.getAmountIn()));
                }
            }
            cost = DecimalUtils.MATH_MONEY_STRATEGY.divide(cost, node.getChart().getAssembledAmount());
        } else {
            TransactionsDao transactions = RestoServiceLocator.get(TransactionsDao.class);
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal sum = BigDecimal.ZERO;
            // This is the average over all the departments' stores: total sum divided by total
            // amount. 10 units for 50 on one store and 30 for 90 on another give 140 / 40 = 3.5.
            for (Store store : stores) {
                amount = amount.add(transactions.getTotalAmount(date, store, product));
                sum = sum.add(transactions.getTotalSum(date, store, product));
            }
            // A zero or negative total amount leaves the cost unknown (null), so there is no
            // division by zero.
            if (amount.signum() <= 0) {
                return null;
            }
            cost = DecimalUtils.MATH_MONEY_STRATEGY.divide(sum, amount);
        }
        costs.put(product, Decimal.valueOf(cost));
        return cost;
    }
}
