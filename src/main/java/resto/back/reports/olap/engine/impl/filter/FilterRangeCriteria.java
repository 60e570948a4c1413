/*
 * Keeps two optional bounds and two optional inclusion flags, all changeable through setters, and
 * matches tests a value against the lower bound first and then the upper one.
 */
package resto.back.reports.olap.engine.impl.filter;

import org.jetbrains.annotations.Nullable;

import resto.back.reports.olap.engine.FilterCriteria;

/**
 * The field lies between from and to; a null bound is open. A bound is included when its flag says so; an unset flag
 * includes the lower bound and excludes the upper one.
 */
public class FilterRangeCriteria<T extends Comparable<? super T>> implements FilterCriteria<T> {

    @Nullable
    private T from;
    @Nullable
    private T to;
    @Nullable
    private Boolean includeLow;
    @Nullable
    private Boolean includeHigh;

    protected FilterRangeCriteria() {
    }

    public FilterRangeCriteria(@Nullable T from, @Nullable Boolean includeLow, @Nullable T to, @Nullable Boolean includeHigh) {
        this.from = from;
        this.includeLow = includeLow;
        this.to = to;
        this.includeHigh = includeHigh;
    }

    @Nullable
    public T getFrom() {
        return from;
    }

    public void setFrom(@Nullable T from) {
        this.from = from;
    }

    @Nullable
    public T getTo() {
        return to;
    }

    public void setTo(@Nullable T to) {
        this.to = to;
    }

    @Nullable
    public Boolean getIncludeLow() {
        return includeLow;
    }

    public void setIncludeLow(@Nullable Boolean includeLow) {
        this.includeLow = includeLow;
    }

    @Nullable
    public Boolean getIncludeHigh() {
        return includeHigh;
    }

    public void setIncludeHigh(@Nullable Boolean includeHigh) {
        this.includeHigh = includeHigh;
    }

    /**
     * Only an explicit FALSE excludes the lower bound; null and TRUE both include it.
     */
    public boolean isLowIncluded() {
        return !Boolean.FALSE.equals(includeLow);
    }

    /**
     * Only an explicit TRUE includes the upper bound; with from 1, to 5 and both flags null, 1
     * matches and 5 does not.
     */
    public boolean isHighIncluded() {
        return Boolean.TRUE.equals(includeHigh);
    }

    @Override
    public boolean matches(@Nullable T value) {
        // A null value never matches, even when both bounds are open.
        if (value == null) {
            return false;
        }
        if (from != null) {
            int c = value.compareTo(from);
            // && binds tighter than ||, so this rejects a value below from, or one equal to from
            // when the lower bound is excluded.
            if (c < 0 || c == 0 && !isLowIncluded()) {
                return false;
            }
        }
        if (to != null) {
            int c = value.compareTo(to);
            return c < 0 || c == 0 && isHighIncluded();
        }
        // No upper bound: the value has already passed the lower one.
        return true;
    }
}
