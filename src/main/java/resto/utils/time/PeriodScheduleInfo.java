package resto.utils.time;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.front.order.discount.DiscountPeriod;

/**
 * A copy of a schedule as it was when a document took it.
 */
public class PeriodScheduleInfo {

    private Guid id;
    private String name;
    private List<PeriodScheduleItem> periods;

    private PeriodScheduleInfo() {
    }

    public PeriodScheduleInfo(@NotNull DiscountPeriod period) {
        id = period.getId();
        name = period.getName();
        periods = new ArrayList<>(period.getPeriods());
    }

    @NotNull
    public Guid getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @NotNull
    public List<PeriodScheduleItem> getPeriods() {
        return periods;
    }
}
