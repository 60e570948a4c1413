/*
 * Singleton query point over the AssemblyChart entities the EntityManager returns. The
 * EntityManager is looked up through RestoServiceLocator on every call. Each query re-reads the
 * full set, drops deleted charts and sorts by start date, so results follow the entity manager at
 * call time.
 */
package resto.back.store;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * The assembly charts in force, by product and date (deleted charts left out).
 */
public final class AssemblyChartTable {

    private static final AssemblyChartTable INSTANCE = new AssemblyChartTable();

    private AssemblyChartTable() {
    }

    @NotNull
    public static AssemblyChartTable getInstance() {
        return INSTANCE;
    }

    /**
     * The charts in force at some time of [dateFrom, dateTo].
     */
    @NotNull
    public List<AssemblyChart> getAllByIntersection(@NotNull Date dateFrom, @NotNull Date dateTo) {
        // These bounds differ from AssemblyChart.intersects: a chart starting exactly on dateTo
        // counts. For example, a chart of [5, 10) is included for the query [1, 5], because 5 is
        // not after 5 and 10 is after 1.
        return charts().filter(chart -> !chart.getDateFrom().after(dateTo) && chart.getDateTo().after(dateFrom))
                .collect(Collectors.toList());
    }

    @Nullable
    public AssemblyChart getByDate(@NotNull Product product, @NotNull Date date) {
        // A chart covers the date when dateFrom <= date < dateTo. If several charts of the product
        // cover it, the earliest start wins, because the stream is sorted.
        return charts().filter(chart -> chart.getProduct().equals(product)
                && !chart.getDateFrom().after(date) && chart.getDateTo().after(date)).findFirst().orElse(null);
    }

    /**
     * The charts of the product, by start date.
     */
    @NotNull
    public List<AssemblyChart> getAll(@NotNull Product product) {
        return charts().filter(chart -> chart.getProduct().equals(product)).collect(Collectors.toList());
    }

    private static Stream<AssemblyChart> charts() {
        // The sort here gives every query its start-date order.
        return RestoServiceLocator.get(EntityManager.class).getAll(AssemblyChart.class).stream()
                .filter(chart -> !chart.isDeleted())
                .sorted(Comparator.comparing(AssemblyChart::getDateFrom));
    }
}
