/*
 * Collects the planned values of one department over a date range from every non-deleted budget
 * plan document, keyed by day.
 */
package resto.back.reports.budget;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.utils.DateUtils;

/**
 * The income plans of the departments.
 */
public final class MonthlyPnLBudgetService {

    private MonthlyPnLBudgetService() {
    }

    /**
     * The values the department plans for the days of [dateFrom, dateTo), by the start of the day.
     */
    @NotNull
    public static Map<Date, BudgetPlanDocumentItemListRecord> getBudgetItemsForPeriod(@NotNull Date dateFrom, @NotNull Date dateTo,
                                                                                      @NotNull DepartmentEntity department) {
        Map<Date, BudgetPlanDocumentItemListRecord> result = new HashMap<>();
        // Scans every plan document in memory and skips deleted ones and those of other
        // departments; equals is called on the document's department, so it must be non-null.
        for (BudgetPlanDocument document : RestoServiceLocator.get(EntityManager.class).getAll(BudgetPlanDocument.class)) {
            if (!document.isDeleted() && document.getDepartment().equals(department)) {
                for (BudgetPlanDocumentItemListRecord record : document.getItems()) {
                    if (DateUtils.isBetweenIncludingLower(record.getDate(), dateFrom, dateTo)) {
                        // Keying by the start of the day merges records within one day, so when
                        // several fall on the same day the last one visited wins.
                        result.put(DateUtils.toStartOfTheDay(record.getDate()), record);
                    }
                }
            }
        }
        return result;
    }
}
