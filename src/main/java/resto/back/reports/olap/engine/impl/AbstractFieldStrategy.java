/*
 * Describes one report field by a fixed canonical id, column type, optional enum class and
 * visibility, and pulls its value out of a fact map with the stored read function, which read
 * applies unchanged. The three nested final classes bind this description to the group, filter and
 * aggregate roles: Group and Sum are always VISIBLE, Filter takes its visibility from the caller,
 * and Sum never carries an enum class. Every field is final and set once in the constructor.
 */
package resto.back.reports.olap.engine.impl;

import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.reports.olap.engine.FieldAggregateStrategy;
import resto.back.reports.olap.engine.FieldFilterStrategy;
import resto.back.reports.olap.engine.FieldGroupStrategy;
import resto.back.reports.olap.engine.FieldStrategy;
import resto.back.reports.olap.engine.FieldVisibility;
import resto.utils.ColumnType;

/**
 * A field of a report read from each fact (a map of the values the database gave) by a function.
 */
public abstract class AbstractFieldStrategy implements FieldStrategy {

    private final String canonicalId;
    private final ColumnType columnType;
    /**
     * Set only by Group and Filter callers; Sum always passes null here.
     */
    @Nullable
    private final Class<? extends Enum<?>> enumClass;
    /**
     * Applied once per call to read; whatever it returns, null included, reaches the caller as is,
     * and any exception it throws propagates.
     */
    private final Function<Map<String, Object>, Object> readFunction;
    private final FieldVisibility visibility;

    protected AbstractFieldStrategy(@NotNull String canonicalId, @NotNull ColumnType columnType, @Nullable Class<? extends Enum<?>> enumClass,
                                    @NotNull Function<Map<String, Object>, Object> readFunction, @NotNull FieldVisibility visibility) {
        this.canonicalId = canonicalId;
        this.columnType = columnType;
        this.enumClass = enumClass;
        this.readFunction = readFunction;
        this.visibility = visibility;
    }

    @NotNull
    @Override
    public String getCanonicalId() {
        return canonicalId;
    }

    @NotNull
    @Override
    public ColumnType getColumnType() {
        return columnType;
    }

    /**
     * The class of the values of an ENUM field.
     */
    @Nullable
    public Class<? extends Enum<?>> getEnumClass() {
        return enumClass;
    }

    @NotNull
    public Function<Map<String, Object>, Object> getReadFunction() {
        return readFunction;
    }

    @NotNull
    @Override
    public FieldVisibility getVisibility() {
        return visibility;
    }

    /**
     * The value of the field in the fact.
     */
    @Nullable
    public Object read(@NotNull Map<String, Object> fact) {
        // The result is neither cast nor checked against the column type or enum class, so the
        // function alone decides the value's Java type.
        return readFunction.apply(fact);
    }

    public static final class Group extends AbstractFieldStrategy implements FieldGroupStrategy {

        public Group(@NotNull String canonicalId, @NotNull ColumnType columnType, @Nullable Class<? extends Enum<?>> enumClass,
                     @NotNull Function<Map<String, Object>, Object> readFunction) {
            // Grouping fields cannot be hidden: the visibility is fixed to VISIBLE.
            super(canonicalId, columnType, enumClass, readFunction, FieldVisibility.VISIBLE);
        }
    }

    public static final class Filter extends AbstractFieldStrategy implements FieldFilterStrategy {

        public Filter(@NotNull String canonicalId, @NotNull ColumnType columnType, @Nullable Class<? extends Enum<?>> enumClass,
                      @NotNull Function<Map<String, Object>, Object> readFunction, @NotNull FieldVisibility visibility) {
            // The only role whose visibility the caller chooses.
            super(canonicalId, columnType, enumClass, readFunction, visibility);
        }
    }

    /**
     * Sums the (decimal) values of the field; a missing value counts as zero.
     */
    public static final class Sum extends AbstractFieldStrategy implements FieldAggregateStrategy {

        public Sum(@NotNull String canonicalId, @NotNull ColumnType columnType, @NotNull Function<Map<String, Object>, Object> readFunction) {
            // Aggregate fields have no enum class and are always VISIBLE.
            super(canonicalId, columnType, null, readFunction, FieldVisibility.VISIBLE);
        }
    }
}
