package resto.external.egais.model.markinfo;

import org.jetbrains.annotations.NotNull;

/**
 * An excise mark (amc) of a bottle.
 */
public class EgaisMark {

    /**
     * Held as given and fixed at construction.
     */
    @NotNull
    private String mark;

    public EgaisMark(@NotNull String mark) {
        this.mark = mark;
    }

    @NotNull
    public String getMark() {
        return mark;
    }
}
