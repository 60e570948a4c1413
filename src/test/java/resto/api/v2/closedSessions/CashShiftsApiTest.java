/*
 * Writes cash session events and accounting transactions as raw rows, then reads them through the
 * list, by-id, payment and document endpoints, and saves edited closed-session documents back.
 * start() saves a hall group, two users, three accounts (one deleted at once) and a store in one
 * transaction, and the tests only read these fields. Each test makes its own sessions on its own
 * days, so their rows do not mix. The second test edits one document JSON in place across several
 * saves, so each save carries every earlier edit.
 */
package resto.api.v2.closedSessions;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.Account;
import resto.back.accounting.AccountType;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.config.Group;
import resto.config.GroupServiceMode;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSessionProperties;
import resto.front.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.insert;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;

/**
 * The cash shifts of v2/cashshifts and the closed sessions of v1 closeSession/list, over sessions and transactions
 * written as the front writes them, straight into their tables.
 */
class CashShiftsApiTest {

    private static EntityManager em;
    private static Department department;
    private static Group hall;
    private static User manager;
    private static User waiter;
    private static Account acquiring;
    private static Account staff;
    /**
     * Deleted right after saving, so the document check reports it as ACCOUNT_DELETED.
     */
    private static Account closedAccount;
    /**
     * A store, set as an item's account to draw INVENTORY_ASSETS_TYPE_NOT_ALLOWED.
     */
    private static Store kitchen;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        em = RestoServiceLocator.get(EntityManager.class);
        department = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            hall = saved(new Group(Guid.next(), "Hall", department, GroupServiceMode.TABLE_SERVICE));
            manager = saved(new User(Guid.next()));
            waiter = saved(new User(Guid.next()));
            acquiring = saved(new Account(Guid.next(), "Acquiring", "57"));
            staff = saved(new Account(Guid.next(), "Staff", "70", AccountType.EMPLOYEES_SETTLEMENTS));
            closedAccount = saved(new Account(Guid.next(), "Closed", "99"));
            // Deleted in the same transaction it was saved in.
            em.delete(closedAccount);
            kitchen = saved(new Store(Guid.next(), "Kitchen", "K", department));
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void closedSessionsAreListedByPeriodAndCashShiftsByOpeningDate() {
        CafeSessionProperties closed = session(1);
        CafeSessionProperties open = session(2);
        Guid closedEvent = event(closed, "2024-04-01 09:00", "2024-04-01 21:00");
        // No close time, so event() dates the row by its open time and leaves its status null.
        Guid openEvent = event(open, "2024-04-02 09:00", null);

        // closeSession/list takes ISO dates and lists both events in date order.
        JsonNode sessions = read(get("closeSession/list.json?dateFrom=2024-04-01&dateTo=2024-04-03"));
        assertEquals(List.of(closedEvent.format(), openEvent.format()), values(sessions, "id"));
        // The closed event is UNACCEPTED with the 150 cash sales that every event() row carries.
        assertEquals(List.of("UNACCEPTED", "150"), List.of(sessions.get(0).get("sessionStatus").asText(),
                sessions.get(0).get("salesCash").decimalValue().stripTrailingZeros().toPlainString()));
        // With only dateTo given, the open event of the second day is left out.
        assertEquals(List.of(closedEvent.format()), values(read(get("closeSession/list.json?dateTo=2024-04-02")), "id"));
        // A dd.MM.yyyy date answers 500 here.
        assertEquals(500, get("closeSession/list.json?dateFrom=01.04.2024").statusCode());

        // The status is appended per call, and its case does not matter ("any", "ANY",
        // "Unaccepted").
        String days = "v2/cashshifts/list?openDateFrom=2024-04-01&openDateTo=2024-04-02&status=";
        assertEquals(List.of(closed.getId().format(), open.getId().format()), values(read(get(days + "any")), "id"));
        assertEquals(List.of(open.getId().format()), values(read(get(days + "OPEN")), "id"));
        assertEquals(List.of(closed.getId().format()), values(read(get(days + "Unaccepted&groupId=" + hall.getId())), "id"));
        // Narrowing the range to the first day keeps only the closed shift.
        assertEquals(List.of(closed.getId().format()), values(read(get(days.replace("04-02", "04-01") + "ANY")), "id"));
        assertEquals(List.of(), values(read(get(days + "ANY&departmentId=" + Guid.next())), "id"));
        // An unknown status answers 409.
        assertEquals(409, get(days + "lost").statusCode());

        JsonNode shift = read(get("v2/cashshifts/byId/" + closed.getId()));
        // Taken from the event row: session number 1, register 3, status and manager.
        assertEquals(List.of("1", "3", "UNACCEPTED", manager.getId().format()), List.of(shift.get("sessionNumber").asText(),
                shift.get("cashRegNumber").asText(), shift.get("sessionStatus").asText(), shift.get("managerId").asText()));
        assertEquals(409, get("v2/cashshifts/byId/" + Guid.next()).statusCode());
    }

