/*
 * Tests the attendance and schedule endpoints of the employees' resources over HTTP, against one
 * test server started with personnel access and one seeded database shared by both tests. start
 * saves, in a single transaction, three coded departments, a waiter role, Anna (cafe and bar, bar
 * preferred), Boris, attendance types with one deleted, and schedule types with two sharing a
 * code. Each test creates entries, checks the 409 refusals, updates, and attaches payment
 * transactions straight through the entity manager. It then reads the lists by period, employee,
 * department code or id, revision and payment details, and deletes. The helpers build request maps
 * whose times are epoch milliseconds in March 2024.
 */
package resto.api.v1.employees;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.TransactionType;
import resto.back.employees.AttendanceStatus;
import resto.back.employees.AttendanceType;
import resto.back.employees.CounteragentTransaction;
import resto.back.employees.EmployeeIntervalEntry;
import resto.back.employees.ScheduleType;
import resto.back.employees.payroll.RoleScheduleType;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;
import resto.permissions.Permission;
import resto.utils.DayTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.v1.employees.EmployeesHttp.call;
import static resto.api.v1.employees.EmployeesHttp.get;
import static resto.api.v1.employees.EmployeesHttp.json;

/**
 * Attendances and schedules of employees over HTTP: every list, the types, and the changes with their refusals.
 */
class EmployeeTimeApiTest {

    /**
     * The end date counts as a whole day: the first test's entries on March 1 and 2 both fall
     * inside this period. The second test works on March 10 to 12, so neither test's period counts
     * see the other's entries, whichever runs first.
     */
    private static final String PERIOD = "?from=2024-03-01&to=2024-03-02";

