package resto.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Dates of the entity manager's period: the data from the period start on is the server's working data, which the
 * timestamped loaders keep in memory and a database shrink must leave.
 */
public class AsyncEntityManagerUtil {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * The period start: the first day of the month that lies monthsBefore months before the current one.
     */
    @NotNull
    public Date calcPeriodStartDate(int monthsBefore) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and locale, so the day boundary is the
        // server's local one.
        calendar.setTime(DateUtils.toStartOfTheDay(new Date()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 before the month moves, so the result is always a first of the
        // month. Example: 15 March with monthsBefore 2 gives 1 January, and 0 gives 1 March. Years
        // roll back too: January with 1 gives 1 December of the year before.
        calendar.add(Calendar.MONTH, -monthsBefore);
        return calendar.getTime();
    }

    /**
     * Warns when a database shrink removed data from inside the period (its date is after the period start).
     */
    public void checkLastDbShrinkDate(@NotNull Connection connection, @NotNull Date periodStartDate) {
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT max(shrinkDate) FROM dbshrink")) {
            // max over an empty table yields one row holding null, so no shrink means no warning.
            Timestamp lastShrinkDate = rs.next() ? rs.getTimestamp(1) : null;
            // A shrink exactly at the period start is not after it and gives no warning.
            if (lastShrinkDate != null && lastShrinkDate.after(periodStartDate)) {
                LOG.warn.format("The database was shrunk to %s, after the period start %s: data of the period is missing",
                        DateUtils.DATE_FORMAT.format(lastShrinkDate), DateUtils.DATE_FORMAT.format(periodStartDate));
            }
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
    }
}
