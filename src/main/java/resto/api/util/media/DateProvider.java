/*
 * Parses API date texts into Dates and turns any failure into a displayable error. A text with a
 * hyphen goes to the ISO parser; any other text is trimmed and goes to DATE_FORMAT. The static
 * helpers create a new DateProvider on each call. parseBizDaysCriteria requires both ends, parses
 * them, checks their order and passes them to DateUtils for the business-day criteria.
 */
package resto.api.util.media;

import java.text.ParseException;
import java.util.Date;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.index.IntervalCriteria;
import resto.localization.generated.RestoServerErrors;
import resto.utils.DateUtils;

/**
 * Reads the dates of API parameters: yyyy-MM-dd, yyyy-MM-ddTHH:mm:ss[.SSS] or dd.MM.yyyy. A text that is none of
 * them is refused.
 */
public class DateProvider {

    @Contract("null -> null; !null -> !null")
    public Date parse(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            return text.contains("-") ? DateUtils.parseIsoDate(text) : DateUtils.DATE_FORMAT.parse(text.trim());
        } catch (ParseException | RuntimeException e) {
            // Checked parse failures and runtime failures both become one error that names the
            // text and the XS_DATE_FORMAT pattern, with the original failure kept as its cause.
            throw DisplayableException.message(RestoServerErrors.Error_import_date_parse_with_format, text,
                    DateUtils.XS_DATE_FORMAT.getPattern()).cause(e);
        }
    }

    @Contract("null -> null; !null -> !null")
    public static Date parseXsDate(@Nullable String text) {
        return new DateProvider().parse(text);
    }

    /**
     * The business days from the day of from to the day of to, both included.
     */
    @NotNull
    public static IntervalCriteria<Date> parseBizDaysCriteria(@Nullable String from, @Nullable String to) {
        DateProvider provider = new DateProvider();
        // This check runs before any parsing; when both ends are missing, the error names "from".
        if (from == null || to == null) {
            throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, from == null ? "from" : "to");
        }
        Date dateFrom = provider.parse(from);
        Date dateTo = provider.parse(to);
        // Equal dates pass; only a start strictly after the end is refused.
        if (dateFrom.after(dateTo)) {
            throw DisplayableException.error(RestoServerErrors.Error_DateInterval_BeginningAfterEnding, from, to);
        }
        return DateUtils.getBizDaysCriteria(dateFrom, dateTo);
    }
}
