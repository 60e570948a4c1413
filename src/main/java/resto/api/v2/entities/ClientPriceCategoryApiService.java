/*
 * Serves client price categories as JSON. The list endpoint returns the filtered categories
 * wrapped in a ResultDto together with the highest exportable revision; a second endpoint looks up
 * a single category by id.
 */
package resto.api.v2.entities;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.dto.ClientPriceCategoryDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.pricing.ClientPriceCategory;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.revisions.RevisionDao;

import static resto.core.RestoServiceLocator.get;
import static resto.db.hibernate.HibernateSession.execReadonly;

/**
 * resto/api/v2/entities/priceCategories
 * Сервис ценовых категорий клиентов.
 */
@Path("v2/entities/priceCategories")
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@SuppressWarnings("WeakerAccess")
public class ClientPriceCategoryApiService {

    @GET
    public static ResultDto<List<ClientPriceCategoryDto>> getAll(@QueryParam("includeDeleted") boolean includeDeleted,
                                                                 @QueryParam("id") @Nullable List<UUID> ids,
                                                                 @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // A null or empty id list turns into a null set, which means no id filter at all, so an
        // empty list returns every category rather than none.
        final Set<Guid> guids = ids == null || ids.isEmpty() ? null : ids.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        // The revision is read in a read-only session before the categories are gathered, and it
        // is returned with them in the ResultDto.
        final Integer revision = execReadonly(() -> get(RevisionDao.class).getMaxExportableRevision());
        // Three filters apply in turn: revision strictly above revisionFrom; deleted entries only
        // when includeDeleted is true (false when the parameter is absent); and id membership when
        // ids were given.
        final List<ClientPriceCategoryDto> categories = get(EntityManager.class).getAll(ClientPriceCategory.class).stream()
                .filter(category -> category.getRevision() > revisionFrom)
                .filter(category -> !category.isDeleted() || includeDeleted)
                .filter(category -> guids ==  null || guids.contains(category.getId()))
                .map(ClientPriceCategoryDto::new)
                .collect(Collectors.toList());
        return ResultDto.of(categories, revision);
    }

    @GET
    @Path("byId")
    public static ClientPriceCategoryDto getClientPriceCategoryById(@QueryParam("id") UUID id) {
        // Looks the category up in the entity cache, with no revision or deleted check.
        final ClientPriceCategory category = EntityResolverHelper.resolveCachedEntity(ClientPriceCategory.class, id);
        return new ClientPriceCategoryDto(category);
    }
}
