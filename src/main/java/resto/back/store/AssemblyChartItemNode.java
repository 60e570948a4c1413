package resto.back.store;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;

/**
 * A node of a tree of assembly charts: a product, the chart items it is made of, and the nodes of those items that
 * have charts of their own.
 */
public interface AssemblyChartItemNode {

    @NotNull
    Guid getId();

    @NotNull
    Product getNodeProduct();

    @NotNull
    List<AssemblyChartItem> getNodeItems();

    /**
     * Only the items that have charts of their own get nodes, so this list may be shorter than
     * getNodeItems.
     */
    @NotNull
    List<? extends AssemblyChartItemNode> getNodes();
}
