/*
 * Base of criteria over a list of values; a subclass's matches decides how to use contains.
 */
package resto.back.reports.olap.engine.impl.filter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.reports.olap.engine.FilterCriteria;

/**
 * A set of values of a field (decimals compared by value).
 */
public abstract class FilterValuesSetCriteria<T> implements FilterCriteria<T> {

    /**
     * Starts empty; getValues hands out this list itself and setValues replaces it, so callers can
     * change the criteria in place.
     */
    private List<T> values = new ArrayList<>();

    protected FilterValuesSetCriteria() {
    }

    protected FilterValuesSetCriteria(@NotNull Collection<T> values) {
        this.values.addAll(values);
    }

    @NotNull
    public List<T> getValues() {
        return values;
    }

    public void setValues(@NotNull List<T> values) {
        this.values = values;
    }

    /**
     * Whether the set holds the value.
     */
    protected boolean contains(@Nullable T value) {
        // BigDecimals compare with compareTo, so a listed 2.0 matches 2.00, which equals would
        // reject for their differing scale; every other pair, null with null included, uses
        // Objects.equals.
        return values.stream().anyMatch(v -> v instanceof BigDecimal && value instanceof BigDecimal
                ? ((BigDecimal) v).compareTo((BigDecimal) value) == 0 : Objects.equals(v, value));
    }
}
