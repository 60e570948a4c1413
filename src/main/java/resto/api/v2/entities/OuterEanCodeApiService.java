package resto.api.v2.entities;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.Nullable;

import resto.api.RestoPermissions;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.OuterEanCodeDto;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.permissions.Permission;

/**
 * Every endpoint of this class requires the nomenclature edit permission, including the read-only
 * ones.
 */
@Path("v2/entities/outerEanCode")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_EDIT_NOMENCLATURE)
public class OuterEanCodeApiService {

    /**
     * <p>
     * Получить список кодов EAN13 по заданным параметрам
     *
     * @param includeDeleted признак, что нужно включать в список удаленные коды
     * @param ids список идентификаторов (если оставить пустым то получение всего)
     * @return список объектов
     */
    @GET
    public static Collection<OuterEanCodeDto> getAll(
            @QueryParam("includeDeleted") final boolean includeDeleted,
            @QueryParam("ids") @Nullable final List<UUID> ids) {

        // An empty or absent ids list becomes null, which the filter below treats as no
        // restriction, so an empty list returns every code rather than none.
        final Set<Guid> guids = ids != null && !ids.isEmpty() ? ids.stream().map(Guid::fromUUID).collect(Collectors.toSet()) : null;
        return getOuterEanCodesByIds(includeDeleted, guids);
    }

    /**
     * <p>
     * Получить список кодов EAN13 по параметрам, переданным в форме.
     *
     * @param includeDeleted признак, что нужно включать в список удаленные коды
     * @param ids список идентификаторов (если оставить пустым то получение всего)
     * @return список объектов.
     */
    @POST
    @Consumes("application/x-www-form-urlencoded")
    public static Collection<OuterEanCodeDto> listAll(
            @FormParam("includeDeleted") final boolean includeDeleted,
            @FormParam("ids") @Nullable final List<UUID> ids) {
        // Form variant of getAll for clients that send parameters in the body; it applies exactly
        // the same filtering.
        return getAll(includeDeleted, ids);
    }

    /**
     * <p>
     * Получить код EAN13 по path-параметру id.
     *
     * @param outerEanCodeId уникальный идентификатор кода EAN13
     * @return данные кода EAN13.
     */
    @GET
    @Path("{id}")
    public static OuterEanCodeDto getOuterEanCodeById(@PathParam("id") final UUID outerEanCodeId) {
        return getOuterEanCodeById(Guid.fromUUID(outerEanCodeId));
    }

    private static OuterEanCodeDto getOuterEanCodeById(final Guid outerEanCodeId) {
        // The lookup goes through the entity cache; deleted codes are not filtered here, unlike in
        // the list methods.
        final OuterEconomicActivityNomenclatureCode outerEanCode = EntityResolverHelper.resolveCachedEntity(OuterEconomicActivityNomenclatureCode.class, outerEanCodeId);
        return new OuterEanCodeDto(outerEanCode);
    }

    /**
     * A null guids set means all codes; deleted codes are kept only when includeDeleted is true.
     * Duplicate ids collapse in the set, so each code appears at most once.
     */
    private static Collection<OuterEanCodeDto> getOuterEanCodesByIds(
            final boolean includeDeleted,
            @Nullable final Collection<Guid> guids) {

        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Loads every code from the entity manager and filters in memory, so cost grows with the
        // total number of codes, not with the number of ids asked for.
        return em.getAll(OuterEconomicActivityNomenclatureCode.class).stream()
                .filter(outerEanCode -> !outerEanCode.isDeleted() || includeDeleted)
                .filter(outerEanCode -> guids == null || guids.contains(outerEanCode.getId()))
                .map(OuterEanCodeDto::new)
                .collect(Collectors.toList());
    }
}
