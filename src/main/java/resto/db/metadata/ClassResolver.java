package resto.db.metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds classes by name for values that name their own type.
 */
public class ClassResolver {

    /**
     * The class of the name, not initialized; null when there is none.
     */
    @Nullable
    public Class<?> forNameNonStrict(@NotNull String name) {
        try {
            // Passing false skips static initializers, so naming a class here never runs its
            // static code. The loader is the one that loaded this class.
            return Class.forName(name, false, ClassResolver.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A missing class is not an error here; callers get null and decide.
            return null;
        }
    }
}
