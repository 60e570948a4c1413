package resto.external.egais.transfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a document received from the UTM comes from: the reply id it answers and the FSRAR id of the UTM's owner.
 */
public class EgaisReceivedData {

    /**
     * Null when the UTM gives no reply id; a Ticket without one matches no document and is then
     * ignored.
     */
    @Nullable
    private final String replyId;
    @NotNull
    private final String sourceRarId;

    public EgaisReceivedData(@Nullable String replyId, @NotNull String sourceRarId) {
        this.replyId = replyId;
        this.sourceRarId = sourceRarId;
    }

    @Nullable
    public String getReplyId() {
        return replyId;
    }

    @NotNull
    public String getSourceRarId() {
        return sourceRarId;
    }
}
