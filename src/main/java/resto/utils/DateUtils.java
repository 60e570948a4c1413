/*
 * Converts, formats, parses and shifts dates, all in the JVM's default time zone and calendar.
 * java.util.Date and java.time values are bridged through ZoneId.systemDefault(). Day arithmetic
 * goes through Calendar. The shared FastDateFormat instances are thread-safe and can be used from
 * any thread. Parsing failures surface in three ways, depending on the method: a RestoException, a
 * checked ParseException, or a fallback default.
 */
package resto.utils;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.time.FastDateFormat;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.index.IntervalCriteria;

/**
 * Dates of the server: formats, conversions and day arithmetic in the default time zone.
 */
public final class DateUtils {

    public static final long NANOS_PER_MILLI = 1_000_000L;

    public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd.MM.yyyy");
    public static final FastDateFormat DATETIME_FORMAT = FastDateFormat.getInstance("dd.MM.yyyy HH:mm:ss");
    public static final FastDateFormat XS_DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
    public static final FastDateFormat XS_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    public static final FastDateFormat DATETIME_ISO_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static final FastDateFormat DATETIME_ISO_WITHOUT_MILLISECONDS_FORMAT =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss");

    /** The earliest date the server works with. */
    public static final Date MIN_DATE = new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime();
    /** The latest date the server works with: "no end". */
    public static final Date MAX_DATE = new GregorianCalendar(9999, Calendar.JANUARY, 1).getTime();

    private DateUtils() {
    }

    public static double convertNanosToMillis(long nanos) {
        // Floating division keeps the fraction: 1_500_000 nanos gives 1.5 ms, where long division
        // would give 1.
        return (double) nanos / NANOS_PER_MILLI;
    }

    @Contract("null -> null; !null -> !null")
    public static Date copyDate(@Nullable Date date) {
        return date == null ? null : new Date(date.getTime());
    }

