package resto.db;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.utils.DateUtils;

/**
 * Dates of the entity manager's period: the data from the period start on is the server's working data, which the
 * timestamped loaders keep in memory and a database shrink must leave.
 */
public class AsyncEntityManagerUtil {

    /**
     * The period start: the first day of the month that lies monthsBefore months before the current one.
     */
    @NotNull
    public Date calcPeriodStartDate(int monthsBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.toStartOfTheDay(new Date()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsBefore);
        return calendar.getTime();
    }
}
