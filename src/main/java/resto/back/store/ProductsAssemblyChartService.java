package resto.back.store;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.back.store.AssemblyChartSaveResult.Status;
import resto.back.store.recompute.PreparedAssemblyChartTable;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

/**
 * Saves and deletes assembly charts and keeps the prepared charts up to date with them.
 */
public final class ProductsAssemblyChartService {

    private ProductsAssemblyChartService() {
    }

    /**
     * Charts are edited where the setting assembly-charts-editable allows it.
     */
    public static boolean isAssemblyChartsEditable() {
        return RestoServiceLocator.get(RestoProperties.class).isAssemblyChartsEditable();
    }

    /**
     * Saves a new chart or a new version of a stored one (same id). With checkReferences a chart whose product is
     * among its items, directly or through their charts in its period, is refused; with fitOtherCharts the product's
     * other charts give way to its period: one beginning earlier ends where it begins, one ending later begins where
     * it ends, one inside it is deleted.
     */
    @NotNull
    public static AssemblyChartSaveResult saveAssemblyChart(@NotNull AssemblyChart chart, boolean checkReferences,
                                                            boolean fitOtherCharts) {
        // References are checked before the transaction, against the charts already stored. A
        // refused chart writes nothing.
        if (checkReferences) {
            Status status = checkReferences(chart);
            if (status != Status.OK) {
                return new AssemblyChartSaveResult(status);
            }
        }
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            // The stored version is read before the merge. If the chart moved to another product,
            // the old product's prepared charts are recomputed too.
            AssemblyChart stored = em.get(AssemblyChart.class, chart.getId());
            Product storedProduct = stored == null ? null : stored.getProduct();
            // Other charts are cut before the save, so the new period is the only one covering its
            // dates.
            if (fitOtherCharts) {
                fitOtherCharts(chart, em);
            }
            em.mergeSaveOrUpdate(chart);
            // Prepared charts are recomputed in the same transaction as the save.
            PreparedAssemblyChartTable.getInstance().recompute(chart.getProduct());
            if (storedProduct != null && !storedProduct.equals(chart.getProduct())) {
                PreparedAssemblyChartTable.getInstance().recompute(storedProduct);
            }
        });
        return new AssemblyChartSaveResult(Status.OK);
    }

    public static void deleteAssemblyChart(@NotNull Guid id) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            AssemblyChart chart = em.getStrict(AssemblyChart.class, id);
            em.delete(chart);
            PreparedAssemblyChartTable.getInstance().recompute(chart.getProduct());
        });
    }

    private static Status checkReferences(AssemblyChart chart) {
        // Shared by all items: a product already explored returns false at once. Each product is
        // walked once, and the check ends even when stored charts form a cycle.
        Set<Product> visited = new HashSet<>();
        for (AssemblyChartItem item : chart.getItems()) {
            if (item.getProduct().equals(chart.getProduct())) {
                return Status.SELF_REFERENCE;
            }
            if (reaches(item.getProduct(), chart.getProduct(), chart.getDateFrom(), chart.getDateTo(), visited)) {
                return Status.CYCLIC_REFERENCE;
            }
        }
        return Status.OK;
    }

    private static boolean reaches(Product product, Product target, Date dateFrom, Date dateTo, Set<Product> visited) {
        if (product.equals(target)) {
            return true;
        }
        if (!visited.add(product)) {
            return false;
        }
        for (AssemblyChart chart : AssemblyChartTable.getInstance().getAll(product)) {
            // Only charts overlapping the new chart's period count. A loop through a chart of
            // another period is allowed.
            if (chart.intersects(dateFrom, dateTo)) {
                for (AssemblyChartItem item : chart.getItems()) {
                    if (reaches(item.getProduct(), target, dateFrom, dateTo, visited)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void fitOtherCharts(AssemblyChart chart, EntityManager em) {
        for (AssemblyChart other : AssemblyChartTable.getInstance().getAll(chart.getProduct())) {
            if (other.getId().equals(chart.getId()) || !other.intersects(chart.getDateFrom(), chart.getDateTo())) {
                continue;
            }
            // With the new chart on days 10–20: a chart on 5–15 becomes 5–10, one on 15–25 becomes
            // 20–25, and one on 12–18 is deleted. A chart on 5–25 only loses its part after day
            // 10.
            if (other.getDateFrom().before(chart.getDateFrom())) {
                // updating comes before the change and update after it, as with every change in
                // these services.
                em.updating(other);
                other.setDateTo(chart.getDateFrom());
                em.update(other);
            } else if (other.getDateTo().after(chart.getDateTo())) {
                em.updating(other);
                other.setDateFrom(chart.getDateTo());
                em.update(other);
            } else {
                em.delete(other);
            }
        }
    }
}
