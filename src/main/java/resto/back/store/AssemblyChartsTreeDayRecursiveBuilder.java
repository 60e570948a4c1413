package resto.back.store;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;

/**
 * Builds the tree of the assembly charts of a product on a day: the product's chart and, under it, those of its items
 * (for a department, the items of its stores; else all). A product met again on its own path is not expanded twice.
 */
public class AssemblyChartsTreeDayRecursiveBuilder {

    private final Date date;
    @Nullable
    private final DepartmentEntity department;

    public AssemblyChartsTreeDayRecursiveBuilder(@NotNull Date date, @Nullable DepartmentEntity department) {
        this.date = date;
        this.department = department;
    }

    /**
     * The tree of the product's chart on the day; null when the product has no chart then.
     */
    @Nullable
    public AssemblyChartNode buildRecursiveByProduct(@NotNull Product product) {
        return build(product, new HashSet<>());
    }

    @Nullable
    private AssemblyChartNode build(Product product, Set<Product> path) {
        AssemblyChart chart = AssemblyChartTable.getInstance().getByDate(product, date);
        // A product with no chart on the day is dropped before it joins the path. A product
        // already on the path closes a cycle and is not expanded again.
        if (chart == null || !path.add(product)) {
            return null;
        }
        // Without a department every item is expanded, including the items of all departments.
        List<AssemblyChartItem> items = department == null ? chart.getItems() : chart.getItemsForDepartmentOrBaseItems(department);
        AssemblyChartNode node = new AssemblyChartNode(chart, items);
        for (AssemblyChartItem item : items) {
            AssemblyChartNode child = build(item.getProduct(), path);
            if (child != null) {
                node.addChild(child);
            }
        }
        // Removed on the way back, so only ancestors block expansion. The same product in a
        // sibling branch is expanded again.
        path.remove(product);
        return node;
    }
}
