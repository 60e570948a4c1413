package resto.back.reports.olap.engine;

import org.jetbrains.annotations.Nullable;

/**
 * A condition on the values of a field of a report.
 */
public interface FilterCriteria<T> {

    /**
     * Gets null when the fact lacks the value, as for an entity that is not set.
     */
    boolean matches(@Nullable T value);
}
