/*
 * Serves waiter teams over REST: listing by revision, department or code, free search, fetching by
 * id, creating by code, updating by form fields or full DTO, and deleting. Every endpoint goes
 * through one PersistedEntityServiceHelper whose results are ordered by
 * WaiterTeamDto.ALPHABETICAL. Each modifying endpoint first calls
 * WaiterTeamDao.assertModificationsAllowed. The create and update endpoints also pass validate as
 * a callback, which requires a name and checks name and code uniqueness among non-deleted teams.
 */
package resto.api.v1.employees;

import com.google.common.base.Predicates;

import java.util.Objects;
import java.util.UUID;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

import resto.DisplayableException;
import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.employees.dto.WaiterTeamDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.waiterteam.WaiterTeam;
import resto.front.waiterteam.WaiterTeamDao;
import resto.localization.generated.RestoServerErrors;

@Path("employees/waiterTeams")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class WaiterTeamsApiService {

    private final PersistedEntityServiceHelper<WaiterTeam, WaiterTeamDto> helper;

    public WaiterTeamsApiService() {
        final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        this.helper = new PersistedEntityServiceHelper<>(WaiterTeam.class, WaiterTeamDto.class, new WaiterTeamDto.WaiterTeamMapper(), entityManager);
        // Sets the ordering once here, so every list endpoint returns teams sorted the same way.
        this.helper.setOrdering(WaiterTeamDto.ALPHABETICAL);
    }

    @GET
    public WaiterTeamDto.Many list(@QueryParam("includeDeleted") Boolean includeDeleted,
                                  @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return WaiterTeamDto.many(helper.list(
                item -> {
                    return item != null && item.getRevision() > revisionFrom;
                }, includeDeleted));
    }

    @GET
    @Path("byDepartment/{departmentId}")
    public WaiterTeamDto.Many listByDepartment(
            @PathParam("departmentId") @NotNull UUID departmentId,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @QueryParam("includeDeleted") Boolean includeDeleted) {
        return WaiterTeamDto.many(helper.list(
                () -> {
                    // Unlike the assignments service, the department id arrives already parsed as
                    // a UUID.
                    DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
                    return RestoServiceLocator.get(WaiterTeamDao.class).getAllTeamsByDepartment(department);
                },
                item -> {
                    return item != null && item.getRevision() > revisionFrom;
                }, includeDeleted));
    }

    @GET
    @Path("byCode/{code}")
    public WaiterTeamDto.Many listByCode(
            @PathParam("code") String code,
            @QueryParam("includeDeleted") Boolean includeDeleted)
    {
        // Compose applies getCode first and then equalTo, so code "A1" matches only teams whose
        // code equals "A1" exactly, with case counted.
        return WaiterTeamDto.many(helper.list(Predicates.compose(Predicates.equalTo(code), item -> item.getCode()), includeDeleted));
    }

    @GET
    @Path("search")
    public WaiterTeamDto.Many search(
            @Context UriInfo requestInfo
    ) {
        // The raw UriInfo is handed over, so the helper reads the search criteria from the query
        // string itself.
        return WaiterTeamDto.many(helper.search(requestInfo));
    }

    @GET
    @Path("byId/{id}")
    public WaiterTeamDto getById(
            @PathParam("id") @NotNull UUID id
    ) {
        return helper.getDtoById(id);
    }

    @PUT
    @Path("byCode/{code}")
    public Response putWithCode(
            @PathParam("code") String code,
            @Context UriInfo uriInfo,
            WaiterTeamDto team
    ) {
        WaiterTeamDao.assertModificationsAllowed();

        // The code from the path overrides any code in the request body.
        team.setCode(code);

        // Each call gets a fresh id from Guid.next, so this always creates a new team; validate
        // then rejects it if another non-deleted team already uses the code.
        return helper.putById(Guid.next().toUUID(), uriInfo, team, this::validate);
    }

    @POST
    @Path("byId/{id}")
    @Consumes("application/x-www-form-urlencoded")
    public Response updateFields(
            @PathParam("id") UUID id,
            @Context UriInfo uriInfo,
            MultivaluedMap<String, String> params
    ) {
        WaiterTeamDao.assertModificationsAllowed();

        // Only the form fields present in params are applied to the team with this id.
        return helper.saveOrUpdateEntityByParams(id, uriInfo, params, this::validate);
    }

    @PUT
    @Path("byId/{id}")
    public Response putById(
            @PathParam("id") UUID id,
            @Context UriInfo uriInfo,
            WaiterTeamDto team
    ) {
        WaiterTeamDao.assertModificationsAllowed();

        return helper.putById(id, uriInfo, team, this::validate);
    }

    @DELETE
    @Path("byId/{id}")
    public Response delete(@PathParam("id") UUID id) {
        WaiterTeamDao.assertModificationsAllowed();

        return helper.delete(id);
    }

    private void validate(@NotNull WaiterTeam entity) {
        // A deleted team skips every check, so a name or code clash never blocks a delete.
        if (entity.isDeleted()) {
            return;
        }

        // Asserts the RestoExecutor context before all teams are read in the loop below.
        RestoServiceLocator.get(RestoExecutor.class).assertInsideContext();

        // hasText rejects null, empty and whitespace-only names such as "   ".
        if (!StringUtils.hasText(entity.getName())) {
            throw DisplayableException
                    .message(RestoServerErrors.WaiterTeam_name_must_not_be_empty)
                    .format("Waiter team name is not specified");
        }

        // Проверка на уникальность названий и кодов.
        for (WaiterTeam e: helper.getEntityManager().getAllNotDeletedCopy(WaiterTeam.class)) {
            // Skips the team being saved, so re-saving a team unchanged does not clash with its
            // own name or code.
            if (Objects.equals(e.getId(), entity.getId()))
                continue;

            // A code is checked only when it has text, so any number of teams may have an empty
            // code; "B2" clashes only with another team whose code is exactly "B2".
            if (StringUtils.hasText(entity.getCode()) && entity.getCode().equals(e.getCode()))
                throw DisplayableException
                        .message(RestoServerErrors.WaiterTeam_code_already_used, entity.getCode(), e.getName())
                        .format("Code is already used by: %s, code: '%s'", e, entity.getCode());

            // Names are compared with Objects.equals, so "Hall" and "hall" count as different and
            // both pass.
            if (Objects.equals(e.getName(), entity.getName()))
                throw DisplayableException
                        .message(RestoServerErrors.WaiterTeam_name_already_used, entity.getName(), e.getId())
                        .format("Name is already used by: %s", e);
        }
    }
}
