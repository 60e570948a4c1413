/*
 * Serves employee records as a REST resource in XML or JSON, and hands nearly all reading,
 * searching, saving and deleting to one PersistedEntityServiceHelper that maps User entities to
 * Employee DTOs. The constructor sets up the helper once with an employee predicate and
 * alphabetical ordering, and every handler then goes through it. The PUT and form-update handlers
 * pass validate as a callback, so a user that UserValidator does not accept is rejected with a
 * displayable message. Before the form-encoded update is handed to the helper, any role codes in
 * it are rewritten into role ids.
 */
package resto.api.v1.employees;

import com.google.common.base.Predicates;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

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

import resto.api.DisplayableApiException;
import resto.api.RestoModuleId;
import resto.api.RestoPermissions;
import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.employees.dto.Employee;
import resto.back.employees.UserValidator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;
import resto.front.UserValidationInfo;
import resto.front.UserValidationType;
import resto.licensing.ModuleId;
import resto.permissions.Permission;

import static resto.core.RestoServiceLocator.get;

@Path("employees")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@RestoModuleId(ModuleId.API_EMPLOYEES)
@RestoPermissions(Permission.CAN_ACCESS_PERSONNEL)
public class EmployeesApiService {

    // Built once per service instance. Its type arguments are User as the entity and Employee as
    // the DTO, and every handler below uses it.
    private final PersistedEntityServiceHelper<User, Employee> helper;

    public EmployeesApiService() {
        EntityManager em = get(EntityManager.class);

        helper = new PersistedEntityServiceHelper<User, Employee>(
                User.class, Employee.class, new Employee.UserMapper(em), em
        );
        // Set here so the helper has the predicate and ordering before any handler can call it.
        helper.setPrimaryPredicate(User.PREDICATE_USER_IS_EMPLOYEE);
        helper.setOrdering(Employee.ALPHABETICAL);
    }

    @GET
    public List<Employee> list(@QueryParam("includeDeleted") Boolean includeDeleted,
                               @QueryParam("revisionFrom") @DefaultValue("-1") final int revisionFrom) {

        // With no query parameter, revisionFrom is -1, so any non-null entity with a revision of 0
        // or more is kept. With revisionFrom=5, revision 6 is kept and revision 5 is dropped.
        // includeDeleted stays null when the parameter is absent.
        return helper.list(input -> input != null && input.getRevision() > revisionFrom, includeDeleted);
    }

    @GET
    @Path("byDepartment/{departmentId}")
    public List<Employee> listByDepartment(
            @PathParam("departmentId") final String departmentId,
            @QueryParam("includeDeleted") Boolean includeDeleted) {
        // Calls list with -1, so no revision filter applies. An employee whose department codes
        // are null is kept for every department. Otherwise the path id must be one of its codes.
        Iterable<Employee> employees = Lists.newArrayList(
                list(includeDeleted, -1).stream()
                        .filter(input -> {
                            Set<String> deps = input.getDepartmentCodes();
                            return deps == null || (deps.contains(departmentId));
                        })
                        .collect(Collectors.toList())
        );

        return Lists.newArrayList(employees);
    }

    @GET
    @Path("byCode/{code}")
    public List<Employee> listByCode(@PathParam("code") String code,
                                     @QueryParam("includeDeleted") Boolean includeDeleted) {
        // Keeps users whose code equals the path code exactly, by applying equality to the result
        // of User.FUNCTION_CODE.
        return helper.list(Predicates.compose(Predicates.equalTo(code), User.FUNCTION_CODE), includeDeleted);
    }

    @GET
    @Path("search")
    public List<Employee> search(@Context UriInfo requestInfo) {
        // The search criteria are the request's query parameters, passed whole to the helper.
        return helper.search(requestInfo);
    }

    @GET
    @Path("byId/{id}")
    public Employee getById(@PathParam("id") @NotNull UUID id) {
        return helper.getDtoById(id);
    }

    @PUT
    @Path("byCode/{code}")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public Response putWithCode(@PathParam("code") final String code,
                                @Context UriInfo uriInfo,
                                final Employee newDTO) {
        // The code from the path overwrites any code in the body. The helper then gets a freshly
        // generated id, not one taken from the request.
        newDTO.setCode(code);
        return helper.putById(Guid.next().toUUID(), uriInfo, newDTO, this::validate);
    }

    @POST
    @Path("byId/{id}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public Response updateFields(
            @PathParam("id") final UUID id,
            @Context UriInfo uriInfo,
            final MultivaluedMap<String, String> params) {
        // Must run before the helper reads the map, because the resolved role ids reach the helper
        // only through params.
        addRolesIds(params);
        return helper.saveOrUpdateEntityByParams(id, uriInfo, params, this::validate, this::parseFieldValueAsXml);
    }

    // Tells the helper which fields to parse as XML. Only a field named publicExternalData that is
    // declared directly on Employee matches; a field with that name on any other class returns
    // false.
    private boolean parseFieldValueAsXml(Field field) {
        return field.getDeclaringClass().equals(Employee.class)
                && field.getName().equals("publicExternalData");
    }

    private static void addRolesIds(MultivaluedMap<String, String> params) {
        // Упрощенный способ задавать список ролей по кодам без необходимости указывать guid'ы ролей.
        String mainRoleCode = null;
        // A code is used only when no explicit id was sent. If both mainRoleId and mainRoleCode
        // are present, the id wins and the code is ignored. Only the first mainRoleCode value is
        // read.
        if (!params.containsKey("mainRoleId") && params.containsKey("mainRoleCode")) {
            mainRoleCode = params.get("mainRoleCode").get(0);
        }

        Set<String> roleCodes = null;
        if (!params.containsKey("rolesIds") && params.containsKey("roleCodes")) {
            // Collecting the codes into a set removes duplicates, so a repeated code does not add
            // the same role id twice.
            roleCodes = new HashSet<>(params.get("roleCodes"));
        }

        // Skips the database read when neither kind of code needs resolving.
        if (mainRoleCode != null || roleCodes != null) {
            EntityManager em = get(EntityManager.class);
            // Only roles that are not deleted are scanned. A code that matches none of them adds
            // nothing and raises no error.
            for (Role role : em.getAllNotDeletedCopy(Role.class)) {
                if (role.getCode().equals(mainRoleCode)) {
                    // putSingle replaces the value, so if two roles share the code, the later one
                    // in the scan becomes the main role.
                    params.putSingle("mainRoleId", role.getId().toString());
                }

                if (roleCodes != null && roleCodes.contains(role.getCode())) {
                    // add appends, so each matching role adds its own id, including several roles
                    // that share one code.
                    params.add("rolesIds", role.getId().toString());
                }
            }
        }
    }

    @PUT
    @Path("byId/{id}")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public Response putById(@PathParam("id") final UUID id,
                            @Context UriInfo uriInfo,
                            final Employee newDTO) {
        return helper.putById(id, uriInfo, newDTO, this::validate);
    }

    @DELETE
    @Path("byId/{id}")
    public Response delete(@PathParam("id") final UUID id) {
        // No validation callback is given on delete.
        return helper.delete(id);
    }

    // Used as the validation callback on writes. Any result type other than SUCCESS throws, with
    // the validator's message as the text shown to the client.
    private void validate(@NotNull User entity) {
        final UserValidationInfo validationInfo = UserValidator.verifyUser(entity);
        if (validationInfo.getType() != UserValidationType.SUCCESS) {
            throw new DisplayableApiException(validationInfo.getMessage());
        }
    }
}
