package resto.back.reports.olap.engine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * A built report: a row (values of the grouped fields, then the sums) per combination of the grouped values the facts
 * have, and the subtotals, keyed by the values of leading parts of the row and column groupings (an empty key is the
 * grand total). In JSON the subtotals are a list of [key, sums] pairs.
 */
public class Report {

    private final Collection<Map<String, Object>> data;
    /**
     * Keys are maps of field id to value; changing a key map after it is put breaks its lookup.
     */
    private final Map<Map<String, Object>, Map<String, Object>> summary;

    public Report(@NotNull Collection<Map<String, Object>> data, @NotNull Map<Map<String, Object>, Map<String, Object>> summary) {
        this.data = data;
        this.summary = summary;
    }

    @NotNull
    public Collection<Map<String, Object>> getData() {
        return data;
    }

    @NotNull
    @JsonIgnore
    public Map<Map<String, Object>, Map<String, Object>> getSummary() {
        // Left out of JSON because map keys that are maps can't be JSON object names, so
        // getSummaryJson writes pairs instead.
        return summary;
    }

    @NotNull
    @JsonProperty("summary")
    public List<List<Map<String, Object>>> getSummaryJson() {
        // A new list each call, in the summary's order.
        return summary.entrySet().stream().map(e -> List.of(e.getKey(), e.getValue())).collect(Collectors.toList());
    }
}
