/*
 * Generic helper behind the REST endpoints of one cached entity class, mapping entities E to DTOs
 * D through an ObjectsMapper. Every lookup goes through the primary predicate, and an entity it
 * rejects is treated as absent, in lists and by id alike. Each write runs inside
 * entityManager.callTransacted and proceeds as follows: the path id is put into the DTO; an
 * existing entity is deep-cloned and overwritten from the DTO, or a new one is created; the
 * caller's validator runs; and the saved entity comes back as a DTO with 201 or 200. Search and
 * the id write reach DTO fields by reflection.
 */
package resto.api.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.api.util.exceptions.EntityNotFoundException;
import resto.api.v1.ApiAccessFilter;
import resto.core.EntityUtil;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;

/**
 * The list, search, get, put, update and delete endpoints of one class of cached entities, answered with its DTOs.
 */
public class PersistedEntityServiceHelper<E extends CachedEntity, D> {

    @NotNull
    private final Class<E> entityClass;
    @NotNull
    private final Class<D> dtoClass;
    @NotNull
    private final ObjectsMapper<E, D> mapper;
    @NotNull
    private final EntityManager entityManager;
    /**
     * Defaults to accepting every entity. Lists, searches, lookups by id, puts and deletes all
     * apply it.
     */
    @NotNull
    private Predicate<? super E> primaryPredicate = Predicates.alwaysTrue();
    /**
     * While this is null, lists keep the order of their source.
     */
    @Nullable
    private Comparator<? super D> ordering;

    public PersistedEntityServiceHelper(@NotNull Class<E> entityClass, @NotNull Class<D> dtoClass,
                                        @NotNull ObjectsMapper<E, D> mapper, @NotNull EntityManager entityManager) {
        this.entityClass = entityClass;
        this.dtoClass = dtoClass;
        this.mapper = mapper;
        this.entityManager = entityManager;
    }

    /**
     * Which entities of the class the endpoints serve at all.
     */
    public void setPrimaryPredicate(@NotNull Predicate<? super E> primaryPredicate) {
        this.primaryPredicate = primaryPredicate;
    }

    /**
     * The order of the DTOs of lists and searches.
     */
    public void setOrdering(@NotNull Comparator<? super D> ordering) {
        this.ordering = ordering;
    }

    @NotNull
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @NotNull
    public List<D> list(@NotNull Predicate<? super E> predicate, @Nullable Boolean includeDeleted) {
        return list(() -> entityManager.getAll(entityClass), predicate, includeDeleted);
    }

    /**
     * The DTOs of the entities of the source that pass the predicates; deleted ones only when asked for.
     */
    @NotNull
    public List<D> list(@NotNull Supplier<? extends Collection<? extends E>> source, @NotNull Predicate<? super E> predicate,
                        @Nullable Boolean includeDeleted) {
        List<D> result = new ArrayList<>();
        for (E entity : source.get()) {
            // An entity must pass both predicates. Deleted entities are included only when
            // includeDeleted is TRUE, so null excludes them just as false does.
            if (primaryPredicate.apply(entity) && predicate.apply(entity)
                    && (Boolean.TRUE.equals(includeDeleted) || !isDeleted(entity))) {
                result.add(mapper.createSecondary(entity));
            }
        }
        if (ordering != null) {
            // Sorting applies to the mapped DTOs, not to the entities.
            result.sort(ordering);
        }
        return result;
    }

    /**
     * The DTOs of the entities not deleted whose DTO fields have the values the query parameters give (field=value;
     * several values of one field: any of them). An unknown field is refused.
     */
    @NotNull
    public List<D> search(@NotNull UriInfo uriInfo) {
        List<D> result = new ArrayList<>();
        MultivaluedMap<String, String> parameters = uriInfo.getQueryParameters();
        // Starts from every non-deleted DTO accepted by the primary predicate, in list order. Each
        // query parameter must then match, so a request with no parameters returns them all.
        for (D dto : list(Predicates.alwaysTrue(), false)) {
            boolean matches = true;
            for (Map.Entry<String, List<String>> parameter : parameters.entrySet()) {
                // The access token parameter is skipped, so it is never treated as a field name.
                if (!parameter.getKey().equals(ApiAccessFilter.ACCESS_TOKEN_NAME)) {
                    // A parameter name that is not a DTO field makes readField throw
                    // IllegalArgumentException, which fails the whole search.
                    Object value = readField(dto, parameter.getKey());
                    // The field is compared through String.valueOf, so any one of the given values
                    // is enough; for example, "?name=A&name=B" matches the name "B". A null field
                    // value is looked up as null, not as the string "null".
                    matches &= parameter.getValue().contains(value == null ? null : String.valueOf(value));
                }
            }
            if (matches) {
                result.add(dto);
            }
        }
        return result;
    }

    @NotNull
    public D getDtoById(@NotNull UUID id) {
        // Absent entities and entities rejected by the primary predicate give
        // EntityNotFoundException. Deleted entities are still returned here.
        return mapper.createSecondary(getEntityStrict(id));
    }

