/*
 * Keeps a date cut to the start of its day, so two times of one day compare equal; equality, hash
 * and toString in the XS date format all use that day-start value.
 */
package resto.utils;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * A calendar day (the time of the date given is dropped).
 */
public final class DateInfo {

    @NotNull
    private final Date date;

    public DateInfo(@NotNull Date date) {
        this.date = DateUtils.toStartOfTheDay(date);
    }

    @NotNull
    public Date getDate() {
        return DateUtils.copyDateNotNull(date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateInfo && date.equals(((DateInfo) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return DateUtils.XS_DATE_FORMAT.format(date);
    }
}