    private static EntityManager em;
    private static Department cafe;
    private static Department bar;
    private static Department other;
    private static Role waiter;
    /**
     * Anna is assigned to the cafe and the bar, with the bar preferred. Boris has no assigned
     * departments: his attendance in the cafe is refused, while his schedule in the bar is
     * accepted.
     */
    private static User anna;
    private static User boris;
    /**
     * Kept so that later requests can name these types by id rather than by code.
     */
    private static AttendanceType sick;
    private static ScheduleType night;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_ACCESS_PERSONNEL);
        em = RestoServiceLocator.get(EntityManager.class);
        // The entities built here are read by both tests through the static fields, so they are
        // all saved before any test runs.
        em.runTransacted(() -> {
            cafe = department("Cafe", "C1");
            bar = department("Bar", "B1");
            other = department("Other", "O1");
            waiter = saved(new Role(Guid.next(), "WTR", "Waiter", RoleScheduleType.BYTIME));
            anna = new User(Guid.next());
            anna.setName("Anna");
            anna.setMainRole(waiter);
            anna.setAssignedDepartments(Set.of(cafe, bar));
            anna.setPreferredDepartment(bar);
            anna.save();
            boris = saved(new User(Guid.next()));
            saved(new AttendanceType(Guid.next(), "Work", "W", AttendanceStatus.PRESENCE));
            sick = saved(new AttendanceType(Guid.next(), "Sick leave", "S", AttendanceStatus.ABSENCE));
            // Saved and then deleted, so the types list holds only W and S, and only the
            // includeDeleted list shows all three.
            em.delete(saved(new AttendanceType(Guid.next(), "Old", "X", AttendanceStatus.PRESENCE)));
            saved(new ScheduleType(Guid.next(), "Day", "D", new DayTime(9, 0), 480));
            night = saved(new ScheduleType(Guid.next(), "Night", "N", new DayTime(21, 0), 480));
            // Two schedule types share the code L, so creating a schedule by that code is refused
            // as ambiguous ("Too many"), and the types list shows L twice.
            saved(new ScheduleType(Guid.next(), "Late A", "L", new DayTime(12, 0), 480));
            saved(new ScheduleType(Guid.next(), "Late B", "L", new DayTime(13, 0), 480));
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void attendancesAreCreatedListedUpdatedAndDeleted() {
        // The request names no role, yet the answer carries the waiter role, Anna's main role.
        JsonNode work = json("POST", "employees/attendance/create", attendance(anna, cafe, "01 09:00", "01 17:00", Map.of("attendanceType", "W")));
        assertEquals(waiter.getId().toString(), work.get("roleId").asText());
        // an absence is kept in the department the employee's salary is paid in
        JsonNode absence = json("POST", "employees/attendance/create", attendance(anna, cafe, "02 09:00", "02 13:00",
                Map.of("attendanceTypeId", sick.getId().toString(), "comment", "flu")));
        assertEquals(bar.getId().toString(), absence.get("departmentId").asText());

        // Each refusal gives 409, not 400: a missing start, Boris in the cafe, and Anna in a
        // department she is not assigned to.
        assertEquals(409, create("attendance", attendance(anna, cafe, null, "01 10:00", Map.of())));
        assertEquals(409, create("attendance", attendance(boris, cafe, "03 09:00", "03 10:00", Map.of())));
        assertEquals(409, create("attendance", attendance(anna, other, "03 09:00", "03 10:00", Map.of())));
        // 12:00 to 18:00 overlaps the 09:00 to 17:00 entry already stored for Anna on March 1, so
        // the body must mention "intersects".
        conflict(call("POST", "employees/attendance/create", attendance(anna, cafe, "01 12:00", "01 18:00", Map.of())), "intersects");
        // An update carrying no id is refused.
        assertEquals(409, call("POST", "employees/attendance/update", attendance(anna, cafe, "01 09:00", "01 18:00", Map.of())).statusCode());

        // Same entry (its id is added to the map), now ending at 18:00 instead of 17:00.
        Map<String, Object> longer = attendance(anna, cafe, "01 09:00", "01 18:00", Map.of("attendanceType", "W", "id", work.get("id").asText()));
        JsonNode updated = json("POST", "employees/attendance/update", longer);
        assertEquals(time("01 18:00").getTime(), updated.get("dateTo").longValue());
        assertTrue(updated.hasNonNull("modified"));
        String workId = work.get("id").asText();
        // Both transactions are linked to the work entry. Its payment details then show 540
        // regular minutes (09:00 to 18:00 is 9 × 60), 2700 as the regular sum and the 100 penalty
        // as other payments.
        pay(TransactionType.TARIFF_HOUR, 2700, em.get(EmployeeIntervalEntry.class, Guid.parseUUID(workId)));
        pay(TransactionType.PENALTY, 100, em.get(EmployeeIntervalEntry.class, Guid.parseUUID(workId)));

        String attendance = "employees/attendance";
        assertEquals(2, get(attendance + PERIOD).size());
        assertEquals(1, get(attendance + "?from=2024-03-01&to=2024-03-01").size());
        assertEquals(2, get(attendance + "/byEmployee/" + anna.getId() + PERIOD).size());
        // C1 holds only the work entry, because the absence was moved to the bar.
        assertEquals(workId, get(attendance + "/byDepartment/C1" + PERIOD).get(0).get("id").asText());
        assertEquals("flu", get(attendance + "/department/" + bar.getId() + PERIOD).get(0).get("comment").asText());
        assertEquals(1, get(attendance + "/byDepartment/B1/byEmployee/" + anna.getId() + PERIOD).size());
        assertEquals(0, get(attendance + "/department/" + cafe.getId() + "/byEmployee/" + boris.getId() + PERIOD).size());
        // The work entry was updated after the absence was created, and from the absence's
        // revision on it is the first listed.
        assertEquals(workId, get(attendance + PERIOD + "&revisionFrom=" + revisionOf(absence.get("id").asText())).get(0).get("id").asText());
        // An unknown department code is answered with 409.
        assertEquals(409, call("GET", attendance + "/byDepartment/Z9" + PERIOD, null).statusCode());
        JsonNode paid = get(attendance + "/byDepartment/C1" + PERIOD + "&withPaymentDetails=true").get(0).get("paymentDetails");
        assertEquals(List.of(540, 2700, 100), List.of(paid.get("regularPayedMinutes").intValue(), paid.get("regularPaymentSum").intValue(),
                paid.get("otherPaymentsSum").intValue()));

        // Sorted codes of the live types; the deleted X is left out.
        assertEquals(List.of("S", "W"), codes(get(attendance + "/types")));
        assertEquals(3, get(attendance + "/types?includeDeleted=true").size());

        // The DELETE answer carries the removed entry, comment included.
        assertEquals("flu", json("DELETE", attendance + "/byId/" + absence.get("id").asText(), null).get("comment").asText());
        assertEquals(1, get(attendance + PERIOD).size());
        // A malformed id gives 400, while a well-formed but unknown id gives 409, as the schedule
        // test shows.
        assertEquals(400, call("DELETE", attendance + "/byId/not-an-id", null).statusCode());
    }

    @Test
    void schedulesAreCreatedListedUpdatedAndDeleted() {
        // The type is given by its code. The answer echoes that code and the 30 non-paid minutes.
        JsonNode day = json("POST", "employees/schedule/create", schedule(anna, cafe, "10 09:00", "10 17:00", Map.of("scheduleTypeCode", "D", "nonPaidMinutes", 30)));
        assertEquals(List.of("D", "30"), List.of(day.get("scheduleTypeCode").asText(), day.get("nonPaidMinutes").asText()));
        // Boris's night shift runs from 21:00 on March 10 to 05:00 on March 11, with its type
        // given by id.
        json("POST", "employees/schedule/create", schedule(boris, bar, "10 21:00", "11 05:00", Map.of("scheduleTypeId", night.getId().toString())));

        // A schedule missing its start, and one missing its end, are each refused with 409.
        assertEquals(409, create("schedule", schedule(anna, cafe, null, "10 17:00", Map.of("scheduleTypeCode", "D"))));
        assertEquals(409, create("schedule", schedule(anna, cafe, "10 09:00", null, Map.of("scheduleTypeCode", "D"))));
        // The schedule helper always adds the waiter role, so removing it here tests that a
        // schedule needs a role.
        Map<String, Object> noRole = schedule(anna, cafe, "12 09:00", "12 17:00", Map.of("scheduleTypeCode", "D"));
        noRole.remove("roleId");
        assertEquals(409, create("schedule", noRole));
        // Q matches no schedule type.
        assertEquals(409, create("schedule", schedule(anna, cafe, "12 09:00", "12 17:00", Map.of("scheduleTypeCode", "Q"))));
        conflict(call("POST", "employees/schedule/create", schedule(anna, cafe, "12 09:00", "12 17:00", Map.of("scheduleTypeCode", "L"))), "Too many");
        assertEquals(409, create("schedule", schedule(anna, other, "12 09:00", "12 17:00", Map.of("scheduleTypeCode", "D"))));
        assertEquals(409, call("POST", "employees/schedule/update", schedule(anna, cafe, "12 09:00", "12 17:00", Map.of("scheduleTypeCode", "D"))).statusCode());

        String dayId = day.get("id").asText();
        // The update keeps the times and raises the non-paid minutes from 30 to 60.
        JsonNode updated = json("POST", "employees/schedule/update", schedule(anna, cafe, "10 09:00", "10 17:00",
                Map.of("scheduleTypeCode", "D", "nonPaidMinutes", 60, "id", dayId)));
        assertEquals(60, updated.get("nonPaidMinutes").intValue());
        // The attendance starts an hour before the shift and ends an hour before it, which sets
        // the worked part of the shift used by the payment details.
        json("POST", "employees/attendance/create", attendance(anna, cafe, "10 08:00", "10 16:00", Map.of("attendanceType", "W")));
        // Unlike in the attendance test, the 2000 is linked to the schedule entry itself.
        pay(TransactionType.TARIFF_HOUR, 2000, em.get(EmployeeIntervalEntry.class, Guid.parseUUID(dayId)));

        String schedule = "employees/schedule";
        String period = "?from=2024-03-10&to=2024-03-10";
        // March 10 holds Anna's day shift and Boris's night shift, which starts that day.
        assertEquals(2, get(schedule + period).size());
        // Every creation tried on March 12 was refused, so nothing is listed.
        assertEquals(0, get(schedule + "?from=2024-03-12&to=2024-03-12").size());
        assertEquals(dayId, get(schedule + "/byEmployee/" + anna.getId() + period).get(0).get("id").asText());
        assertEquals("N", get(schedule + "/byDepartment/B1" + period).get(0).get("scheduleTypeCode").asText());
        assertEquals(1, get(schedule + "/department/" + cafe.getId() + period).size());
        // Anna's shift is in the cafe, so the bar holds none of hers.
        assertEquals(0, get(schedule + "/byDepartment/B1/byEmployee/" + anna.getId() + period).size());
        assertEquals(1, get(schedule + "/department/" + bar.getId() + "/byEmployee/" + boris.getId() + period).size());
        // worked 09:00 to 16:00 of the shift, less its 60 non-paid minutes
        JsonNode paid = get(schedule + "/byDepartment/C1" + period + "&withPaymentDetails=true").get(0).get("paymentDetails");
        assertEquals(List.of(360, 2000), List.of(paid.get("regularPayedMinutes").intValue(), paid.get("regularPaymentSum").intValue()));

        // Both L types are listed, and no schedule type was deleted.
        assertEquals(List.of("D", "L", "L", "N"), codes(get(schedule + "/types")));

        assertEquals(dayId, json("DELETE", schedule + "/byId/" + dayId, null).get("id").asText());
        assertEquals(1, get(schedule + period).size());
        // A random but well-formed id is answered with 409.
        assertEquals(409, call("DELETE", schedule + "/byId/" + UUID.randomUUID(), null).statusCode());
    }

    /**
     * The extra fields are copied into a mutable HashMap, so callers can later add or remove keys,
     * as the role removal does. A null start or end leaves its key out entirely, which is how the
     * refusal cases send a missing time.
     */
    private static Map<String, Object> attendance(User employee, Department department, String from, String to, Map<String, Object> more) {
        Map<String, Object> dto = new HashMap<>(more);
        dto.put("employeeId", employee.getId().toString());
        dto.put("departmentId", department.getId().toString());
        if (from != null) {
            dto.put("dateFrom", time(from).getTime());
        }
        if (to != null) {
            dto.put("dateTo", time(to).getTime());
        }
        return dto;
    }

    /**
     * Same map as for an attendance, plus the waiter role that schedules require.
     */
    private static Map<String, Object> schedule(User employee, Department department, String from, String to, Map<String, Object> more) {
        Map<String, Object> dto = attendance(employee, department, from, to, more);
        dto.put("roleId", waiter.getId().toString());
        return dto;
    }

    /**
     * The body is passed as the failure message, so a mismatch shows what the server answered.
     */
    private static void conflict(HttpResponse<String> response, String message) {
        assertEquals(409, response.statusCode());
        assertTrue(response.body().contains(message), response.body());
    }

    /**
     * Returns only the status code, for checks that expect a refusal.
     */
    private static int create(String kind, Map<String, Object> dto) {
        return call("POST", "employees/" + kind + "/create", dto).statusCode();
    }

    /**
     * A time of March 2024: "dd HH:mm".
     */
    private static Date time(String dayAndTime) {
        // Splits on a space or a colon: "01 09:00" gives 1, 9 and 0, that is March 1, 2024 at
        // 09:00 in the JVM's default zone.
        String[] parts = dayAndTime.split("[ :]");
        return Date.from(LocalDateTime.of(2024, 3, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                .atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The transaction is dated at the entry's start, booked in the entry's department and linked
     * to the entry, which is what ties it to that entry's payment details.
     */
    private static void pay(TransactionType type, int sum, EmployeeIntervalEntry entry) {
        em.save(new CounteragentTransaction(type, entry.getDateFrom(), entry.getDepartment(), Guid.next(), BigDecimal.valueOf(sum), entry));
    }

    /**
     * Reads the stored entity by its string id and returns its current revision.
     */
    private static int revisionOf(String id) {
        return em.get(Guid.parseUUID(id)).getRevision();
    }

    /**
     * findValuesAsText collects every "code" field anywhere in the tree. Sorting the codes makes
     * the checks independent of the order of the answer.
     */
    private static List<String> codes(JsonNode list) {
        return list.findValuesAsText("code").stream().sorted().toList();
    }

    /**
     * The department is saved once on creation and saved again after its code is set.
     */
    private static Department department(String name, String code) {
        Department department = saved(new Department(Guid.next(), name));
        department.setCode(code);
        department.save();
        return department;
    }

    /**
     * Saves and returns the same entity, so creation and saving fit in one expression.
     */
    private static <T extends CachedEntity> T saved(T entity) {
        entity.save();
        return entity;
    }
}
