/*
 * Looks up balance documents in the entity cache through the base class helpers. It can find one
 * document by the reply id the UTM gave it, or list a department's documents of one balance type
 * whose balance status is TO_SEND.
 */
package resto.external.egais.dao;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentStatus;
import resto.external.egais.model.balance.EgaisBalanceDocumentType;

/**
 * Finds the balance documents.
 */
public class LoadedEgaisBalanceDocumentsDao extends LoadedEgaisDocumentsDao {

    /**
     * Returns the first match, or null when no balance document has the reply id; deleted
     * documents are not skipped here.
     */
    @Nullable
    public EgaisBalanceDocument getEgaisBalanceByReplyId(@NotNull String replyId) {
        return findFirst(EgaisBalanceDocument.class, document -> replyId.equals(document.getReplyId()));
    }

    /**
     * The balance status and the type must both match. toSend also drops deleted documents and
     * those of other FSRAR ids.
     */
    @NotNull
    public List<EgaisBalanceDocument> getEgaisBalancesToSend(@NotNull String fsRarId, @NotNull EgaisBalanceDocumentType type) {
        return toSend(EgaisBalanceDocument.class, fsRarId,
                document -> document.getBalanceStatus() == EgaisBalanceDocumentStatus.TO_SEND && document.getType() == type);
    }
}
