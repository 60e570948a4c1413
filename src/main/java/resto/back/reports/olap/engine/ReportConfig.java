/*
 * Turns lists of field ids into a Report. build resolves each id to a strategy of the needed role
 * and loads facts once, for the range taken from the date filter. It then drops facts that fail
 * any filter, and groups and sums the rest. The strategies and the fact loader are fixed at
 * construction, and each build keeps its working state in locals.
 */
package resto.back.reports.olap.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.back.reports.olap.engine.impl.AbstractFieldStrategy;
import resto.back.reports.olap.engine.impl.filter.FilterRangeCriteria;
import resto.index.IntervalCriteria;
import resto.utils.DecimalUtils;

/**
 * A type of report: its fields, and the facts it is built of, loaded for the dates of the filter on its date field.
 */
public class ReportConfig {

    private final String dateField;
    private final Function<IntervalCriteria<Date>, List<Map<String, Object>>> facts;
    private final List<AbstractFieldStrategy> strategies;

    public ReportConfig(@NotNull String dateField, @NotNull Function<IntervalCriteria<Date>, List<Map<String, Object>>> facts,
                        @NotNull List<AbstractFieldStrategy> strategies) {
        this.dateField = dateField;
        this.facts = facts;
        this.strategies = strategies;
    }

    /**
     * The strategies of the fields that are of the class.
     */
    @NotNull
    public <T> Collection<T> getStrategies(@NotNull Class<T> cls) {
        // Keeps declaration order, which getAvailableColumns relies on to take the first
        // strategy's column type.
        return strategies.stream().filter(cls::isInstance).map(cls::cast).collect(Collectors.toList());
    }

    /**
     * The report of the facts the filters accept, grouped by the values of the row then column fields, with the sums
     * of the aggregate fields. Refuses (IllegalArgumentException) a field the report lacks or may not use so.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Report build(@NotNull List<String> rowFields, @NotNull List<String> colFields, @NotNull List<String> aggregateFields,
                        @NotNull Map<String, FilterCriteria<?>> filters, boolean buildSummary) {
        Map<AbstractFieldStrategy, FilterCriteria<Object>> conditions = new LinkedHashMap<>();
        // Filter ids are resolved before any facts load, so a bad id fails early; the unchecked
        // cast lets each criteria receive whatever its strategy reads.
        filters.forEach((id, filter) -> conditions.put(strategy(FieldFilterStrategy.class, id, "Filtering"), (FilterCriteria<Object>) filter));
        // Row fields come before column fields, which fixes the key order of each row's grouped
        // values.
        List<String> groupIds = new ArrayList<>(rowFields);
        groupIds.addAll(colFields);
        List<AbstractFieldStrategy> groups = groupIds.stream().map(id -> strategy(FieldGroupStrategy.class, id, "Grouping"))
                .collect(Collectors.toList());
        List<AbstractFieldStrategy> sums = aggregateFields.stream().map(id -> strategy(FieldAggregateStrategy.class, id, "Aggregation"))
                .collect(Collectors.toList());

        // Without a range filter on the date field, the loader gets an interval with null bounds;
        // a date filter of another criteria type does not narrow loading and is applied only
        // below.
        IntervalCriteria<Date> dates = new IntervalCriteria<>(null, null, true, false);
        if (filters.get(dateField) instanceof FilterRangeCriteria) {
            FilterRangeCriteria<?> range = (FilterRangeCriteria<?>) filters.get(dateField);
            dates = new IntervalCriteria<>((Date) range.getFrom(), (Date) range.getTo(), range.isLowIncluded(), range.isHighIncluded());
        }
        Map<Map<String, Object>, Map<String, Object>> rows = new LinkedHashMap<>();
        Map<Map<String, Object>, Map<String, Object>> summary = new LinkedHashMap<>();
        for (Map<String, Object> fact : facts.apply(dates)) {
            // Every filter must match, including the date filter again, so the range holds even if
            // the loader returned more.
            if (!conditions.entrySet().stream().allMatch(condition -> condition.getValue().matches(condition.getKey().read(fact)))) {
                continue;
            }
            Map<String, Object> values = new LinkedHashMap<>();
            groups.forEach(group -> values.put(group.getCanonicalId(), group.read(fact)));
            addTo(rows, values, sums, fact);
            if (buildSummary) {
                // Each pair of leading prefixes of the row and column fields gives a subtotal key,
                // except the full pair, which is the row itself. With one row field and one column
                // field, a fact adds to {}, {row} and {col}, where {} is the grand total.
                for (int r = 0; r <= rowFields.size(); r++) {
                    for (int c = 0; c <= colFields.size(); c++) {
                        if (r < rowFields.size() || c < colFields.size()) {
                            Map<String, Object> key = new LinkedHashMap<>();
                            rowFields.subList(0, r).forEach(id -> key.put(id, values.get(id)));
                            colFields.subList(0, c).forEach(id -> key.put(id, values.get(id)));
                            addTo(summary, key, sums, fact);
                        }
                    }
                }
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        rows.forEach((values, totals) -> {
            Map<String, Object> row = new LinkedHashMap<>(values);
            row.putAll(totals);
            data.add(row);
        });
        return new Report(data, summary);
    }

    private static void addTo(Map<Map<String, Object>, Map<String, Object>> totals, Map<String, Object> key,
                              List<AbstractFieldStrategy> sums, Map<String, Object> fact) {
        // The total is created on the first fact of a key, so with no aggregate fields a row still
        // appears, holding only its grouped values.
        Map<String, Object> total = totals.computeIfAbsent(key, k -> new LinkedHashMap<>());
        for (AbstractFieldStrategy sum : sums) {
            BigDecimal value = DecimalUtils.guardNulls((BigDecimal) sum.read(fact));
            total.merge(sum.getCanonicalId(), value, (a, b) -> ((BigDecimal) a).add((BigDecimal) b));
        }
    }

    private AbstractFieldStrategy strategy(Class<? extends FieldStrategy> role, String id, String use) {
        // No strategy with the id means an unknown field, and strategies without the role mean the
        // use is refused; for example, aggregating Department.Id throws "Aggregation is not
        // allowed".
        List<AbstractFieldStrategy> field = strategies.stream().filter(s -> s.getCanonicalId().equals(id)).collect(Collectors.toList());
        if (field.isEmpty()) {
            throw new IllegalArgumentException(String.format("Unknown OLAP field '%s'", id));
        }
        return field.stream().filter(role::isInstance).findFirst().orElseThrow(
                () -> new IllegalArgumentException(String.format("%s is not allowed for field '%s'", use, id)));
    }
}
