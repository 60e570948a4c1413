/*
 * Adds accounting transactions as XML through trans/add and reads them back as JSON through the
 * form-posted trans/list and trans/list/byIds. start() saves a department-less node and a
 * department node, and stores last revisions for both directions in the replication state before
 * any transaction is added. The single test adds three transactions, then filters them by period,
 * department, type and id. Both ids overloads turn the answer and the expected Guids into sorted
 * strings for comparison.
 */
package resto.api.v1.transaction;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.replication.ReplicationState;
import resto.replication.ServerNode;
import resto.replication.SourceTargetPair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

class TransactionApiServiceTest {

    /**
     * Fixed at class load so the XML sent and the assertions name the same transactions.
     */
    private static final Guid PAY_IN = Guid.next();
    private static final Guid CARD = Guid.next();
    private static final Guid LATER = Guid.next();
    private static Department department;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        department = em.getAll(Department.class).iterator().next();
        // One node has no department; the other is tied to the test department.
        ServerNode chain = new ServerNode(Guid.next(), true, null);
        ServerNode rms = new ServerNode(Guid.next(), false, department);
        em.runTransacted(() -> {
            chain.save();
            rms.save();
            ReplicationState state = em.getSingleton(ReplicationState.class);
            // updating() comes before the singleton is changed, and update() saves it.
            em.updating(state);
            // Last revision per source-target pair: 7 in one direction, 3 in the other.
            state.getLastRevisions().put(new SourceTargetPair(chain, rms), 7);
            state.getLastRevisions().put(new SourceTargetPair(rms, chain), 3);
            state.update();
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void addedTransactionsAreListedByPeriodDepartmentTypeAndIds() {
        // PAY_IN and CARD fall in the first three days; LATER, a second CARD, falls after them.
        HttpResponse<String> added = post("add", "application/xml", "<transactionListDto>"
                + transaction(PAY_IN, "PAY_IN", "2024-03-01", "50") + transaction(CARD, "CARD", "2024-03-02", "120.5")
                + transaction(LATER, "CARD", "2024-03-05", "7") + "</transactionListDto>");
        assertEquals(200, added.statusCode(), added.body());
        // Re-adding CARD's id answers 409, and an empty list answers 500.
        assertEquals(409, post("add", "application/xml", "<transactionListDto>" + transaction(CARD, "CARD", "2024-03-02", "1")
                + "</transactionListDto>").statusCode());
        assertEquals(500, post("add", "application/xml", "<transactionListDto/>").statusCode());

        // "*" matches any type; the three-day range leaves LATER out.
        assertEquals(ids(PAY_IN, CARD), ids(list("list", period("01.03.2024", "03.03.2024") + "&transaction_type=*")));
        JsonNode card = list("list/byIds", "transaction_ids=" + CARD).get(0);
        // CARD as stored; stripping zeros makes a sum such as 120.50 read 120.5.
        assertEquals(List.of("6", "120.5", "CARD"), List.of(card.get("revision").asText(),
                card.get("sum").decimalValue().stripTrailingZeros().toPlainString(), card.get("type").asText()));
        assertEquals(ids(CARD), ids(list("list", period("01.03.2024", "03.03.2024") + "&transaction_type=CARD")));
        // A range whose ends are both CARD's day returns nothing; if "list" is missing, ids gets
        // null and returns an empty list.
        assertEquals(ids(), ids(list("list", period("02.03.2024", "02.03.2024") + "&transaction_type=*")));
        // An unknown id among those asked is skipped.
        assertEquals(ids(PAY_IN, LATER),
                ids(list("list/byIds", "transaction_ids=" + PAY_IN + "&transaction_ids=" + LATER + "&transaction_ids=" + Guid.next())));
        // An ISO dateFrom answers 500.
        assertEquals(500, post("list", "application/x-www-form-urlencoded", period("2024-03-01", "03.03.2024")).statusCode());
    }

    private static String transaction(Guid id, String type, String day, String sum) {
        // Dated and modified at 10:00 of the given day, in the test department.
        return "<list><id>" + id + "</id><date>" + day + "T10:00:00</date><modified>" + day + "T10:00:00</modified><type>" + type
                + "</type><dtype>AccountingTransaction</dtype><department>" + department.getId() + "</department><sum>" + sum
                + "</sum></list>";
    }

    private static String period(String from, String to) {
        return "dateFrom=" + from + "&dateTo=" + to + "&department=" + department.getId();
    }

    private static HttpResponse<String> post(String path, String contentType, String body) {
        return send(request("trans/" + path).POST(HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", contentType)
                .header("Accept", "application/json"));
    }

    private static JsonNode list(String path, String form) {
        // Returns the "list" field of the JSON answer, or null when the field is missing.
        return read(post(path, "application/x-www-form-urlencoded", form)).get("list");
    }

    private static List<String> ids(JsonNode list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            list.forEach(transaction -> ids.add(transaction.get("id").asText()));
        }
        ids.sort(null);
        return ids;
    }

    private static List<String> ids(Guid... ids) {
        // format() gives the text the JSON ids carry, and the sort matches ids(JsonNode).
        return Arrays.stream(ids).map(Guid::format).sorted().collect(Collectors.toList());
    }
}
