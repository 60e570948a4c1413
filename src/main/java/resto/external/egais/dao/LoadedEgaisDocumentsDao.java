package resto.external.egais.dao;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.external.egais.model.EgaisDocument;

/**
 * Finds EGAIS documents in the entity cache.
 */
public abstract class LoadedEgaisDocumentsDao {

    /**
     * The document last sent under the UTM's reply id, whatever its kind.
     */
    @Nullable
    public EgaisDocument getEgaisDocumentByReplyId(@NotNull String replyId) {
        // This searches every document class under EgaisDocument, deleted ones included.
        return find(EgaisDocument.class, document -> replyId.equals(document.getReplyId())).findFirst().orElse(null);
    }

    @NotNull
    protected static <T extends EgaisDocument> Stream<T> find(@NotNull Class<T> cls, @NotNull Predicate<T> filter) {
        // Each lookup scans all cached entities of the class, in the order the cache returns them.
        return RestoServiceLocator.get(EntityManager.class).getAll(cls).stream().filter(filter);
    }

    /**
     * The documents (not deleted) of fsRarId the filter takes: those waiting to be sent.
     */
    @NotNull
    protected static <T extends EgaisDocument> List<T> toSend(@NotNull Class<T> cls, @NotNull String fsRarId,
                                                             @NotNull Predicate<T> filter) {
        // Deleted documents and those of other FSRAR ids are dropped before the caller's filter
        // runs.
        return find(cls, document -> !document.isDeleted() && fsRarId.equals(document.getFsRarId()) && filter.test(document))
                .collect(Collectors.toList());
    }

    @Nullable
    protected static <T extends EgaisDocument> T findFirst(@NotNull Class<T> cls, @NotNull Predicate<T> filter) {
        // Unlike toSend, this keeps deleted documents and ignores fsRarId unless the filter checks
        // it.
        return find(cls, filter).findFirst().orElse(null);
    }
}
