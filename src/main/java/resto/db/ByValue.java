package resto.db;

import org.jetbrains.annotations.NotNull;

/**
 * An entity handed to a service as a value: the service copies what it needs and never keeps the object itself.
 */
public final class ByValue<T extends Entity> {

    @NotNull
    private final T value;

    /**
     * Private, so wrap is the only way in. The wrapper holds the very object passed, not a copy.
     */
    private ByValue(@NotNull T value) {
        this.value = value;
    }

    @NotNull
    public static <T extends Entity> ByValue<T> wrap(@NotNull T value) {
        return new ByValue<>(value);
    }

    @NotNull
    public T get() {
        return value;
    }
}
