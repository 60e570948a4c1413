package resto.external.egais.marktable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.markinfo.EgaisMark;

/**
 * What a mark state is of: a mark under a Form B (bRegId), taken in by the invoice or Form B sourceRarId.
 */
public class EgaisMarkStateKey {

    @NotNull
    private String bRegId;
    @Nullable
    private EgaisMark egaisMark;
    @NotNull
    private String sourceRarId;

    /**
     * The fields are set only here, so a key never changes once made. Only egaisMark may be null.
     */
    public EgaisMarkStateKey(@NotNull String bRegId, @Nullable EgaisMark egaisMark, @NotNull String sourceRarId) {
        this.bRegId = bRegId;
        this.egaisMark = egaisMark;
        this.sourceRarId = sourceRarId;
    }

    @NotNull
    public String getbRegId() {
        return bRegId;
    }

    @Nullable
    public EgaisMark getEgaisMark() {
        return egaisMark;
    }

    @NotNull
    public String getSourceRarId() {
        return sourceRarId;
    }
}
