package resto.back.reports.olap.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.back.reports.olap.OlapReports;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A saved setting (preset) of an OLAP report: the fields its rows and columns are grouped by, those it sums and the
 * filters by field id, with values of the types the report reads (ids, enums, decimals, dates).
 */
@RootCachedEntity
public class OlapReportSetting extends LocalizableNamePersistedEntity {

    private OlapReports reportType;
    /**
     * Field ids must be canonical ids of the report's fields, or building the report throws
     * IllegalArgumentException.
     */
    private List<String> groupByRowFields = new ArrayList<>();
    private List<String> groupByColFields = new ArrayList<>();
    private List<String> aggregateFields = new ArrayList<>();
    /**
     * Kept in insertion order, the order in which build checks the filters.
     */
    private Map<String, FilterCriteria<?>> filters = new LinkedHashMap<>();

    protected OlapReportSetting() {
    }

    public OlapReportSetting(@NotNull Guid id, String name, @NotNull OlapReports reportType) {
        super(id, name);
        this.reportType = reportType;
    }

    public OlapReports getReportType() {
        return reportType;
    }

    /**
     * Getters return the live collections; setters replace them without copying.
     */
    public List<String> getGroupByRowFields() {
        return groupByRowFields;
    }

    public void setGroupByRowFields(List<String> groupByRowFields) {
        this.groupByRowFields = groupByRowFields;
    }

    public List<String> getGroupByColFields() {
        return groupByColFields;
    }

    public void setGroupByColFields(List<String> groupByColFields) {
        this.groupByColFields = groupByColFields;
    }

    public List<String> getAggregateFields() {
        return aggregateFields;
    }

    public void setAggregateFields(List<String> aggregateFields) {
        this.aggregateFields = aggregateFields;
    }

    public Map<String, FilterCriteria<?>> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, FilterCriteria<?>> filters) {
        this.filters = filters;
    }
}
