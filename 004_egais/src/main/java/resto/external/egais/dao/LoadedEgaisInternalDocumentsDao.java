package resto.external.egais.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.repeal.EgaisRequestRepeal;

/**
 * Finds our queries, shop and mark acts and repeals.
 */
public class LoadedEgaisInternalDocumentsDao extends LoadedEgaisDocumentsDao {

    /**
     * The document of the class sent under the UTM's reply id: the query a reply answers.
     */
    @Nullable
    public <T extends EgaisInternalDocument> T getEgaisDocumentByReplyId(@NotNull Class<T> cls, @NotNull String replyId) {
        return findFirst(cls, document -> replyId.equals(document.getReplyId()));
    }

    /**
     * The repeal of the document regId of fsRarId, of the kind, that waits for its answer.
     */
    @Nullable
    public EgaisRequestRepeal getEgaisRequestRepeal(@NotNull String fsRarId, @NotNull EgaisDocumentTypes documentType,
                                                    @NotNull String regId) {
        return findFirst(EgaisRequestRepeal.class, repeal -> fsRarId.equals(repeal.getFsRarId())
                && repeal.getDocumentType() == documentType && regId.equals(repeal.getRegId()) && repeal.getConfirmed() == null);
    }
}
