/*
 * A persisted plan of one department, holding a mutable list of dated plan records that
 * MonthlyPnLBudgetService reads by department and date.
 */
package resto.back.reports.budget;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * The income a department plans, day by day.
 */
@RootCachedEntity
public class BudgetPlanDocument extends PersistedEntity {

    private DepartmentEntity department;
    /**
     * Starts empty so getItems never returns null, and callers add records to the returned list
     * itself, since no copy is made.
     */
    private List<BudgetPlanDocumentItemListRecord> items = new ArrayList<>();

    protected BudgetPlanDocument() {
    }

    public BudgetPlanDocument(@NotNull Guid id, @NotNull DepartmentEntity department) {
        super(id);
        this.department = department;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    @NotNull
    public List<BudgetPlanDocumentItemListRecord> getItems() {
        return items;
    }
}
