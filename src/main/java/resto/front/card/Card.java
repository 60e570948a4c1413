package resto.front.card;

import org.jetbrains.annotations.Nullable;

/**
 * A magnetic or proximity card a user authorizes with, known by the text read from it (its slip).
 */
public final class Card {

    @Nullable
    private String slip;

    /**
     * Leaves the slip null; the public constructor may also be given a null slip.
     */
    private Card() {
    }

    public Card(@Nullable String slip) {
        this.slip = slip;
    }

    @Nullable
    public String getSlip() {
        return slip;
    }
}
