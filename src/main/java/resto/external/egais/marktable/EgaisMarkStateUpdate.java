/*
 * Carries one batch of changed mark states together with the revision it reaches. Every field is
 * final and set only by the constructor, and the collection is kept as passed rather than copied,
 * so later changes to the caller's collection show through getMarkStates.
 */
package resto.external.egais.marktable;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The mark states changed after a revision, up to revisionTo; all of them when fullUpdate.
 */
public class EgaisMarkStateUpdate {

    @NotNull
    private final Collection<EgaisMarkState> markStates;
    private final int revisionTo;
    private final boolean fullUpdate;

    public EgaisMarkStateUpdate(@NotNull Collection<EgaisMarkState> markStates, int revisionTo, boolean fullUpdate) {
        this.markStates = markStates;
        this.revisionTo = revisionTo;
        this.fullUpdate = fullUpdate;
    }

    @NotNull
    public Collection<EgaisMarkState> getMarkStates() {
        return markStates;
    }

    public int getRevisionTo() {
        return revisionTo;
    }

    public boolean isFullUpdate() {
        return fullUpdate;
    }
}
