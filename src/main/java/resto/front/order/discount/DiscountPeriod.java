/*
 * Persisted, named weekly schedule, built from a list of schedule items that the entity keeps as
 * given.
 */
package resto.front.order.discount;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.time.PeriodScheduleItem;

/**
 * A schedule discounts and prices apply in: its periods within the week.
 */
@RootCachedEntity
public class DiscountPeriod extends LocalizableNamePersistedEntity {

    private List<PeriodScheduleItem> periods;

    protected DiscountPeriod() {
    }

    public DiscountPeriod(@NotNull Guid id, String name, @NotNull List<PeriodScheduleItem> periods) {
        super(id, name);
        // The caller's list itself is kept, not a copy, so later changes to that list show through
        // getPeriods.
        this.periods = periods;
    }

    @NotNull
    public List<PeriodScheduleItem> getPeriods() {
        return periods;
    }
}
