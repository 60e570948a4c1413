/*
 * REST endpoints for employee roles, delegating listing, search, lookup, saving and deletion to a
 * PersistedEntityServiceHelper that maps Role entities to EmployeeRole DTOs in alphabetical order.
 * The write paths hand the helper a validate callback that rejects a role whose code another role
 * already uses.
 */
package resto.api.v1.employees;

import com.google.common.base.Predicates;

import java.util.Collection;
import java.util.List;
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

import resto.DisplayableException;
import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.employees.dto.EmployeeRole;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.localization.generated.RestoServerErrors;

@Path("employees/roles")
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class EmployeeRolesApiService {
    private final PersistedEntityServiceHelper<Role, EmployeeRole> helper;

    public EmployeeRolesApiService() {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        helper = new PersistedEntityServiceHelper<>(
                Role.class, EmployeeRole.class, new EmployeeRole.Mapper(entityManager), entityManager);
        // Ordering is fixed once here, before any request uses the helper.
        this.helper.setOrdering(EmployeeRole.ALPHABETICAL);
    }

    @GET
    public List<EmployeeRole> list(@QueryParam("includeDeleted") Boolean includeDeleted,
                                   @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // Only roles with revision strictly above revisionFrom pass; includeDeleted has no default
        // and is passed on as given, possibly null.
        return helper.list(x -> x != null && x.getRevision() > revisionFrom, includeDeleted);
    }

    @GET
    @Path("byCode/{code}")
    public List<EmployeeRole> listByCode(@PathParam("code") String code, @QueryParam("includeDeleted") Boolean includeDeleted) {
        // The code is compared through Role.FUNCTION_CODE with Guava's equalTo, so a missing code
        // matches only roles whose code is null.
        return helper.list(Predicates.compose(Predicates.equalTo(code), Role.FUNCTION_CODE), includeDeleted);
    }

    @GET
    @Path("search")
    public List<EmployeeRole> search(@Context UriInfo requestInfo) {
        return helper.search(requestInfo);
    }

    @GET
    @Path("byId/{id}")
    public EmployeeRole getById(@PathParam("id") @NotNull UUID id) {
        return helper.getDtoById(id);
    }

    @PUT
    @Path("byCode/{code}")
    public Response putWithCode(@PathParam("code") String code, @QueryParam("includeDeleted") Boolean includeDeleted,
                                @Context UriInfo uriInfo, EmployeeRole employeeRole) {
        // The path code overrides any code in the body, and a freshly generated id is passed, so
        // the role is stored under a new id rather than found by code. Uniqueness is checked
        // against non-deleted roles unless includeDeleted is true, then against all roles.
        employeeRole.setCode(code);
        return helper.putById(Guid.next().toUUID(), uriInfo, employeeRole,
                x -> validate(x, !Boolean.TRUE.equals(includeDeleted)));
    }

    @POST
    @Path("byId/{id}")
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    public Response updateFields(@PathParam("id") UUID id,
                                 @Context UriInfo uriInfo,
                                 MultivaluedMap<String, String> params) {
        // Form-encoded field updates use the same uniqueness check as PUT by id, ignoring deleted
        // roles.
        return helper.saveOrUpdateEntityByParams(id, uriInfo, params, this::validate);
    }

    @PUT
    @Path("byId/{id}")
    public Response putById(@PathParam("id") UUID id, @Context UriInfo uriInfo, EmployeeRole employeeRole) {
        return helper.putById(id, uriInfo, employeeRole, this::validate);
    }

    @DELETE
    @Path("byId/{id}")
    public Response delete(@PathParam("id") UUID id) {
        return helper.delete(id);
    }

    // вызывает validate(entity, true)
    private void validate(@NotNull Role entity) {
        validate(entity, true);
    }

    /**
     * Проверяет целостность коллекции: {@link Role#getCode()} должны быть уникальны.
     * @throws DisplayableException Role_code_already_used
     */
    private void validate(@NotNull Role entity, boolean ignoreDeleted) {
        // A deleted role is never checked, so deleting a role cannot fail on its code.
        if (entity.isDeleted()) return;

        RestoExecutor executor = RestoServiceLocator.get(RestoExecutor.class);
        // All roles are read only after confirming the call runs inside the executor context.
        executor.assertInsideContext();
        Collection<Role> existentRoles =
                ignoreDeleted
                        ? helper.getEntityManager().getAllNotDeletedCopy(Role.class)
                        : helper.getEntityManager().getAll(Role.class);
        for (Role other : existentRoles) {
            // Skipping the same id lets a role be saved again with its unchanged code.
            if (Objects.equals(other.getId(), entity.getId())) continue;
            // Objects.equals treats two null codes as equal. Example: role A has code 10 and a new
            // role B is saved with code 10, so the error names A.
            if (Objects.equals(other.getCode(), entity.getCode())) {
                throw DisplayableException.message(RestoServerErrors.Role_code_already_used, entity.getCode(), other.getName())
                        .format("Code is already used by: %s, code: '%s'", other, other.getCode());
            }
        }
    }
}
