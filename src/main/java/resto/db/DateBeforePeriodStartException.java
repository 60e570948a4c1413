package resto.db;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.localization.LocalizationUtil;
import resto.localization.generated.RestoServerErrors;

/**
 * A date lies before the start of a period in which things may still be changed.
 */
public class DateBeforePeriodStartException extends DisplayableException {

    private DateBeforePeriodStartException(String description, @Nullable Throwable cause) {
        super(description, cause);
    }

    /**
     * Throws the error, with the arguments, when the date lies before the start of the named period.
     */
    public static void assertDate(@NotNull String periodName, @NotNull Date periodStart, @NotNull Date date,
                                  @Nullable Throwable cause, @NotNull RestoServerErrors error, Object... args) {
        // A date equal to the period start passes; only strictly earlier dates throw.
        if (date.before(periodStart)) {
            // The localized message gets the period name appended: message "X" with period
            // "server" gives "X (server period)".
            throw new DateBeforePeriodStartException(
                    String.format("%s (%s period)", LocalizationUtil.getMessage(error, args), periodName), cause);
        }
    }
}
