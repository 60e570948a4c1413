/*
 * A supplier of new instances of T that never returns null.
 */
package resto.utils;

import org.jetbrains.annotations.NotNull;

public interface Factory<T> {
    @NotNull
    T create();
}
