package resto.back.documents;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value that is switched on or off: when off, the value (kept for switching on again) does not apply.
 */
public class CachedSwitchable<T> {

    /**
     * Kept even while disabled, so switching back on restores the same value.
     */
    @Nullable
    private T raw;
    /**
     * Callers must check this before using raw; a disabled value still returns raw.
     */
    private boolean enabled;

    private CachedSwitchable() {
    }

    private CachedSwitchable(@Nullable T raw, boolean enabled) {
        this.raw = raw;
        this.enabled = enabled;
    }

    @NotNull
    public static <T> CachedSwitchable<T> enabled(@Nullable T raw) {
        return new CachedSwitchable<>(raw, true);
    }

    @NotNull
    public static <T> CachedSwitchable<T> disabled(@Nullable T raw) {
        return new CachedSwitchable<>(raw, false);
    }

    @Nullable
    public T getRaw() {
        return raw;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
