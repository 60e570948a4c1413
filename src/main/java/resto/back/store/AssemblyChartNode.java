package resto.back.store;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;

/**
 * The assembly chart of a product on a day, the items of it that were expanded, and the nodes of the items that have
 * charts of their own.
 */
public class AssemblyChartNode implements AssemblyChartItemNode {

    private final AssemblyChart chart;
    /**
     * The items chosen for the tree, which may be fewer than all the items of the chart.
     */
    private final List<AssemblyChartItem> items;
    private final List<AssemblyChartNode> children = new ArrayList<>();

    /**
     * Package-private: AssemblyChartsTreeDayRecursiveBuilder builds the nodes.
     */
    AssemblyChartNode(@NotNull AssemblyChart chart, @NotNull List<AssemblyChartItem> items) {
        this.chart = chart;
        this.items = items;
    }

    @NotNull
    AssemblyChart getChart() {
        return chart;
    }

    void addChild(@NotNull AssemblyChartNode child) {
        children.add(child);
    }

    /**
     * The chart of this node followed by those of the nodes under it, depth first.
     */
    @NotNull
    public List<AssemblyChart> getChartsRecursive() {
        List<AssemblyChart> charts = new ArrayList<>();
        charts.add(chart);
        // A chart reached along two branches is listed once for each branch.
        children.forEach(child -> charts.addAll(child.getChartsRecursive()));
        return charts;
    }

    /**
     * The id of the node's chart.
     */
    @NotNull
    @Override
    public Guid getId() {
        return chart.getId();
    }

    @NotNull
    @Override
    public Product getNodeProduct() {
        return chart.getProduct();
    }

    @NotNull
    @Override
    public List<AssemblyChartItem> getNodeItems() {
        return items;
    }

    @NotNull
    @Override
    public List<AssemblyChartNode> getNodes() {
        // The live list, in the order the items were expanded.
        return children;
    }
}
