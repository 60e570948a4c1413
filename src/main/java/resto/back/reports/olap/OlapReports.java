package resto.back.reports.olap;

import org.jetbrains.annotations.NotNull;

/**
 * The types of OLAP reports: movements of stores, sales of dishes, all accounting transactions, and deliveries (of
 * which the server keeps no facts).
 */
public enum OlapReports {
    STOCK,
    SALES,
    TRANSACTIONS,
    DELIVERIES;

    /**
     * The id of the field of the report's dates, by which its facts are loaded.
     */
    @NotNull
    public String getDateOlapField() {
        // One field for every type, so every report's dates are filtered under the same id.
        return OlapReportService.DATE_FIELD;
    }
}
