/*
 * Maps the API's report type names to OlapReports and back, and turns any unsupported name into a
 * DisplayableApiException. Lookups by text go through a map keyed by each constant's OlapReports
 * name.
 */
package resto.api.v2.report.dto;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.back.reports.olap.OlapReports;

public enum OlapReportTypeDto {
    STOCK(OlapReports.STOCK),
    SALES(OlapReports.SALES),
    TRANSACTIONS(OlapReports.TRANSACTIONS),
    DELIVERIES(OlapReports.DELIVERIES);

    /**
     * Built once, after the constants exist; toMap would throw on a repeated key, so each constant
     * must wrap a distinct OlapReports value.
     */
    private static final Map<String, OlapReportTypeDto> STRING_DTO_MAP = Arrays.asList(values()).stream()
            .collect(Collectors.toMap(OlapReportTypeDto::getType, v -> v));

    private String type;

    OlapReportTypeDto(OlapReports type) {
        this.type = type.name();
    }

    public String getType() {
        return type;
    }

    @NotNull
    public static OlapReports fromDto(@NotNull OlapReportTypeDto reportType) {
        switch (reportType) {
            case STOCK:
                return OlapReports.STOCK;
            case SALES:
                return OlapReports.SALES;
            case TRANSACTIONS:
                return OlapReports.TRANSACTIONS;
            case DELIVERIES:
                return OlapReports.DELIVERIES;
            // Reached only by a constant without its own case; the message lists all constants,
            // e.g. [STOCK, SALES, TRANSACTIONS, DELIVERIES].
            default:
                throw new DisplayableApiException(String.format(
                        "Unsupported olap report type: %s. Supported: %s", reportType, Arrays.asList(values())));
        }
    }

    @NotNull
    public static OlapReportTypeDto toDto(@NotNull OlapReports type) {
        return toDto(type.name());
    }

    @NotNull
    public static OlapReportTypeDto toDto(@NotNull String reportType) {
        // Upper-casing with Locale.ROOT makes the match case-insensitive regardless of the default
        // locale, so "sales" resolves to SALES.
        final OlapReportTypeDto result = STRING_DTO_MAP.get(reportType.toUpperCase(Locale.ROOT));
        if (result != null) return result;

        throw new DisplayableApiException(String.format(
                "Unsupported OlapReports type '%s', supported value names: %s", reportType, Arrays.deepToString(values())));
    }
}
