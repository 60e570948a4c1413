/*
 * Wraps a date request parameter: the static valueOf(String) parses the text through a new
 * DateProvider, so a bad text fails with that class's displayable error, and getDate hands the
 * date out.
 */
package resto.api.util.media;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.utils.DateUtils;

/**
 * A date given as a request parameter, read by {@link DateProvider}.
 */
public final class DateParameter {

    @NotNull
    private final Date date;

    private DateParameter(@NotNull Date date) {
        this.date = date;
    }

    @NotNull
    public static DateParameter valueOf(@NotNull String text) {
        // JAX-RS can build a parameter from its text with this static factory, and any parse error
        // propagates from here.
        return new DateParameter(new DateProvider().parse(text));
    }

    @NotNull
    public Date getDate() {
        return DateUtils.copyDateNotNull(date);
    }
}