    /**
     * Creates the entity with the id from the DTO, or replaces the fields of the one that has it.
     */
    @NotNull
    public Response putById(@NotNull UUID id, @NotNull UriInfo uriInfo, @NotNull D dto, @NotNull Consumer<E> validator) {
        return entityManager.callTransacted(() -> {
            // The path id replaces any id in the body, but only when the DTO has a UUID field
            // named id.
            writeField(dto, "id", id);
            E existing = getEntity(id);
            E entity;
            if (existing == null) {
                entity = mapper.createPrimary(dto);
            } else {
                // The DTO's fields are copied onto a clone made by EntityUtil.deepClone rather
                // than onto the entity returned by the lookup.
                entity = EntityUtil.deepClone(existing);
                mapper.copyBackward(dto, entity);
            }
            // Whether the entity was new decides between 201 and 200.
            return save(entity, validator, existing == null);
        });
    }

    public Response saveOrUpdateEntityByParams(@NotNull UUID id, @NotNull UriInfo uriInfo,
                                               @NotNull MultivaluedMap<String, String> params, @NotNull Consumer<E> validator) {
        return saveOrUpdateEntityByParams(id, uriInfo, params, validator, null);
    }

    /**
     * Sets the DTO fields the form names (of the entity with the id, or of a new one) and saves the entity.
     *
     * @param parseXmlPredicate the fields whose form values are XML
     */
    public Response saveOrUpdateEntityByParams(@NotNull UUID id, @NotNull UriInfo uriInfo,
                                               @NotNull MultivaluedMap<String, String> params, @NotNull Consumer<E> validator,
                                               @Nullable java.util.function.Predicate<Field> parseXmlPredicate) {
        return entityManager.callTransacted(() -> {
            E existing = getEntity(id);
            // Starts from the current entity's DTO, or from an empty one, so fields the form does
            // not name keep their values.
            D dto = existing == null ? mapper.createSecondary() : mapper.createSecondary(existing);
            writeField(dto, "id", id);
            // Only the fields named in the form are applied. parseXmlPredicate picks the fields
            // whose values are read as XML, and the shorter overload passes null.
            new EntityUpdater<>(dtoClass).createPatch(params, parseXmlPredicate).apply(dto);
            E entity;
            if (existing == null) {
                entity = mapper.createPrimary(dto);
            } else {
                entity = EntityUtil.deepClone(existing);
                mapper.copyBackward(dto, entity);
            }
            return save(entity, validator, existing == null);
        });
    }

    @NotNull
    public Response delete(@NotNull UUID id) {
        return entityManager.callTransacted(() -> {
            // An entity outside the primary predicate cannot be deleted here and gives
            // EntityNotFoundException. The response carries the DTO of the entity that was passed
            // to delete.
            E entity = getEntityStrict(id);
            entityManager.delete(entity);
            return Response.ok(mapper.createSecondary(entity)).build();
        });
    }

    private Response save(E entity, Consumer<E> validator, boolean created) {
        // The validator runs before mergeSaveOrUpdate, so it can refuse the entity by throwing
        // before anything is saved.
        validator.accept(entity);
        E saved = entityManager.mergeSaveOrUpdate(entity);
        // The DTO is built from the entity that mergeSaveOrUpdate returned, not from the one
        // passed in.
        return Response.status(created ? Response.Status.CREATED : Response.Status.OK)
                .entity(mapper.createSecondary(saved)).build();
    }

    @Nullable
    private E getEntity(@NotNull UUID id) {
        E entity = entityManager.get(entityClass, Guid.fromUUID(id));
        // An entity that the primary predicate rejects is reported as missing, exactly like an
        // absent one.
        return entity != null && primaryPredicate.apply(entity) ? entity : null;
    }

    @NotNull
    private E getEntityStrict(@NotNull UUID id) {
        E entity = getEntity(id);
        if (entity == null) {
            throw new EntityNotFoundException(String.format("%s with id %s not found", entityClass.getSimpleName(), id));
        }
        return entity;
    }

    private static boolean isDeleted(CachedEntity entity) {
        // Only a PersistedEntity carries a deleted flag, so other cached entities never count as
        // deleted.
        return entity instanceof PersistedEntity && ((PersistedEntity) entity).isDeleted();
    }

    @Nullable
    private static Field findField(Class<?> cls, String name) {
        // Walks up the superclasses, stopping before Object. The first class that declares the
        // name wins, so a subclass field shadows an inherited one of the same name.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // setAccessible lets private DTO fields be read and written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        return null;
    }

    private Object readField(D dto, String name) {
        Field field = findField(dtoClass, name);
        if (field == null) {
            throw new IllegalArgumentException(String.format("%s has no field %s", dtoClass.getSimpleName(), name));
        }
        try {
            return field.get(dto);
        } catch (IllegalAccessException e) {
            throw RestoException.rethrow(e);
        }
    }

    private void writeField(D dto, String name, UUID value) {
        Field field = findField(dtoClass, name);
        // Does nothing when the DTO has no field of that name with the type UUID.
        if (field != null && field.getType() == UUID.class) {
            try {
                field.set(dto, value);
            } catch (IllegalAccessException e) {
                throw RestoException.rethrow(e);
            }
        }
    }
}
