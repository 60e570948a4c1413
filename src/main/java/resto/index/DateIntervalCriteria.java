package resto.index;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * The times from one (included) to another (excluded); a null bound is open.
 */
public class DateIntervalCriteria extends IntervalCriteria<Date> {

    public DateIntervalCriteria(@Nullable Date from, @Nullable Date to) {
        // Half-open [from, to): a time equal to to falls outside.
        super(from, to, true, false);
    }
}
