/*
 * Keeps flattened assembly charts in the EntityManager and answers which are in force for a
 * product or a period. recompute gathers the changed product and, by repeated passes, every
 * product whose chart uses an affected product. For each of them, every assembly chart's period is
 * split at the dates where a nested item chart starts or ends. Each sub-period is expanded into
 * per-unit items and saved, updated or deleted, matched to existing prepared charts by start date.
 */
package resto.back.store.recompute;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.AssemblyChartTable;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.StoreSpecification;
import resto.back.store.StoreSpecificationEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;

/**
 * The prepared assembly charts in force, by product and date, and their recomputation from the assembly charts.
 */
public final class PreparedAssemblyChartTable {

    /**
     * The table holds no state of its own; every query rereads the EntityManager.
     */
    private static final PreparedAssemblyChartTable INSTANCE = new PreparedAssemblyChartTable();

    private PreparedAssemblyChartTable() {
    }

    @NotNull
    public static PreparedAssemblyChartTable getInstance() {
        return INSTANCE;
    }

    /**
     * The prepared charts in force at some time of [dateFrom, dateTo].
     */
    @NotNull
    public List<PreparedAssemblyChart> getAllByIntersection(@NotNull Date dateFrom, @NotNull Date dateTo) {
        // Periods are half-open: a chart starting exactly at dateTo still counts, and one ending
        // exactly at dateFrom does not.
        return charts().filter(chart -> !chart.getDateFrom().after(dateTo) && chart.getDateTo().after(dateFrom))
                .collect(Collectors.toList());
    }

    @Nullable
    public PreparedAssemblyChart getByDate(@NotNull Product product, @NotNull Date date) {
        // If one product's periods overlap, the earliest start wins, because charts() sorts by
        // dateFrom.
        return charts().filter(chart -> chart.getProduct().equals(product)
                && !chart.getDateFrom().after(date) && chart.getDateTo().after(date)).findFirst().orElse(null);
    }

    private static Stream<PreparedAssemblyChart> charts() {
        return RestoServiceLocator.get(EntityManager.class).getAll(PreparedAssemblyChart.class).stream()
                .filter(chart -> !chart.isDeleted())
                .sorted(Comparator.comparing(PreparedAssemblyChart::getDateFrom));
    }

    /**
     * Prepares anew the charts of the product whose assembly charts changed and of every product made of it; a
     * prepared chart keeps its id while its period starts on the same date. Runs in the caller's transaction.
     */
    public void recompute(@NotNull Product changed) {
        List<AssemblyChart> all = AssemblyChartTable.getInstance()
                .getAllByIntersection(DateUtils.MIN_DATE, DateUtils.MAX_DATE);
        Set<Product> affected = new LinkedHashSet<>();
        affected.add(changed);
        // Passes repeat until one adds nothing. With charts listed as C (uses B), then B (uses A),
        // changing A adds B in pass one and C in pass two; pass three ends the loop.
        boolean grown = true;
        while (grown) {
            grown = false;
            for (AssemblyChart chart : all) {
                if (!affected.contains(chart.getProduct())
                        && chart.getItems().stream().anyMatch(item -> affected.contains(item.getProduct()))) {
                    // add returns false for a product another chart added earlier in this pass, so
                    // grown becomes true only for new products.
                    grown |= affected.add(chart.getProduct());
                }
            }
        }
        // LinkedHashSet keeps insertion order, so the changed product is prepared first.
        affected.forEach(this::recomputeProduct);
    }

