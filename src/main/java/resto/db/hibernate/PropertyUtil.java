package resto.db.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for criteria over property values.
 */
public final class PropertyUtil {

    /** The most values one IN condition takes. */
    private static final int MAX_IN_VALUES = 1000;

    private PropertyUtil() {
    }

    /**
     * Runs the query for each part of the values small enough for one IN condition and joins the results.
     */
    @NotNull
    public static <V, R> List<R> queryInParts(@NotNull Collection<V> values, @NotNull Function<Set<V>, ? extends Collection<R>> query) {
        // With no values, no query runs and the result is empty.
        List<R> result = new ArrayList<>();
        // Example: 2500 values run three queries, of 1000, 1000 and 500 values.
        for (List<V> part : Iterables.partition(values, MAX_IN_VALUES)) {
            // Duplicates are dropped within a part but not across parts, so results from different
            // parts can repeat. The order of the values is kept.
            result.addAll(query.apply(Sets.newLinkedHashSet(part)));
        }
        return result;
    }
}
