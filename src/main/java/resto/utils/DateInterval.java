/*
 * Holds a half-open span of time whose end is never before its start, checked when it is built;
 * equal bounds give an empty interval that contains no date. Dates are copied on the way in and on
 * the way out, because java.util.Date is mutable and callers could otherwise change the stored
 * bounds.
 */
package resto.utils;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The dates from dateFrom (included) to dateTo (excluded).
 */
public final class DateInterval {

    @NotNull
    private final Date dateFrom;
    @NotNull
    private final Date dateTo;

    public DateInterval(@NotNull Date dateFrom, @NotNull Date dateTo) {
        if (dateTo.before(dateFrom)) {
            throw Exceptions.illegalArgument("Interval ends before it begins: %s - %s", dateFrom, dateTo);
        }
        this.dateFrom = DateUtils.copyDateNotNull(dateFrom);
        this.dateTo = DateUtils.copyDateNotNull(dateTo);
    }

    @NotNull
    public Date getDateFrom() {
        return DateUtils.copyDateNotNull(dateFrom);
    }

    @NotNull
    public Date getDateTo() {
        return DateUtils.copyDateNotNull(dateTo);
    }

    public boolean contains(@NotNull Date date) {
        // Start included, end excluded: for 01.01 00:00 to 02.01 00:00, the instant 02.01 00:00
        // itself is outside.
        return !date.before(dateFrom) && date.before(dateTo);
    }

    @Override
    public String toString() {
        return "[" + dateFrom + ", " + dateTo + ")";
    }
}
