/*
 * Runtime-retained marker for methods, readable through reflection; it declares no members.
 */
package resto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreQueryParamsFilter {
}
