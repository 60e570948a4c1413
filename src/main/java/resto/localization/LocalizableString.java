package resto.localization;

import org.jetbrains.annotations.Nullable;

/**
 * A text with the value it was created with and the value users gave it instead.
 */
public class LocalizableString {

    @Nullable
    private String defaultValue;
    @Nullable
    private String customValue;

    private LocalizableString() {
    }

    public LocalizableString(@Nullable String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The value users gave, else the one it was created with.
     */
    @Nullable
    public String getValue() {
        // A null custom value falls back to the default, so clearing it restores the original;
        // both null gives null.
        return customValue != null ? customValue : defaultValue;
    }

    public void setCustomValue(@Nullable String customValue) {
        this.customValue = customValue;
    }
}
