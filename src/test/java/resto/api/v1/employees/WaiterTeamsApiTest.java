/*
 * Tests the waiter team endpoints against the department of the running server, whose id start
 * reads once from the current server instance. A single test creates teams by PUT to a code or an
 * id, checks the refusals, and lists them by department, code and name search. It then changes one
 * team through a form POST, deletes it, and sees it again only with includeDeleted. Finally it
 * creates employees directly and puts team assignments in bulk, then reads them back by department
 * and in total.
 */
package resto.api.v1.employees;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.db.Guid;
import resto.front.User;
import resto.replication.ServerInstance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.v1.employees.EmployeesHttp.call;
import static resto.api.v1.employees.EmployeesHttp.get;
import static resto.api.v1.employees.EmployeesHttp.json;

/**
 * Waiter teams of the department of the server and the employees' assignments to them, over HTTP.
 */
class WaiterTeamsApiTest {

    private static final String TEAMS = "employees/waiterTeams";
    private static String department;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        department = ServerInstance.getCurrent().getRmsDepartment().getId().toString();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void teamsAreListedPutUpdatedAndDeletedAndEmployeesAssigned() {
        // A PUT to a code that is not yet used creates the team, and the answer carries its new
        // id.
        String red = json("PUT", TEAMS + "/byCode/T1", team("Red")).get("id").asText();
        UUID blue = UUID.randomUUID();
        // A PUT to an unused id creates the team with that id and answers 201.
        assertEquals(201, call("PUT", TEAMS + "/byId/" + blue, team("Blue")).statusCode());
        // A second PUT to code T1, now with another name, is refused.
        assertEquals(409, call("PUT", TEAMS + "/byCode/T1", team("Green")).statusCode());
        // The name Red is already taken, so a new team under a fresh id cannot use it.
        assertEquals(409, call("PUT", TEAMS + "/byId/" + UUID.randomUUID(), team("Red")).statusCode());
        assertEquals(409, call("PUT", TEAMS + "/byId/" + UUID.randomUUID(), team("")).statusCode());

        assertEquals(List.of("Blue", "Red"), names(get(TEAMS)));
        assertEquals(List.of("Blue", "Red"), names(get(TEAMS + "/byDepartment/" + department)));
        assertEquals(List.of("Red"), names(get(TEAMS + "/byCode/T1")));
        assertEquals(List.of("Blue"), names(get(TEAMS + "/search?name=Blue")));
        // The form body changes only the code: the name read back is still Blue.
        assertEquals("T2", json("POST", TEAMS + "/byId/" + blue, "code=T2").get("code").asText());
        assertEquals("Blue", get(TEAMS + "/byId/" + blue).get("name").asText());
        json("DELETE", TEAMS + "/byId/" + blue, null);
        assertEquals(List.of("Red"), names(get(TEAMS)));
        // Deletion is soft: the team is gone from the plain list but shown with includeDeleted.
        assertEquals(List.of("Blue", "Red"), names(get(TEAMS + "?includeDeleted=true")));

        String assignments = TEAMS + "/assignments";
        // With no assignments yet, the department answers 204 with no body.
        assertEquals(204, call("GET", assignments + "/byDepartment/" + department, null).statusCode());
        String anna = employee("Anna");
        String boris = employee("Boris");
        JsonNode assigned = json("PUT", assignments, Map.of("assignment", List.of(assignment(anna, red), assignment(boris, red))));
        assertEquals(List.of(2, department), List.of(assigned.get("assignment").size(), assigned.get("departmentId").asText()));
        // A request that lists the same employee twice is refused.
        assertEquals(409, call("PUT", assignments, Map.of("assignment", List.of(assignment(anna, red), assignment(anna, null)))).statusCode());
        // A null team takes Boris off his team, which leaves Anna as the only assignment.
        json("PUT", assignments, Map.of("assignment", List.of(assignment(boris, null))));
        assertEquals(anna, get(assignments + "/byDepartment/" + department).get("assignment").get(0).get("employeeId").asText());
        assertEquals(1, get(assignments).get("waiterTeamAssignments").size());
    }

    private static Map<String, Object> team(String name) {
        return Map.of("name", name, "departmentId", department);
    }

    /**
     * A HashMap is needed because the team may be null, and Map.of rejects null values.
     */
    private static Map<String, Object> assignment(String employee, String team) {
        Map<String, Object> assignment = new HashMap<>();
        assignment.put("employeeId", employee);
        assignment.put("teamId", team);
        return assignment;
    }

    private static String employee(String name) {
        User employee = new User(Guid.next());
        employee.setName(name);
        employee.save();
        return employee.getId().toString();
    }

    private static List<String> names(JsonNode many) {
        return ApiTestServer.names(many.get("waiterTeam"));
    }
}
