package resto.back.store;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.chain.menu.PriceListItem;
import resto.utils.EvaluableDecimalValue;

/**
 * What a product is made of on a day: the tree of its assembly charts, the prices of its products in the price list,
 * and the cost of a unit of each product whose cost is known.
 */
public class ProductEntryReport {

    private final Product product;
    private final Tree tree;
    private final Map<Product, PriceListItem> priceListItems;
    private final Map<Product, EvaluableDecimalValue> costPrices;

    public ProductEntryReport(@NotNull Product product, @NotNull AssemblyChartItemNode root, @NotNull Map<Product, PriceListItem> priceListItems,
                              @NotNull Map<Product, EvaluableDecimalValue> costPrices) {
        this.product = product;
        // Tree's constructor is private, so a tree is only built here, around the given root.
        this.tree = new Tree(root);
        // The maps are kept as given, not copied. A product missing from costPrices has no known
        // cost for the day.
        this.priceListItems = priceListItems;
        this.costPrices = costPrices;
    }

    @NotNull
    public Product getProduct() {
        return product;
    }

    @NotNull
    public Tree getTree() {
        return tree;
    }

    @NotNull
    public Map<Product, PriceListItem> getPriceListItems() {
        return priceListItems;
    }

    @NotNull
    public Map<Product, EvaluableDecimalValue> getCostPrices() {
        return costPrices;
    }

    /**
     * The tree of the assembly charts, from the chart of the product.
     */
    public static final class Tree {

        private final AssemblyChartItemNode root;

        /**
         * Holds the root node only; the rest of the tree is reached through it.
         */
        private Tree(@NotNull AssemblyChartItemNode root) {
            this.root = root;
        }

        @NotNull
        public AssemblyChartItemNode getRoot() {
            return root;
        }
    }
}
