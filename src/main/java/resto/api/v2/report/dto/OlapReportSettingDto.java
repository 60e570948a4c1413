/*
 * Converts OLAP report settings between the engine and JSON in both directions. The constructor
 * copies a stored setting and turns each filter into a FilterDto whose values raw flattens to
 * strings. convertToReportSetting builds an engine setting back and turns each FilterDto into
 * include-values or range criteria.
 */
package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.reports.olap.engine.FilterCriteria;
import resto.back.reports.olap.engine.OlapReportSetting;
import resto.back.reports.olap.engine.impl.filter.FilterIncludeValuesCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterRangeCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterValuesSetCriteria;
import resto.db.Guid;
import resto.utils.DateUtils;

/**
 * An OLAP report setting in JSON. Filter values are raw: strings (ids, enum names, ISO dates) or numbers, which the
 * service converts by the type of the field.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class OlapReportSettingDto {

    /**
     * Null in a body for a new setting; convertToReportSetting then draws a fresh Guid.
     */
    @Nullable
    private UUID id;
    @Nullable
    private String name;
    private OlapReportTypeDto reportType;
    /**
     * Only a body sets it; the constructor from a setting leaves it false.
     */
    private boolean buildSummary;
    private List<String> groupByRowFields;
    private List<String> groupByColFields;
    private List<String> aggregateFields;
    /**
     * Keyed by field name. A LinkedHashMap keeps the filters in the order they were added.
     */
    private Map<String, FilterDto> filters;

    private OlapReportSettingDto() {
    }

    /**
     * The setting, whose filters must be value sets or ranges.
     */
    public OlapReportSettingDto(@NotNull OlapReportSetting setting) {
        id = setting.getId().toUUID();
        name = setting.getName();
        reportType = OlapReportTypeDto.toDto(setting.getReportType());
        groupByRowFields = setting.getGroupByRowFields();
        groupByColFields = setting.getGroupByColFields();
        aggregateFields = setting.getAggregateFields();
        filters = new LinkedHashMap<>();
        // A filter that is neither a value set nor a range throws IllegalArgumentException here,
        // which fails the whole conversion.
        setting.getFilters().forEach((field, filter) -> filters.put(field, new FilterDto(filter)));
    }

    public OlapReportTypeDto getReportType() {
        return reportType;
    }

    public boolean isBuildSummary() {
        return buildSummary;
    }

    /**
     * The setting (a new one without an id) with the raw filter values.
     */
    @NotNull
    public OlapReportSetting convertToReportSetting() {
        OlapReportSetting setting = new OlapReportSetting(id == null ? Guid.next() : Guid.fromUUID(id), name,
                OlapReportTypeDto.fromDto(reportType));
        setting.setGroupByRowFields(groupByRowFields);
        setting.setGroupByColFields(groupByColFields);
        setting.setAggregateFields(aggregateFields);
        // A body without filters gives the setting null filters, not an empty map.
        Map<String, FilterCriteria<?>> criteria = filters == null ? null : new LinkedHashMap<>();
        if (filters != null) {
            filters.forEach((field, filter) -> criteria.put(field, filter.toCriteria()));
        }
        setting.setFilters(criteria);
        return setting;
    }

    public enum FilterType {
        INCLUDE_VALUES,
        RANGE
    }

    /**
     * A filter: the values the field may have, or the range it lies in.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class FilterDto {

        /**
         * Decides which of the other fields count: values for INCLUDE_VALUES, and from, to and the
         * include flags for RANGE.
         */
        private FilterType filterType;
        @Nullable
        private List<Object> values;
        @Nullable
        private Object from;
        @Nullable
        private Object to;
        @Nullable
        private Boolean includeLow;
        @Nullable
        private Boolean includeHigh;

        private FilterDto() {
        }

        /**
         * The two directions differ: a FilterValuesSetCriteria read in here comes back out of
         * toCriteria as a FilterIncludeValuesCriteria.
         */
        private FilterDto(FilterCriteria<?> filter) {
            if (filter instanceof FilterValuesSetCriteria) {
                filterType = FilterType.INCLUDE_VALUES;
                values = ((FilterValuesSetCriteria<?>) filter).getValues().stream().map(FilterDto::raw).collect(Collectors.toList());
            } else if (filter instanceof FilterRangeCriteria) {
                FilterRangeCriteria<?> range = (FilterRangeCriteria<?>) filter;
                filterType = FilterType.RANGE;
                from = raw(range.getFrom());
                to = raw(range.getTo());
                includeLow = range.getIncludeLow();
                includeHigh = range.getIncludeHigh();
            } else {
                throw new IllegalArgumentException("Unsupported filter " + filter.getClass().getSimpleName());
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private FilterCriteria<?> toCriteria() {
            // Any type other than RANGE, including a missing one, gives include-values criteria,
            // and null values give an empty array.
            if (filterType == FilterType.RANGE) {
                // from and to are cast to Comparable. JSON strings, numbers and booleans pass,
                // while an array or object, which Jackson reads as a list or map, fails the cast.
                return new FilterRangeCriteria((Comparable) from, includeLow, (Comparable) to, includeHigh);
            }
            return new FilterIncludeValuesCriteria<>(values == null ? new Object[0] : values.toArray());
        }

        /**
         * Turns a value into the string form a body uses. A Date becomes the ISO text of its local
         * date-time, an enum becomes its name, and a BigDecimal becomes its plain digits, so 1E+3
         * gives 1000. Anything else becomes its toString, so an Integer 5 gives "5", and null
         * stays null.
         */
        @Nullable
        private static Object raw(@Nullable Object value) {
            if (value instanceof Date) {
                return DateUtils.toLocalDateTime((Date) value).toString();
            }
            if (value instanceof Enum) {
                return ((Enum<?>) value).name();
            }
            if (value instanceof BigDecimal) {
                return ((BigDecimal) value).toPlainString();
            }
            return value == null ? null : value.toString();
        }
    }
}
