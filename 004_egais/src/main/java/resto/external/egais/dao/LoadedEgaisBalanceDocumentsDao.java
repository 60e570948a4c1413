package resto.external.egais.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.balance.EgaisBalanceDocument;

/**
 * Finds the balance documents.
 */
public class LoadedEgaisBalanceDocumentsDao extends LoadedEgaisDocumentsDao {

    @Nullable
    public EgaisBalanceDocument getEgaisBalanceByReplyId(@NotNull String replyId) {
        return findFirst(EgaisBalanceDocument.class, document -> replyId.equals(document.getReplyId()));
    }
}
