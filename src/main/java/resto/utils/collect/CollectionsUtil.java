/*
 * Null-tolerant helpers for varargs and collections that return null or -1 instead of throwing.
 */
package resto.utils.collect;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    @SafeVarargs
    @Nullable
    public static <T> T firstNotNull(T... values) {
        // Scans left to right and returns the first non-null value, or null if all are null or
        // none are given.
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Nullable
    public static <T> T firstOrNull(@Nullable Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        Iterator<T> iterator = collection.iterator();
        // For a List this is its first element; for unordered collections it is whatever the
        // iterator yields first. It also returns null when the first element is null.
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * The size, or -1 for a null collection.
     */
    public static int tryGetSize(@Nullable Collection<?> collection) {
        // -1 tells a null collection apart from an empty one, which gives 0.
        return collection == null ? -1 : collection.size();
    }
}
