/*
 * Narrows the range criteria to dates and adds a constructor that takes both bounds from a
 * DateInterval.
 */
package resto.back.reports.olap.engine.impl.filter;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.utils.DateInterval;

/**
 * A range of dates.
 */
public class FilterDateRangeCriteria extends FilterRangeCriteria<Date> {

    protected FilterDateRangeCriteria() {
    }

    public FilterDateRangeCriteria(@NotNull DateInterval interval, boolean includeLow, boolean includeHigh) {
        // Here the inclusion flags are always explicit Booleans, so the null-flag defaults of the
        // range criteria never apply.
        this(interval.getDateFrom(), includeLow, interval.getDateTo(), includeHigh);
    }

    public FilterDateRangeCriteria(@Nullable Date from, boolean includeLow, @Nullable Date to, boolean includeHigh) {
        super(from, includeLow, to, includeHigh);
    }
}
