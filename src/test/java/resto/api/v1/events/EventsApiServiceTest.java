/*
 * Tests the events journal endpoints, which take and return XML, under the permission to view the
 * transactions journal. start gives the first department the code D1 and saves an employee whose
 * id fills the user attributes of events. The first test adds two events on June 1, 2024, checks
 * the refused batches, and reads the journal by time, revision, event type and order number. The
 * second test reads the metadata groups and lists sessions inserted directly into the session
 * table in July. The helpers build the XML by string concatenation and count tag occurrences.
 */
package resto.api.v1.events;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.insert;

class EventsApiServiceTest {

    private static User cashier;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_VIEW_TRANSACTIONS_JOURNAL);
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Uses whichever department the entity manager returns first, as its code is what the
        // departmentId element of an event refers to.
        Department department = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            // The department is marked as being updated before it is changed; the change and
            // update run in the same transaction.
            em.updating(department);
            department.setCode("D1");
            department.update();
            cashier = new User(Guid.next());
            cashier.setEmployee(true);
            cashier.save();
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void addedEventsAreInTheJournalByTimeRevisionTypeAndOrder() {
        // The order is numbered 12; the order-number queries below find this event by that number.
        String orderClosed = event("orderClosed", "12:00", "<departmentId>D1</departmentId>" + attribute("orderNum", "java.math.BigDecimal", "12")
                + attribute("sum", "java.math.BigDecimal", "250.50") + attribute("waiter", "resto.front.User", cashier.getId().toString()));
        // A Boolean given as "1" is accepted and returned unchanged in the answer.
        String drawerOpened = event("cashDrawerOpened", "13:00", attribute("cashier", "resto.front.User", cashier.getId().toString())
                + attribute("comment", "java.lang.String", "Change") + attribute("refund", "java.lang.Boolean", "1"));
        String added = add(orderClosed + drawerOpened);
        assertEquals(2, count(added, "<event>"));
        assertTrue(added.contains("<value>250.50</value>") && added.contains("<departmentId>D1</departmentId>")
                && added.contains("<type>java.lang.Boolean</type><value>1</value>"), added);

        // None of these four batches is stored: the journal read afterwards still holds only the
        // two events added above.
        assertEquals(409, post("events/add", "<eventsList>" + drawerOpened + event("orderClosed", "14:00",
                attribute("orderNum", "java.math.BigDecimal", "13")) + "</eventsList>").statusCode());
        assertEquals(409, post("events/add", "<eventsList>" + event("cashDrawerOpened", "14:00",
                attribute("cashier", "resto.front.User", Guid.next().toString())) + "</eventsList>").statusCode());
        assertEquals(409, post("events/add", "<eventsList>" + event("cashDrawerOpened", "14:00", attribute("cashier", "java.lang.String",
                "Ann") + attribute("refund", "java.lang.Boolean", "2")) + "</eventsList>").statusCode());
        assertEquals(409, post("events/add", "<eventsList>" + event("", "14:00", "") + "</eventsList>").statusCode());

        String journal = get("events?from_time=2024-06-01T00:00:00.000&from_rev=0").body();
        assertEquals(2, count(journal, "<event>"));
        // The greedy leading .* makes the capture the last revision in the body. Asking from that
        // revision returns no events.
        String revision = journal.replaceAll("(?s).*<revision>(\\d+)</revision>.*", "$1");
        assertEquals(0, count(get("events?from_time=2024-06-01T00:00:00.000&from_rev=" + revision).body(), "<event>"));
        // Ending at 12:30 keeps the 12:00 orderClosed and drops the 13:00 cashDrawerOpened.
        assertEquals(1, count(get("events?from_time=2024-06-01T00:00:00.000&to_time=2024-06-01T12:30:00.000").body(), "<event>"));
        // The POST body filters the journal by event type.
        assertEquals(1, count(post("events?from_time=2024-06-01T00:00:00.000", "<eventsRequestData><events><event>cashDrawerOpened"
                + "</event></events></eventsRequestData>").body(), "<type>cashDrawerOpened</type>"));
        String byOrder = "<eventsRequestData><orderNums><orderNum>12</orderNum></orderNums></eventsRequestData>";
        assertEquals(1, count(post("events?from_time=2024-06-01T00:00:00.000", byOrder).body(), "<type>orderClosed</type>"));
        // Order 13 was only in a refused batch, so nothing is found for it.
        assertEquals(0, count(post("events?from_time=2024-06-01T00:00:00.000", byOrder.replace("12", "13")).body(), "<event>"));
    }

    @Test
    void metadataListsTheGroupsOfEventTypesAndSessionsAreListedByOperationDay() {
        // Two event-type groups exist in all; filtering by cashDrawerOpened leaves the single cash
        // group, whose severity is WARNING.
        assertEquals(2, count(get("events/metadata").body(), "<group>"));
        String cash = post("events/metadata", "<eventsRequestData><events><event>cashDrawerOpened</event></events></eventsRequestData>").body();
        assertEquals(1, count(cash, "<group>"));
        assertTrue(cash.contains("<id>cash</id>") && cash.contains("<severity>WARNING</severity>"), cash);

        Guid first = session("2024-07-01 09:00", 1);
        Guid second = session("2024-07-02 09:00", 2);
        // Opened on July 4, after the July 3 end of the query, so only the first two sessions are
        // listed.
        session("2024-07-04 09:00", 3);
        String sessions = get("events/sessions?from_time=2024-07-01T00:00:00.000&to_time=2024-07-03T00:00:00.000").body();
        assertEquals(2, count(sessions, "<session>"));
        assertTrue(sessions.contains("<sessionId>" + first + "</sessionId>") && sessions.contains("<sessionId>" + second + "</sessionId>"),
                sessions);
    }

    /**
     * Inserts a closed-session row directly, with the opening time used for both date and openDate
     * and the saved employee as manager. It returns the session id, which differs from the row's
     * own id.
     */
    private static Guid session(String opened, int number) {
        Guid id = Guid.next();
        insert("closesessionevent", "id", Guid.next(), "revision", 1, "date", opened, "session_id", id, "sessionNumber", number,
                "cashRegNumber", 1, "openDate", opened, "manager", cashier.getId());
        return id;
    }

    /**
     * Every event is dated June 1, 2024; only the time of day varies.
     */
    private static String event(String type, String time, String content) {
        return "<event><type>" + type + "</type><date>2024-06-01T" + time + ":00</date>" + content + "</event>";
    }

    private static String attribute(String name, String type, String value) {
        return "<attribute><name>" + name + "</name><type>" + type + "</type><value>" + value + "</value></attribute>";
    }

    private static String add(String events) {
        HttpResponse<String> response = post("events/add", "<eventsList>" + events + "</eventsList>");
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static HttpResponse<String> post(String path, String xml) {
        return ApiTestServer.post(path, "application/xml", xml);
    }

    /**
     * The part is used as a regular expression, and the tags passed contain no special characters.
     * With a limit of -1 trailing empty pieces are kept, so "a<event>b<event>" splits into 3
     * pieces and counts 2.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
