/*
 * Serves waiter-to-team assignments over REST: it lists them filtered by revision, returns the one
 * assignments object of a department, and replaces assignments from a DTO. Reads go through
 * PersistedEntityServiceHelper, which takes a supplier backed by WaiterTeamDao and a revision
 * predicate. The PUT runs inside entityManager.callTransacted: it merges the DTO's
 * employee-to-team pairs into the entity's map and then copies the entity back into the same DTO
 * for the response. If one employee appears twice in the DTO, the merge aborts with a displayable
 * warning before the entity's map is replaced.
 */
package resto.api.v1.employees;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jetbrains.annotations.NotNull;

import resto.DisplayableException;
import resto.api.util.ObjectsMapper;
import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.employees.dto.WaiterTeamAssignmentsDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.front.waiterteam.WaiterTeam;
import resto.front.waiterteam.WaiterTeamAssignments;
import resto.front.waiterteam.WaiterTeamDao;
import resto.localization.generated.RestoServerErrors;

@Path("employees/waiterTeams/assignments")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class WaiterTeamAssignmentsApiService {
    private final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
    private final ObjectsMapper<WaiterTeamAssignments, WaiterTeamAssignmentsDto> mapper =
            new WaiterTeamAssignmentsDto.WaiterTeamAssignmentsMapper();
    // The two read endpoints go through this helper, which combines the entity class, DTO class,
    // mapper and entityManager; the PUT uses entityManager and mapper directly instead.
    private final PersistedEntityServiceHelper<WaiterTeamAssignments, WaiterTeamAssignmentsDto> helper =
            new PersistedEntityServiceHelper<>(WaiterTeamAssignments.class, WaiterTeamAssignmentsDto.class, mapper, entityManager);

    @GET
    public WaiterTeamAssignmentsDto.Many list(@QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // There is no query parameter for this, so deleted assignment records are always left out
        // of the result.
        boolean includeDeleted = false;
        return WaiterTeamAssignmentsDto.many(
                helper.list(() -> RestoServiceLocator.get(WaiterTeamDao.class).getAssignments(),
                        item -> {
                            // With the default of -1, every item whose revision is above -1
                            // passes; revisionFrom=5 keeps an item at revision 6 and drops one at
                            // revision 5.
                            return item != null && item.getRevision() > revisionFrom;
                        }, includeDeleted));
    }

    /**
     * Выдает назначенные энтити сотрудников на отделение, либо NO CONTENT в том случае, когда энтити не найдена.
     *
     * @param departmentId - id желаемого отделения
     */
    @GET
    @Path("byDepartment/{departmentId}")
    public Response getByDepartment(
            @PathParam("departmentId") String departmentId,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom
    ) {
        boolean includeDeleted = false;
        List<WaiterTeamAssignmentsDto> dtoList = helper.list(
                () -> {
                    // The path id stays a String here and is resolved through the entity cache.
                    DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
                    WaiterTeamAssignments result = RestoServiceLocator.get(WaiterTeamDao.class).getAssignmentsByDepartment(department);

                    // The DAO result may be null; wrapping it in an empty or one-element list lets
                    // helper.list filter and map both cases the same way.
                    return result == null
                            ? Lists.newArrayList()
                            : Lists.newArrayList(result);
                },
                item -> {
                    return item != null && item.getRevision() > revisionFrom;
                }, includeDeleted);

        // The list holds at most one DTO; when it is empty (no assignments, or revision not above
        // revisionFrom) the response is 204 with no body instead of 200.
        return dtoList.stream()
                .findFirst()
                .map(dto -> Response.ok(dto).build())
                .orElseGet(() -> Response.status(Response.Status.NO_CONTENT).build());
    }

    /**
     * Обновление назначений официантов и дополнение дто с учетом изменений.
     */
    @PUT
    public Response updateAssignments(WaiterTeamAssignmentsDto dto) {
        // Lookup, merge and copy-back all run inside one callTransacted call.
        return entityManager.callTransacted(() -> {
            WaiterTeamDao dao = RestoServiceLocator.get(WaiterTeamDao.class);

            WaiterTeamAssignments entity = dao.getOrCreateAssignmentsInDepartment();
            // Changes the entity in place; an exception thrown here leaves the entity's assignment
            // map unchanged.
            mergeDtoIntoEntity(dto, entity);

            // дополняем полученное дто с учетом изменений
            this.mapper.copyForward(entity, dto);

            // Returns the very DTO the client sent, now filled from the entity by copyForward.
            return Response.ok(dto).build();
        });
    }

    /**
     * Устанавливает/удаляет назначение работника в группу. Проверяет, что сотрудник не назначен в дто в несколько групп.
     *
     * @param dto    дто, в котором содержатся только актуальные записи назначений
     * @param entity сущность, в которую будут вноситься назначения
     */
    private static void mergeDtoIntoEntity(@NotNull WaiterTeamAssignmentsDto dto, @NotNull WaiterTeamAssignments entity) {
        // This value is the marker for "no team" in the map below.
        final UUID emptyUuid = Guid.EMPTY.toUUID();
        // вытаскиваем желаемое состояние назначений
        final Map<UUID, UUID> validAssignments = new HashMap<>();
        // A null assignment list leaves the map empty, so the entity gets its current assignments
        // back unchanged; merge calls its remapping function only for a key already present, so an
        // employee listed twice throws even when both entries name the same team.
        if (dto.getAssignments() != null) {
            dto.getAssignments().forEach(assignment ->
                // отсутствие назначения хранится как emptyUuid; повторное назначение одного сотрудника приводит к исключению
                validAssignments.merge(
                    assignment.getEmployeeId(),
                    // отсутствующую группу заменяем на emptyUuid
                    assignment.getTeamId() == null ? emptyUuid : assignment.getTeamId(),
                    (oldValue, newValue) -> throwOnMultipleTeamsAssignment(assignment.getEmployeeId(), dto.getAssignments())
                )
            );
        }

        // вытаскиваем текущие назначения из БД
        final Map<User, WaiterTeam> entityAssignments = new HashMap<>(entity.getAssignments());

        // обновляем текущие назначения принятыми назначениями
        validAssignments.forEach((employeeId, teamId) -> {
            // Only employees listed in the DTO are touched; an employee missing from the DTO keeps
            // whatever team the entity already holds.
            User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
            if (emptyUuid.equals(teamId)) {
                // сотрудник больше не назначен ни в одну группу
                entityAssignments.remove(employee);
            } else {
                // put overwrites the employee's previous team, so moving from team X to team Y
                // needs only one entry.
                entityAssignments.put(employee, EntityResolverHelper.resolveCachedEntity(WaiterTeam.class, teamId));
            }
        });
        // The merged copy replaces the entity's map as a whole.
        entity.setAssignments(entityAssignments);
    }

    // Has a UUID return type only so it fits merge's remapping function; it always throws and
    // never returns a value.
    private static UUID throwOnMultipleTeamsAssignment(@NotNull UUID employeeId, @NotNull Collection<WaiterTeamAssignmentsDto.Assignment> assignments) {
        final User employee = EntityResolverHelper.resolveCachedEntity(User.class, employeeId);
        // Collects every team named for the employee, keeping null for entries without a team;
        // entries A→X and A→null give [X, null] and the names [X's name, null] in the message.
        final List<WaiterTeam> teams = assignments
                .stream()
                .filter(assignment -> assignment.getEmployeeId().equals(employeeId))
                .map(assignment -> assignment.getTeamId() == null
                        ? null
                        : EntityResolverHelper.resolveCachedEntity(WaiterTeam.class, assignment.getTeamId()))
                .collect(Collectors.toList());

        throw DisplayableException
                .message(RestoServerErrors.WaiterTeam_employee_assigned_to_several_teams, new Object[] {
                        employee.getName(),
                            teams.stream()
                                .map(team -> team == null ? null : team.getName())
                                .collect(Collectors.toList())})
                .warning(true)
                .format("Employee is assigned to several waiter teams. Employee: %s, teams: %s", employee, teams);
    }
}
