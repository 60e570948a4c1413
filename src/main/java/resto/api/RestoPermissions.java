/*
 * Runtime annotation for a class or method that lists Permission values; value has no default and
 * must be given, though an empty array is allowed.
 */
package resto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

import resto.permissions.Permission;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RestoPermissions {
    @NotNull Permission[] value();
}