    private void recomputeProduct(Product product) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Keyed by start date; toMap throws IllegalStateException if two live prepared charts of
        // the product share a start date.
        Map<Date, PreparedAssemblyChart> existing = charts().filter(chart -> chart.getProduct().equals(product))
                .collect(Collectors.toMap(PreparedAssemblyChart::getDateFrom, Function.identity()));
        for (AssemblyChart chart : AssemblyChartTable.getInstance().getAll(product)) {
            // Bounds begin as the chart's own period, so a chart with no nested changes yields one
            // prepared chart covering all of it.
            TreeSet<Date> bounds = new TreeSet<>(List.of(chart.getDateFrom(), chart.getDateTo()));
            collectBounds(chart, chart.getDateFrom(), chart.getDateTo(), bounds, new HashSet<>(Set.of(product)));
            Date from = null;
            // Consecutive bounds form sub-periods: d1 < d2 < d3 give [d1, d2) and [d2, d3).
            for (Date to : bounds) {
                if (from != null) {
                    PreparedAssemblyChart prepared = prepare(chart, from, to);
                    // A prepared chart with the same start date is overwritten in place so its id
                    // survives; removing it from the map keeps it from the deletion below.
                    PreparedAssemblyChart old = existing.remove(from);
                    if (old == null) {
                        em.save(prepared);
                    } else {
                        // old is passed to updating before copyContent overwrites its fields, then
                        // stored with update.
                        em.updating(old);
                        old.copyContent(prepared);
                        em.update(old);
                    }
                }
                from = to;
            }
        }
        // Prepared charts whose start date matched no new sub-period are deleted.
        existing.values().forEach(em::delete);
    }

    /**
     * Adds the dates within [from, to) on which the chart of an item (at any depth) begins or ends.
     */
    private static void collectBounds(AssemblyChart chart, Date from, Date to, Set<Date> bounds, Set<Product> path) {
        for (AssemblyChartItem item : chart.getItems()) {
            // path holds the products on the current nesting chain; skipping one already on it
            // stops a chart that contains itself, directly or deeper, from recursing forever.
            if (!path.add(item.getProduct())) {
                continue;
            }
            for (AssemblyChart itemChart : AssemblyChartTable.getInstance().getAll(item.getProduct())) {
                if (itemChart.intersects(from, to)) {
                    // Clips the item chart to the parent window: parent [10, 30) and item chart
                    // [20, 40) add 20 and 30, and recursion continues within [20, 30).
                    Date itemFrom = itemChart.getDateFrom().after(from) ? itemChart.getDateFrom() : from;
                    Date itemTo = itemChart.getDateTo().before(to) ? itemChart.getDateTo() : to;
                    bounds.add(itemFrom);
                    bounds.add(itemTo);
                    collectBounds(itemChart, itemFrom, itemTo, bounds, path);
                }
            }
            // Removing after the loop lets the same product appear again in sibling branches.
            path.remove(item.getProduct());
        }
    }

    private static PreparedAssemblyChart prepare(AssemblyChart chart, Date from, Date to) {
        PreparedAssemblyChart prepared = new PreparedAssemblyChart(Guid.next(), chart.getProduct(), from, to,
                chart.getEffectiveDirectWriteoffStoreSpecification(), chart.getProductSizeAssemblyStrategy());
        Set<Product> path = new HashSet<>(Set.of(chart.getProduct()));
        // Factor 1 over the assembled amount makes item amounts per unit of the product; charts
        // are read at the sub-period start, since nothing nested changes inside it.
        expand(chart, perUnit(BigDecimal.ONE, chart), StoreSpecification.all(), null, from, prepared.getItems(), path);
        return prepared;
    }

    /**
     * Adds the items of the chart, each amount times the factor, for the departments of the specification: an item
     * product with a chart of its own on the date is written off itself where that chart says so, elsewhere as its
     * own items. Base items count in the departments for which the chart has no items of their own.
     */
    private static void expand(AssemblyChart chart, BigDecimal factor, StoreSpecification departments,
                               @Nullable ProductSize size, Date date, List<PreparedAssemblyChartItem> result,
                               Set<Product> path) {
        StoreSpecification baseDepartments = departments;
        // With items restricted to S1 and S2, items without a specification count only in
        // departments outside S1 and S2.
        for (AssemblyChartItem item : chart.getItems()) {
            if (item.getStoreSpecification() != null) {
                baseDepartments = baseDepartments.and(item.getStoreSpecification().not());
            }
        }
        List<AssemblyChartItem> items = new ArrayList<>(chart.getItems());
        // Sorting by weight before expanding depth-first makes the assigned weights follow chart
        // order.
        items.sort(Comparator.comparingInt(AssemblyChartItem::getSortWeight));
        for (AssemblyChartItem item : items) {
            StoreSpecification itemDepartments = item.getStoreSpecification() == null
                    ? baseDepartments : departments.and(item.getStoreSpecification());
            // A chart assembling 2 units gives factor 0.5; an item with amountIn 4 then yields 2
            // per unit of the top product.
            BigDecimal amount = DecimalUtils.MATH_AMOUNT_STRATEGY.multiply(item.getAmountIn(), factor);
            // An item with no size inherits the size passed down from its parent item.
            ProductSize itemSize = item.getProductSizeSpecification() == null ? size : item.getProductSizeSpecification();
            // A product already on the path counts as having no chart, so it is only written off
            // directly and expansion stops there.
            AssemblyChart itemChart = path.contains(item.getProduct()) ? null
                    : AssemblyChartTable.getInstance().getByDate(item.getProduct(), date);
            // With no chart of its own, the item is written off directly in all of its
            // departments.
            StoreSpecification direct = itemChart == null ? itemDepartments
                    : itemDepartments.and(itemChart.getEffectiveDirectWriteoffStoreSpecification());
            if (!direct.isEmpty()) {
                result.add(new PreparedAssemblyChartItem(Guid.next(), result.size(), item.getProduct(), itemSize, amount,
                        direct.isAll() ? null : new StoreSpecificationEntity(Guid.next(), direct)));
            }
            if (itemChart != null) {
                // In the remaining departments the item is replaced by its own chart's items,
                // scaled per unit of that chart.
                StoreSpecification assembled = itemDepartments.and(itemChart.getEffectiveDirectWriteoffStoreSpecification().not());
                if (!assembled.isEmpty()) {
                    path.add(item.getProduct());
                    expand(itemChart, perUnit(amount, itemChart), assembled, itemSize, date, result, path);
                    path.remove(item.getProduct());
                }
            }
        }
    }

    /**
     * Amount for one unit of the chart's output: 3 over an assembled amount of 6 gives 0.5.
     */
    private static BigDecimal perUnit(BigDecimal amount, AssemblyChart chart) {
        return DecimalUtils.MATH_AMOUNT_STRATEGY.divide(amount, chart.getAssembledAmount());
    }
}
