/*
 * Matches a value equal to any of those given to the constructor, with decimals compared by value
 * through contains.
 */
package resto.back.reports.olap.engine.impl.filter;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * The field has one of the values.
 */
public class FilterIncludeValuesCriteria<T> extends FilterValuesSetCriteria<T> {

    protected FilterIncludeValuesCriteria() {
    }

    @SafeVarargs
    public FilterIncludeValuesCriteria(T... values) {
        // With no values, nothing matches.
        super(Arrays.asList(values));
    }

    @Override
    public boolean matches(@Nullable T value) {
        return contains(value);
    }
}
