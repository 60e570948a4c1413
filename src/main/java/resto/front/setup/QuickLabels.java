/*
 * Persisted quick-menu layout for one department, and optionally one section, that maps each menu
 * position to the id of what sits there. LabelPosition is a value key compared by day, page and
 * cell. A newly built position with the same four values therefore finds the existing map entry.
 * The page names and the label map are handed out live and replaced whole by their setters, with
 * no copying.
 */
package resto.front.setup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.config.RestaurantSection;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * The quick menu of a department (and section): products and groups put on the pages of the front, per day of week
 * when it depends on it.
 */
@RootCachedEntity
public class QuickLabels extends PersistedEntity {

    private DepartmentEntity department;
    @Nullable
    private RestaurantSection section;
    private boolean dependsOnWeekDay;
    private List<String> pageNames = new ArrayList<>();
    /** The id of the product or group at each position. */
    private Map<LabelPosition, Guid> labels = new HashMap<>();

    protected QuickLabels() {
    }

    public QuickLabels(@NotNull Guid id, @NotNull DepartmentEntity department, @Nullable RestaurantSection section) {
        super(id);
        this.department = department;
        this.section = section;
    }

    @NotNull
    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public RestaurantSection getSection() {
        return section;
    }

    public boolean isDependsOnWeekDay() {
        return dependsOnWeekDay;
    }

    public void setIsDependsOnWeekDay(boolean dependsOnWeekDay) {
        this.dependsOnWeekDay = dependsOnWeekDay;
    }

    @NotNull
    public List<String> getPageNames() {
        return pageNames;
    }

    /**
     * Keeps the caller's list itself, so later changes made through that reference show here too.
     */
    public void setPageNames(@NotNull List<String> pageNames) {
        this.pageNames = pageNames;
    }

    @NotNull
    public Map<LabelPosition, Guid> getLabels() {
        return labels;
    }

    public void setLabels(@NotNull Map<LabelPosition, Guid> labels) {
        this.labels = labels;
    }

    /**
     * A place of the quick menu: the day of week (null: every day), the page and the cell.
     */
    public static class LabelPosition {

        @Nullable
        private Integer day;
        private int page;
        private int x;
        private int y;

        private LabelPosition() {
        }

        public LabelPosition(@Nullable Integer day, int page, int x, int y) {
            this.day = day;
            this.page = page;
            this.x = x;
            this.y = y;
        }

        @Nullable
        public Integer getDay() {
            return day;
        }

        public int getPage() {
            return page;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only when all four values match. The day is compared with Objects.equals, so
            // two null days are equal, and a null day never equals a numbered one. For example,
            // (null, 1, 2, 3) differs from (0, 1, 2, 3).
            return o instanceof LabelPosition && Objects.equals(day, ((LabelPosition) o).day)
                    && page == ((LabelPosition) o).page && x == ((LabelPosition) o).x && y == ((LabelPosition) o).y;
        }

        @Override
        public int hashCode() {
            // Hashes the same four values that equals compares, so equal positions share a hash,
            // which the HashMap lookups in labels depend on.
            return Objects.hash(day, page, x, y);
        }
    }
}
