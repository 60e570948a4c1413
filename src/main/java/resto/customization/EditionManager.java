package resto.customization;

import org.jetbrains.annotations.NotNull;

/**
 * The edition of the product the server runs as (setting edition).
 */
public final class EditionManager {

    public static final EditionManager INSTANCE = new EditionManager();

    /**
     * volatile, so an edition set by setEdition is seen by other threads at once.
     */
    private volatile Edition edition = Edition.DEFAULT;

    public enum Edition {
        /** A single restaurant or a restaurant of a chain. */
        DEFAULT,
        /** The office of a chain. */
        CHAIN;

        public boolean isChain() {
            return this == CHAIN;
        }
    }

    private EditionManager() {
    }

    @NotNull
    public static EditionManager getInstance() {
        return INSTANCE;
    }

    public void setEdition(@NotNull String name) {
        // The name must match a constant exactly, case included, such as DEFAULT or CHAIN.
        // Anything else throws and keeps the current edition.
        edition = Edition.valueOf(name);
    }

    @NotNull
    public Edition current() {
        return edition;
    }
}
