package resto.back.documents;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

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
        return RestoServiceLocator.get(EntityManager.class).getAll(AbstractDocument.class).stream()
                .filter(document -> document.getType() == type && Objects.equals(number, document.getDocumentNumber()))
                .collect(Collectors.toList());
    }

    @Nullable
    public <T extends AbstractDocument<?>> T getDocument(@NotNull Class<T> cls, @NotNull Guid id) {
        return RestoServiceLocator.get(EntityManager.class).get(cls, id);
    }
}
