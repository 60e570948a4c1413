package resto.back.reports.olap;

import org.jetbrains.annotations.NotNull;

import resto.utils.ColumnType;

/**
 * A field of an OLAP report as clients see it: the type of its values and what a report may do with it.
 */
public class OlapReportColumn {

    /**
     * The type of the field's first strategy in its report's configuration.
     */
    private final ColumnType type;
    /**
     * Each flag is true when any strategy of the field has that role: group, aggregate or filter.
     */
    private final boolean groupingAllowed;
    private final boolean aggregationAllowed;
    private final boolean filteringAllowed;

    public OlapReportColumn(@NotNull ColumnType type, boolean groupingAllowed, boolean aggregationAllowed, boolean filteringAllowed) {
        this.type = type;
        this.groupingAllowed = groupingAllowed;
        this.aggregationAllowed = aggregationAllowed;
        this.filteringAllowed = filteringAllowed;
    }

    @NotNull
    public ColumnType getType() {
        return type;
    }

    public boolean isGroupingAllowed() {
        return groupingAllowed;
    }

    public boolean isAggregationAllowed() {
        return aggregationAllowed;
    }

    public boolean isFilteringAllowed() {
        return filteringAllowed;
    }
}