    @NotNull
    public static Date copyDateNotNull(@NotNull Date date) {
        return new Date(date.getTime());
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @NotNull
    public static Date truncateToDay(@NotNull Date date) {
        // Same result as toStartOfTheDay; local midnight of the date's day.
        return toStartOfTheDay(date);
    }

    @NotNull
    public static Date toStartOfTheDay(@NotNull Date date) {
        // A new Calendar each call, since Calendar is mutable and not thread-safe; it carries the
        // default zone, so "start of day" is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of the date's day.
     */
    @NotNull
    public static Date toEndOfTheDay(@NotNull Date date) {
        // Start of the next day minus one millisecond: for 05.03 14:20 this is 06.03 00:00 minus 1
        // ms, which is 05.03 23:59:59.999.
        return new Date(addDays(toStartOfTheDay(date), 1).getTime() - 1);
    }

    @NotNull
    public static Date addDays(@NotNull Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls across month and year ends, so 31.12 plus 1 day is 01.01 of the next
        // year; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The business days from the day of from to the day of to, both included: [start of from, start of the day after to).
     */
    @NotNull
    public static IntervalCriteria<Date> getBizDaysCriteria(@NotNull Date from, @NotNull Date to) {
        // For from 05.03 18:00 and to 07.03 09:00 the criteria is [05.03 00:00, 08.03 00:00),
        // which covers all of the 7th.
        return IntervalCriteria.betweenIncludingLower(toStartOfTheDay(from), addDays(toStartOfTheDay(to), 1));
    }

    @NotNull
    public static IntervalCriteria<Date> getBizDaysCriteria(@NotNull LocalDate from, @NotNull LocalDate to) {
        // The LocalDate form needs no truncation; it becomes [from at 00:00, the day after to at
        // 00:00) in the default zone.
        return IntervalCriteria.betweenIncludingLower(toDate(from), toDate(to.plusDays(1)));
    }

    public static boolean isBefore(@NotNull Date date, @NotNull Date other) {
        return date.getTime() < other.getTime();
    }

    public static boolean isBetweenIncludingLower(@NotNull Date date, @NotNull Date from, @NotNull Date to) {
        // Same half-open rule as DateInterval.contains: from counts, to does not.
        return date.getTime() >= from.getTime() && date.getTime() < to.getTime();
    }

    @Contract("null -> null; !null -> !null")
    public static Date toDate(@Nullable LocalDate date) {
        // Midnight is taken in the default zone with atStartOfDay. On a day whose midnight is
        // skipped by a clock change, it gives the first valid time of that day.
        return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Contract("null -> null; !null -> !null")
    public static Date toDate(@Nullable LocalDateTime dateTime) {
        return dateTime == null ? null : Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    @Contract("null -> null; !null -> !null")
    public static LocalDate toLocalDate(@Nullable Date date) {
        // Copying into a plain java.util.Date first lets java.sql.Date values through too, since
        // java.sql.Date.toInstant throws UnsupportedOperationException.
        return date == null ? null : new Date(date.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Contract("null -> null; !null -> !null")
    public static LocalDateTime toLocalDateTime(@Nullable Date date) {
        return date == null ? null : new Date(date.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Nullable
    public static String format(@NotNull FastDateFormat format, @Nullable Date date) {
        // Null in, null out, so optional dates can be formatted without a check at the call site.
        return date == null ? null : format.format(date);
    }

    /**
     * Parses an ISO date (yyyy-MM-dd) or date-time (yyyy-MM-ddTHH:mm:ss with optional fraction) of the default zone.
     */
    @NotNull
    public static Date parseIsoDate(@NotNull String value) {
        String trimmed = value.trim();
        try {
            // Up to 10 characters, such as "2024-03-05", is read as a date at local midnight.
            // Anything longer, such as "2024-03-05T10:15:30", is read as a local date-time. A
            // value with a zone suffix fails to parse.
            return trimmed.length() <= 10 ? toDate(LocalDate.parse(trimmed)) : toDate(LocalDateTime.parse(trimmed));
        } catch (DateTimeParseException e) {
            // The untrimmed input goes into the message, so stray spaces stay visible.
            throw RestoException.format("Cannot parse ISO date '%s'", value);
        }
    }

    @Contract("null -> null; !null -> !null")
    public static Date parseXsDate(@Nullable String value) {
        // Goes through the private parse, so a bad value throws RestoException rather than
        // returning null.
        return value == null ? null : parse(XS_DATE_FORMAT, value);
    }

    @Contract("null -> null; !null -> !null")
    public static String printXsDate(@Nullable Date date) {
        return format(XS_DATE_FORMAT, date);
    }

    /**
     * Parses an xs:dateTime; without a zone, the default one is meant.
     */
    @Contract("null -> null; !null -> !null")
    public static Date parseXsDateTime(@Nullable String value) {
        // DatatypeConverter follows xs:dateTime, so an offset in the text such as +03:00 is
        // honored, and its absence means the default zone.
        return value == null ? null : DatatypeConverter.parseDateTime(value).getTime();
    }

    @Contract("null -> null; !null -> !null")
    public static String printXsDateTime(@Nullable Date date) {
        return format(XS_DATETIME_FORMAT, date);
    }

    @NotNull
    public static Date parse(@NotNull String value, @NotNull String pattern) throws ParseException {
        // FastDateFormat.getInstance caches one formatter per pattern, so repeated calls with the
        // same pattern reuse it; a mismatch throws ParseException.
        return FastDateFormat.getInstance(pattern).parse(value);
    }

    /**
     * Parses the value with the pattern; the default when the value is null or does not match it.
     */
    @Nullable
    public static Date parse(@Nullable String value, @NotNull String pattern, @Nullable Date defaultValue) {
        // Only null and unparsable text fall back; no trimming is done here, unlike the private
        // parse.
        if (value == null) {
            return defaultValue;
        }
        try {
            return parse(value, pattern);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    @NotNull
    private static Date parse(@NotNull FastDateFormat format, @NotNull String value) {
        try {
            // Trimmed before parsing, so " 05.03.2024 " is accepted with DATE_FORMAT.
            return format.parse(value.trim());
        } catch (ParseException e) {
            throw RestoException.format("Cannot parse date '%s' with format %s", value, format.getPattern());
        }
    }
}
