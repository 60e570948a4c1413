package resto.back.store;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The assembly chart of a product on a day with the nodes of the items that have charts of their own.
 */
public class AssemblyChartNode {

    private final AssemblyChart chart;
    private final List<AssemblyChartNode> children = new ArrayList<>();

    AssemblyChartNode(@NotNull AssemblyChart chart) {
        this.chart = chart;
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
        children.forEach(child -> charts.addAll(child.getChartsRecursive()));
        return charts;
    }
}
