package resto.back.reports.olap.engine;

import org.jetbrains.annotations.NotNull;

import resto.utils.ColumnType;

/**
 * What a report may do with one of its fields (group by it, filter by it, sum it); a field may have several.
 */
public interface FieldStrategy {

    /**
     * The id of the field, a valid XML name.
     */
    @NotNull
    String getCanonicalId();

    /**
     * Strategies sharing an id should share a type; a column takes that of the first.
     */
    @NotNull
    ColumnType getColumnType();

    @NotNull
    FieldVisibility getVisibility();
}