    @Test
    void closedSessionDocumentShowsPaymentsAndItsSaveAcceptsTheShift() {
        // Card 100 into acquiring, pay-out 30 to staff for the waiter, and pay-in 50 from
        // acquiring.
        CafeSessionProperties session = session(7);
        event(session, "2024-05-01 09:00", "2024-05-01 22:00");
        Guid card = transaction(session, "CARD", "100", "to", acquiring, null);
        Guid payOut = transaction(session, "PAY_OUT", "30", "to", staff, waiter);
        Guid payIn = transaction(session, "PAY_IN", "50", "from", acquiring, null);

        // hideAccepted is required (409 without it), and the payments fall into cashless, pay-in
        // and pay-out groups.
        JsonNode payments = read(get("v2/cashshifts/payments/list/" + session.getId() + "?hideAccepted=true"));
        assertEquals(List.of(List.of(card.format()), List.of(payIn.format()), List.of(payOut.format())),
                List.of(payments(payments, "cashlessRecords"), payments(payments, "payInRecords"), payments(payments, "payOutsRecords")));
        // For the pay-in, the edited account is its from account.
        assertEquals(acquiring.getId().format(), payments.get("payInRecords").get(0).get("editedPayAccountId").asText());
        assertEquals(409, get("v2/cashshifts/payments/list/" + session.getId()).statusCode());

        ObjectNode document = (ObjectNode) read(get("v2/cashshifts/closedSessionDocument/" + session.getId()));
        // Items follow the insert order of the transactions.
        assertEquals(List.of(card.format(), payOut.format(), payIn.format()), values(document.get("items"), "transactionId"));
        assertEquals(department.getId().format(), document.get("departmentId").asText());
        assertEquals(409, get("v2/cashshifts/closedSessionDocument/" + Guid.next()).statusCode());

        // The first save is refused: the shortage account is deleted, the card gets a store as
        // account, and the pay-out loses its counteragent.
        document.put("accountShortageId", closedAccount.getId().toString()).put("accountSurplusId", acquiring.getId().toString())
                .put("counteragentShortageId", waiter.getId().toString()).put("counteragentSurplusId", waiter.getId().toString());
        item(document, payOut).remove("counteragentOverrideId");
        item(document, card).put("accountOverrideId", kitchen.getId().toString());
        // The ERROR result holds document errors with value and code, and item errors whose first
        // code values() reads.
        JsonNode refused = read(postJson("v2/cashshifts/save", document));
        assertEquals("ERROR", refused.get("importResult").asText());
        assertEquals("[{\"value\":\"" + closedAccount.getId() + "\",\"code\":\"ACCOUNT_DELETED\"}]",
                refused.get("errors").get("documentError").toString());
        assertEquals(List.of("INVENTORY_ASSETS_TYPE_NOT_ALLOWED", "COUNTERAGENT_MISSED_FOR_ACCOUNT"), values(refused.get("errors")
                .get("itemError"), "error"));

        // The second save fixes all three and sets real sums and statuses per item.
        document.put("accountShortageId", staff.getId().toString());
        item(document, payOut).put("counteragentOverrideId", waiter.getId().toString()).put("sumReal", 25).put("status", "ACCEPTED");
        item(document, card).put("accountOverrideId", acquiring.getId().toString()).put("sumReal", 95).put("status", "ACCEPTED");
        item(document, payIn).put("status", "HASWARNINGS").put("comment", "Change");
        JsonNode saved = read(postJson("v2/cashshifts/save", document));
        // One item left with warnings makes the document HASWARNINGS, and the shift is then listed
        // under that status.
        assertEquals(List.of("SUCCESS", "HASWARNINGS"), List.of(saved.get("importResult").asText(), saved.get("status").asText()));
        assertEquals(List.of("95", "30", "50"), values(saved.get("document").get("items"), "sumReal"));
        assertEquals(List.of(session.getId().format()), values(read(get("v2/cashshifts/list?openDateFrom=2024-05-01&openDateTo"
                + "=2024-05-01&status=HASWARNINGS")), "id"));

        // Accepting the last item makes the document ACCEPTED, so hideAccepted=true then hides all
        // three payments.
        item(document, payIn).put("status", "ACCEPTED");
        assertEquals("ACCEPTED", read(postJson("v2/cashshifts/save", document)).get("status").asText());
        payments = read(get("v2/cashshifts/payments/list/" + session.getId() + "?hideAccepted=true"));
        assertEquals(List.of(List.of(), List.of(), List.of()), List.of(payments(payments, "cashlessRecords"),
                payments(payments, "payInRecords"), payments(payments, "payOutsRecords")));
        // hideAccepted=false still shows them, the card with the real sum 95 saved earlier.
        assertEquals("95", read(get("v2/cashshifts/payments/list/" + session.getId() + "?hideAccepted=false"))
                .get("cashlessRecords").get(0).get("actualSum").decimalValue().stripTrailingZeros().toPlainString());
        JsonNode shift = read(get("v2/cashshifts/byId/" + session.getId()));
        assertEquals("ACCEPTED", shift.get("sessionStatus").asText());

        ((ArrayNode) document.get("items")).remove(0);
        // Dropping an item answers 409, and so does pointing the document at an unknown session.
        assertEquals(409, postJson("v2/cashshifts/save", document).statusCode());
        ((ObjectNode) document.get("session")).put("sessionId", Guid.next().toString());
        assertEquals(409, postJson("v2/cashshifts/save", document).statusCode());
    }

