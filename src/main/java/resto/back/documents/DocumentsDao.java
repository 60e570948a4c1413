/*
 * Answers document queries by scanning every entity of the class that the entity manager holds and
 * filtering in memory. No query filters by status.
 */
package resto.back.documents;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.index.IntervalCriteria;

/**
 * Finds the documents the entity manager holds.
 */
public class DocumentsDao {

    /**
     * The documents of the type with the number, deleted ones included.
     */
    @NotNull
    @SuppressWarnings("rawtypes")
    public Collection<AbstractDocument> getDocumentByNumber(@NotNull DocumentType type, @Nullable String number) {
        // Each call walks every held document. Matching uses Objects.equals, so a null number
        // finds only documents whose number is null, not those with an empty one.
        return RestoServiceLocator.get(EntityManager.class).getAll(AbstractDocument.class).stream()
                .filter(document -> document.getType() == type && Objects.equals(number, document.getDocumentNumber()))
                .collect(Collectors.toList());
    }

    /**
     * The documents of the class dated within the interval, deleted ones included.
     */
    @NotNull
    public <T extends AbstractDocument<?>> List<T> getDocumentsReadOnly(@NotNull Class<T> cls, @NotNull IntervalCriteria<Date> interval) {
        // Results are sorted earliest incoming date first; documents with equal dates keep the
        // order getAll gave them.
        return RestoServiceLocator.get(EntityManager.class).getAll(cls).stream()
                .filter(document -> interval.contains(document.getDateIncoming()))
                .sorted(Comparator.comparing(AbstractDocument::getDateIncoming))
                .collect(Collectors.toList());
    }

    @Nullable
    public <T extends AbstractDocument<?>> T getDocument(@NotNull Class<T> cls, @NotNull Guid id) {
        return RestoServiceLocator.get(EntityManager.class).get(cls, id);
    }
}
