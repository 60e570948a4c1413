/*
 * Matches by Objects.equals against one stored value, so a null stored value matches only null,
 * and unlike the values-set criteria a BigDecimal 1.0 does not match 1.00.
 */
package resto.back.reports.olap.engine.impl.filter;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import resto.back.reports.olap.engine.FilterCriteria;

/**
 * The field has the value.
 */
public class FilterSingleValueCriteria<T> implements FilterCriteria<T> {

    @Nullable
    private T value;

    protected FilterSingleValueCriteria() {
    }

    public FilterSingleValueCriteria(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public void setValue(@Nullable T value) {
        this.value = value;
    }

    @Override
    public boolean matches(@Nullable T value) {
        return Objects.equals(this.value, value);
    }
}
