/*
 * Runtime annotation for a class or method that names one ModuleId; the element has no default, so
 * every use must supply it.
 */
package resto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

import resto.licensing.ModuleId;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RestoModuleId {
    @NotNull ModuleId value();
}
