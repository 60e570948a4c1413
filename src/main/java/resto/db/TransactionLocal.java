package resto.db;

import org.jetbrains.annotations.Nullable;

/**
 * A value kept for the current transaction of the entity manager only.
 */
public interface TransactionLocal<T> {

    @Nullable
    T get();

    /**
     * Null may be set, and get may then return null.
     */
    void set(@Nullable T value);
}
