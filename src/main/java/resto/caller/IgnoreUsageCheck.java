package resto.caller;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The member is used where no reference to it shows (the reason given).
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface IgnoreUsageCheck {
    // The reason the member is used though no reference to it shows. It is kept in the source
    // only.
    String value();
}