    private static <T extends CachedEntity> T saved(T entity) {
        // Returns the entity it saved so creation and assignment fit in one expression.
        entity.save();
        return entity;
    }

    private static CafeSessionProperties session(int number) {
        // The session belongs to the hall group, which the groupId filter matches.
        return saved(new CafeSessionProperties(Guid.next(), hall, number));
    }

    private static Guid event(CafeSessionProperties session, String opened, String closed) {
        Guid id = Guid.next();
        // The date is the close time, or the open time when closed is null, and the status is null
        // while open. Register 3, manager and cash sales 150 are the same for every event.
        insert("closesessionevent", "id", id, "revision", 1, "date", closed == null ? opened : closed, "session_id", session.getId(),
                "sessionNumber", session.getNumber(), "cashRegNumber", 3, "openDate", opened, "closeDate", closed,
                "sessionStatus", closed == null ? null : "UNACCEPTED", "manager", manager.getId(), "salesCash", 150);
        return id;
    }

    /**
     * A transaction of the session between the cash register and the account, on the side given.
     */
    private static Guid transaction(CafeSessionProperties session, String type, String sum, String side, Account account, User counteragent) {
        Guid id = Guid.next();
        // side is "to" or "from" and picks the account and counteragent columns; all transactions
        // share one timestamp.
        insert("accountingtransaction", "id", id, "date", "2024-05-01 12:00", "type", type, "dtype", "AccountingTransaction",
                "department", department.getId(), "sum", sum, "revision", 1, "session_id", session.getId(), side + "_account",
                account.getId(), side + "_counteragent", counteragent == null ? null : counteragent.getId());
        return id;
    }

    private static ObjectNode item(JsonNode document, Guid transaction) {
        // Finds the transaction's item inside the document so it can be edited in place, failing
        // the test when it is absent.
        for (JsonNode item : document.get("items")) {
            if (item.get("transactionId").asText().equals(transaction.format())) {
                return (ObjectNode) item;
            }
        }
        throw new AssertionError(transaction);
    }

    private static List<String> values(JsonNode list, String field) {
        List<String> values = new ArrayList<>();
        // An array gives its first element's code, as in the error lists; a number is stripped of
        // trailing zeros; anything else is read as text.
        list.forEach(item -> values.add(item.get(field).isArray() ? item.get(field).get(0).get("code").asText()
                : item.get(field).isNumber() ? item.get(field).decimalValue().stripTrailingZeros().toPlainString() : item.get(field).asText()));
        return values;
    }

    private static List<String> payments(JsonNode payments, String group) {
        List<String> ids = new ArrayList<>();
        // Ids of the records in one payment group, read from each record's info.
        payments.get(group).forEach(record -> ids.add(record.get("info").get("id").asText()));
        return ids;
    }
}
