/*
 * Drives the EGAIS exchange end to end against a UTM server started once for the class, with two
 * departments on FSRAR ids D1 and D2 and stock registered for D1. Each test either saves documents
 * as waiting to be sent through save or posts raw XML as another UTM client through post. It then
 * runs one or more exchange rounds and checks statuses, directories, balances and the marks
 * report. Static fields, UTM stock and the database are shared by all tests, so invoice identities
 * such as INV-1 or INV-R must stay unique, and tests that need fresh stock add it under their own
 * form B ids.
 */
package resto.external.egais.transfer;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import egais.utm.UtmStandIn;
import egais.utm.Xml;
import resto.api.ApiTestServer;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.model.EgaisActType;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisDocument;
import resto.external.egais.model.EgaisDocumentStatus;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.EgaisOrganization;
import resto.external.egais.model.EgaisProduct;
import resto.external.egais.model.EgaisProductInfo;
import resto.external.egais.model.EgaisRegister;
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentItem;
import resto.external.egais.model.balance.EgaisBalanceDocumentStatus;
import resto.external.egais.model.balance.EgaisBalanceDocumentType;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.model.entities.EgaisQueryResendInvoice;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;
import resto.external.egais.model.markinfo.EgaisMarkDocument;
import resto.external.egais.model.markinfo.EgaisMarkFix;
import resto.external.egais.model.markinfo.EgaisMarkItem;
import resto.external.egais.model.markinfo.EgaisMarkUnFix;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;
import resto.external.egais.model.repeal.EgaisRequestRepeal;
import resto.external.egais.model.shop.EgaisShopDocument;
import resto.external.egais.model.shop.EgaisShopIncoming;
import resto.external.egais.model.shop.EgaisShopItem;
import resto.external.egais.model.shop.EgaisShopTransfer;
import resto.external.egais.model.shop.EgaisShopTransferDirection;
import resto.external.egais.model.shop.EgaisShopWriteoff;
import resto.external.egais.service.EgaisUnsealService;

import static egais.utm.Xml.el;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The exchange against the UTM stand-in: two departments, each with its FSRAR id, send each other invoices, acts and
 * repeals, and send EGAIS queries and acts on their stock; each round sends what waits and processes what comes back.
 */
class EgaisExchangeTest {
    /**
     * FSRAR ids of the two departments created in setUp; STRANGER gets no department there, so a
     * document posted under it belongs to no department.
     */
    private static final String D1 = "030000000001";
    private static final String D2 = "030000000002";
    private static final String STRANGER = "030000000009";
    /**
     * Alcohol codes of the two products that setUp registers in the UTM and that product()
     * rebuilds locally.
     */
    private static final String VODKA = "0000000000000000001";
    private static final String BRANDY = "0000000000000000002";

    /**
     * Set once in setUp and shared by every test; the departments carry the FSRAR ids D1 and D2
     * and are passed to each document constructor together with them.
     */
    private static UtmStandIn utm;
    private static DepartmentEntity first;
    private static DepartmentEntity second;

    @BeforeAll
    static void setUp() {
        ApiTestServer.start();
        utm = UtmStandIn.start();
        // The UTM URL is published under this property before any exchange runs and is cleared
        // again in tearDown.
        System.setProperty("egais-utm-url", utm.getUrl());
        first = department(D1);
        second = department(D2);
        utm.addProduct(VODKA, "Vodka", "0.5000", "Packed", "40.000");
        utm.addProduct(BRANDY, "Brandy", "0.7000", "Packed", "40.000");
        utm.addOrganisation(D1, "7701000001", "First");
        utm.addOrganisation(D2, "7701000002", "Second");
        // D1's store stock: vodka under form A FA-1 and form B FB-1, 20 with marks M-1 to M-3, and
        // brandy under FA-2 and FB-2, 10 with M-4; ship always draws from these two form B ids, so
        // every shipment in every test reuses them.
        utm.addStock(D1, VODKA, "FA-1", "FB-1", "20", "M-1", "M-2", "M-3");
        utm.addStock(D1, BRANDY, "FA-2", "FB-2", "10", "M-4");
    }

    @AfterAll
    static void tearDown() {
        System.clearProperty("egais-utm-url");
        utm.close();
        ApiTestServer.stop();
    }

    /**
     * The version maps to EgaisApiVersion.values()[version - 1], so 1 is V1 rejected, 2 and 3 are
     * accepted and 4 ends in differences; only versions above 2 carry marks.
     */
    @ParameterizedTest
    @CsvSource({"1, REJECTED", "2, ACCEPTED", "3, ACCEPTED", "4, DIFFERENCES"})
    void invoicesAreSentRegisteredReceivedAndActedOn(int version, EgaisActType act) {
        EgaisIncomingInvoice incoming = ship(version, act, "INV-" + version);
        EgaisOutgoingInvoice outgoing = find(EgaisOutgoingInvoice.class, i -> i.getIdentity().equals("INV-" + version));

        assertEquals(EgaisApiVersion.values()[version - 1], incoming.getApiVersion());
        assertEquals(List.of(VODKA, BRANDY), incoming.getItems().stream().map(i -> i.getProductInfo().getAlcCode()).collect(Collectors.toList()));
        assertEquals(List.of("FA-1", "FA-2"), incoming.getItems().stream().map(EgaisInvoiceItem::getInformF1RegId).collect(Collectors.toList()));
        // The receiver gets form B ids of its own, starting with FB-0, not the shipper's FB-1 and
        // FB-2.
        assertTrue(incoming.getItems().stream().allMatch(i -> i.getInformF2RegId().startsWith("FB-0")));
        assertNotNull(outgoing.getWbRegId());
        assertEquals(outgoing.getWbRegId(), incoming.getWbRegId());
        assertEquals(D1, incoming.getShipperId());
        // invoice() adds marks only for version > 2, so versions 1 and 2 arrive with no marks on
        // the vodka item.
        assertEquals(version > 2 ? List.of("M-1", "M-2") : List.of(), incoming.getItems().get(0).getMarks());
        // Invoice status names mirror act type names, so REJECTED, ACCEPTED and DIFFERENCES map by
        // name; valueOf throws for an act type with no status of the same name.
        EgaisInvoiceStatus status = EgaisInvoiceStatus.valueOf(act.name());
        assertEquals(status, outgoing.getStatus());
        assertEquals(status, incoming.getStatus());
        if (act == EgaisActType.DIFFERENCES) {
            // ship set the vodka item's real quantity to 1 of the 2 shipped, and the shipper sees
            // that figure on item number 1.
            assertEquals(0, BigDecimal.ONE.compareTo(outgoing.findItem("1").getRealQuantity()));
            // The shipper accepts the differences by flag and CONFIRM_TO_SEND; one more round
            // turns both sides to ACCEPTED.
            outgoing.setDifferencesAccepted(true);
            outgoing.setStatus(EgaisInvoiceStatus.CONFIRM_TO_SEND);
            outgoing.update();
            exchange();
            assertEquals(EgaisInvoiceStatus.ACCEPTED, outgoing.getStatus());
            assertEquals(EgaisInvoiceStatus.ACCEPTED, incoming.getStatus());
        }
        // Marks reach the receiver's form B only when the version carries them and the act is not
        // a rejection: version 1 rejected gives an empty set, versions 3 and 4 give M-1 and M-2.
        String formB = incoming.getItems().get(0).getInformF2RegId();
        assertEquals(version > 2 && act != EgaisActType.REJECTED ? Set.of("M-1", "M-2") : Set.of(),
                EgaisUnsealService.getMarksOnBalance(formB));
    }

    @Test
    void invoicesAreRepealedAndSentAgain() {
        EgaisIncomingInvoice incoming = ship(2, EgaisActType.ACCEPTED, "INV-R");
        String wbRegId = incoming.getWbRegId();
        // The resend query and the repeal go out in the same round; the resend is answered without
        // creating a second INV-R invoice.
        EgaisQueryResendInvoice resend = save(new EgaisQueryResendInvoice(Guid.next(), D2, second, wbRegId));
        // Our repeal names the invoice as incoming on our side; D1 receives it as a repeal of its
        // outgoing invoice, with the same number R-1.
        EgaisRequestRepeal ours = new EgaisRequestRepeal(Guid.next(), D2, second, EgaisDocumentTypes.EGAIS_INCOMING_INVOICE, wbRegId, null);
        ours.setNumber("R-1");
        save(ours);
        exchange();

        assertEquals(EgaisDocumentStatus.ACCEPTED, resend.getStatus());
        assertEquals(1, all(EgaisIncomingInvoice.class).stream().filter(i -> i.getIdentity().equals("INV-R")).count());
        // The counterparty's copy is found by D1's FSRAR id and the invoice's registration id.
        EgaisRequestRepeal theirs = find(EgaisRequestRepeal.class, r -> r.getFsRarId().equals(D1) && r.getRegId().equals(wbRegId));
        assertEquals(EgaisDocumentTypes.EGAIS_OUTGOING_INVOICE, theirs.getDocumentType());
        assertEquals(EgaisDocumentStatus.RECEIVED, theirs.getStatus());
        assertEquals("R-1", theirs.getNumber());

        // Confirming and saving puts D1's answer back to TO_SEND; the next round delivers it,
        // which closes our request as REPLY_RECEIVED, confirmed, and repeals the invoice.
        theirs.setConfirmed(true);
        save(theirs);
        exchange();
        assertEquals(EgaisDocumentStatus.ACCEPTED, theirs.getStatus());
        assertEquals(EgaisDocumentStatus.REPLY_RECEIVED, ours.getStatus());
        assertEquals(Boolean.TRUE, ours.getConfirmed());
        assertEquals(EgaisInvoiceStatus.REPEALED, incoming.getStatus());
    }

    @Test
    void queriesAreAnsweredAndTheRepliesFillTheDirectories() {
        // Fresh stock under FB-3 and FB-4 keeps this test's mark checks apart from FB-1 and FB-2
        // used by ship.
        utm.addStock(D1, VODKA, "FA-3", "FB-3", "5", "M-7", "M-8");
        utm.addStock(D1, BRANDY, "FA-4", "FB-4", "3", "M-9");
        // INV-Q goes to D2 and is never acted on, so D2's query for not answered invoices has one
        // from D1 to list.
        save(invoice(2, "INV-Q", "FB-3", "FB-4"));
        // Order matters: queries.get(4) and queries.get(6) are cast below to the not answered
        // invoices query and the form A query.
        List<EgaisInternalDocument> queries = List.of(
                new EgaisQueryOrganization(Guid.next(), D1, first, EgaisApiVersion.V1, "7701000002", false),
                new EgaisQueryOrganization(Guid.next(), D1, first, EgaisApiVersion.V2, "7701000001", false),
                new EgaisQueryProduct(Guid.next(), D1, first, EgaisApiVersion.V1, VODKA),
                new EgaisQueryProduct(Guid.next(), D2, second, EgaisApiVersion.V2, BRANDY),
                new EgaisQueryNotAnsweredInvoices(Guid.next(), D2, second),
                new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-3"),
                new EgaisQueryFormA(Guid.next(), D2, second, EgaisApiVersion.V2, "FA-4"));
        queries.forEach(EgaisExchangeTest::save);
        // A mark balance request for FB-4 posted as another UTM client would; the test expects its
        // reply to fill FB-4's marks although no document here asked for it.
        post(D1, "QueryRestBCode_v2", el("ns:QueryRestBCode", el("qp:Parameters", el("qp:Parameter",
                el("qp:Name", "ФОРМА2"), el("qp:Value", "FB-4")))));
        exchange();

        // Each query names itself in the failure message through toString.
        queries.forEach(query -> assertEquals(EgaisDocumentStatus.REPLY_RECEIVED, query.getStatus(), query.toString()));
        // One organisation query per INN; the test expects the directory to hold just these two
        // INNs.
        assertEquals(Set.of("7701000001", "7701000002"), all(EgaisOrganization.class).stream().map(EgaisOrganization::getInn).collect(Collectors.toSet()));
        assertEquals("Vodka", find(EgaisProduct.class, p -> p.getProductInfo().getAlcCode().equals(VODKA)).getProductInfo().getFullName());
        EgaisQueryFormA formA = (EgaisQueryFormA) queries.get(6);
        assertEquals(BRANDY, formA.getProductInfo().getAlcCode());
        // FA-4 was added above with quantity 3.
        assertEquals(0, new BigDecimal(3).compareTo(formA.getQuantity()));
        assertTrue(((EgaisQueryNotAnsweredInvoices) queries.get(4)).getInvoices().stream().anyMatch(i -> i.getShipperId().equals(D1)));
        assertEquals(Set.of("M-7", "M-8"), EgaisUnsealService.getMarksOnBalance("FB-3"));
        assertEquals(Set.of("M-9"), EgaisUnsealService.getMarksOnBalance("FB-4"));
    }

    @Test
    void balanceRequestsAreAnsweredWithTheBalancesAndRepliesToNoRequestAreKeptOnlyWhenSet() {
        // Shop register stock for D2, apart from D1's store stock.
        utm.addShopStock(D2, VODKA, "7");
        utm.addShopStock(D2, BRANDY, "2");
        EgaisBalanceDocument store = save(new EgaisBalanceDocument(Guid.next(), EgaisBalanceDocumentType.STORE, false, D1, first));
        EgaisBalanceDocument shop = save(new EgaisBalanceDocument(Guid.next(), EgaisBalanceDocumentType.SHOP, false, D2, second));
        // Without egais-process-documents-without-request, the reply to this posted request must
        // not become a document of its own, as checked below.
        post(D1, "QueryRests_v2", el("ns:QueryRests_v2"));
        exchange();

        assertEquals(EgaisBalanceDocumentStatus.REPLY_RECEIVED, store.getBalanceStatus());
        EgaisBalanceDocumentItem vodka = store.getItems().stream().filter(i -> "FB-1".equals(i.getInformF2RegId())).findFirst().orElseThrow();
        assertEquals(0, vodka.getAmount().multiply(new BigDecimal("0.05")).compareTo(vodka.getAmountInPrimaryUnit()));
        // At least two rather than a fixed count, since the stock shared across the class grows
        // with each test that adds to D1.
        assertTrue(store.getItems().size() >= 2);
        // Shop items are numbered 1 and 2, one per shop product added above.
        assertEquals(List.of(1, 2), shop.getItems().stream().map(EgaisBalanceDocumentItem::getItemNum).collect(Collectors.toList()));
        assertTrue(all(EgaisBalanceDocument.class).stream().noneMatch(EgaisBalanceDocument::isUnrequested));

        // With the property set, a reply to a request posted outside is kept; finally clears it so
        // other tests run without it.
        System.setProperty("egais-process-documents-without-request", "true");
        try {
            post(D1, "QueryRests_v2", el("ns:QueryRests_v2"));
            // STRANGER has no department, so its reply yields no document: the count below stays
            // at one, the one for D1.
            post(STRANGER, "QueryRests_v3", el("ns:QueryRests_v3"));
            exchange();
        } finally {
            System.clearProperty("egais-process-documents-without-request");
        }
        EgaisBalanceDocument unrequested = find(EgaisBalanceDocument.class, EgaisBalanceDocument::isUnrequested);
        assertEquals(store.getItems().size(), unrequested.getItems().size());
        assertEquals(first, unrequested.getDepartment());
        assertNotNull(unrequested.getNumber());
        assertEquals(1, all(EgaisBalanceDocument.class).stream().filter(EgaisBalanceDocument::isUnrequested).count());
        // The UTM's out listing is expected to hold no url entry after the round, so the
        // stranger's reply is taken off although nothing is kept for it.
        assertFalse(ApiTestServer.send(HttpRequest.newBuilder(URI.create(utm.getUrl() + "/opt/out"))).body().contains("<url"));
    }

    @Test
    void marksReportAnswersMarkStatesByRevisionAndEgaisId() {
        utm.addStock(D1, VODKA, "FA-5", "FB-5", "1", "M-10");
        // The mark balance reply for FB-5 is what puts M-10 into the full report.
        save(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-5"));
        exchange();
        // Without revisionFrom or fsRarId the report is a full update; its revision is the
        // starting point for the change request below.
        JsonNode full = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list"));
        assertTrue(full.get("fullUpdate").asBoolean());
        assertTrue(full.get("marksByBRegId").get("FB-5").get("marksOnBalance").has("M-10"));

        String wbRegId = ship(3, EgaisActType.ACCEPTED, "INV-M").getWbRegId();
        JsonNode changes = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list?revisionFrom=" + full.get("revision").asInt()));
        // fsRarId here takes the invoice's registration id; both requests must return the same
        // partial update.
        JsonNode byInvoice = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list?fsRarId=" + wbRegId));
        for (JsonNode update : List.of(changes, byInvoice)) {
            assertFalse(update.get("fullUpdate").asBoolean());
            Map<String, Set<String>> marksByAlcCode = new HashMap<>();
            update.get("marksByBRegId").forEach(marks -> {
                // Only entries still holding marks are checked, and each must name this invoice as
                // its source.
                if (!marks.get("marksOnBalance").isEmpty()) {
                    assertEquals(wbRegId, marks.get("sourceRarId").asText());
                    marksByAlcCode.put(marks.get("alcCode").asText(), marks(marks.get("marksOnBalance")));
                }
            });
            // Vodka carries M-1 and M-2 and brandy M-4, as invoice() sets for version 3.
            assertEquals(Map.of(VODKA, Set.of("M-1", "M-2"), BRANDY, Set.of("M-4")), marksByAlcCode);
        }
    }

    @Test
    void marksThatLeftTheBalanceAreWrittenOffUnderTheirFormBWhichKeepsItsAlcoholCode() {
        // The form B that D2 got for the vodka item of a version 4 invoice, carrying M-1 and M-2.
        String formB = ship(4, EgaisActType.ACCEPTED, "INV-W").getItems().get(0).getInformF2RegId();
        save(new EgaisMarkBalanceQuery(Guid.next(), D2, second, formB));
        exchange();
        assertEquals(VODKA, marksReport().get(formB).get("alcCode").asText());
        // Writes off one unit with mark M-1 from D2's store register under that form B.
        save(shopAct(new EgaisShopWriteoff(Guid.next(), D2, second, EgaisRegister.STORE, "Порча"), VODKA, "1", formB, "M-1"));
        exchange();

        JsonNode marks = marksReport();
        // M-2 stays on the balance and M-1 moves to written off under the receiver's form B.
        assertEquals(List.of(Set.of("M-2"), Set.of("M-1")), List.of(marks(marks.get(formB).get("marksOnBalance")),
                marks(marks.get(formB).get("marksWrittenOff"))));
        // On D1's side FB-1 keeps no marks on balance and lists both shipped marks as written off.
        assertEquals(List.of(Set.of(), Set.of("M-1", "M-2")), List.of(marks(marks.get("FB-1").get("marksOnBalance")),
                marks(marks.get("FB-1").get("marksWrittenOff"))));
    }

    @Test
    void shopActsMoveTheStockTheUtmAnswersWithAndOneItRefusesWaits() {
        // FB-6 starts at 10 with marks M-11 and M-12; the acts below move it as traced at the
        // asserts.
        utm.addStock(D1, VODKA, "FA-6", "FB-6", "10", "M-11", "M-12");
        // Sent in one round: 4 to the shop, a shop incoming of 5 brandy, 1 back from the shop, a
        // store write-off of 2 with M-11, a shop write-off of 1 brandy and 1 vodka with M-12 (the
        // nested shopAct adds the second item), an organisation query and two repeals.
        List<EgaisInternalDocument> acts = List.of(
                shopAct(new EgaisShopTransfer(Guid.next(), D1, first, EgaisShopTransferDirection.TO_SHOP), VODKA, "4", "FB-6"),
                shopAct(new EgaisShopIncoming(Guid.next(), D1, first), BRANDY, "5", null),
                shopAct(new EgaisShopTransfer(Guid.next(), D1, first, EgaisShopTransferDirection.FROM_SHOP), VODKA, "1", "FB-6"),
                shopAct(new EgaisShopWriteoff(Guid.next(), D1, first, EgaisRegister.STORE, "Порча"), VODKA, "2", "FB-6", "M-11"),
                shopAct(shopAct(new EgaisShopWriteoff(Guid.next(), D1, first, EgaisRegister.SHOP, "Реализация"), BRANDY, "1", null), VODKA, "1", null, "M-12"),
                new EgaisQueryOrganization(Guid.next(), D1, first, EgaisApiVersion.V4, null, true),
                new EgaisRequestRepeal(Guid.next(), D1, first, EgaisDocumentTypes.EGAIS_SHOP_INCOMING, "ACO-1", null),
                new EgaisRequestRepeal(Guid.next(), D1, first, EgaisDocumentTypes.EGAIS_SHOP_WRITEOFF, "AWO-1", null));
        acts.forEach(EgaisExchangeTest::save);
        // Kept out of acts because it writes off 100 from FB-6, which holds 10; it is expected to
        // stay TO_SEND with an error naming FB-6.
        EgaisShopWriteoff refused = save(shopAct(new EgaisShopWriteoff(Guid.next(), D1, first, EgaisRegister.STORE, "Порча"), VODKA, "100", "FB-6"));
        exchange();
        // Balance requests go in a later round so their replies reflect the acts of the round
        // before.
        EgaisBalanceDocument store = save(new EgaisBalanceDocument(Guid.next(), EgaisBalanceDocumentType.STORE, false, D1, first));
        EgaisBalanceDocument shop = save(new EgaisBalanceDocument(Guid.next(), EgaisBalanceDocumentType.SHOP, false, D1, first));
        exchange();

        acts.forEach(act -> {
            assertEquals(EgaisDocumentStatus.ACCEPTED, act.getStatus(), act.toString());
            assertNotNull(act.getReplyId());
        });
        assertEquals(EgaisDocumentStatus.TO_SEND, refused.getStatus());
        assertTrue(refused.getError().contains("FB-6"), refused.getError());
        // Store under FB-6: 10 - 4 to the shop + 1 back - 2 written off = 5.
        assertEquals(0, new BigDecimal(5).compareTo(store.getItems().stream()
                .filter(i -> "FB-6".equals(i.getInformF2RegId())).findFirst().orElseThrow().getAmount()));
        // Shop: vodka 4 - 1 back - 1 written off = 2, brandy 5 incoming - 1 written off = 4;
        // stripTrailingZeros makes a scale such as 2.000 compare as 2.
        assertEquals(Map.of(VODKA, "2", BRANDY, "4"), shop.getItems().stream().collect(Collectors.toMap(
                i -> i.getProductInfo().getAlcCode(), i -> i.getAmount().stripTrailingZeros().toPlainString())));
        assertNull(acts.get(0).getError());
    }

    @Test
    void marksAreFixedAndUnfixedUnderTheirFormB() {
        // FB-7 starts with no marks; markAct puts every mark item under FB-7.
        utm.addStock(D1, BRANDY, "FA-7", "FB-7", "2");
        // Fixing M-20 and M-21 runs in a round of its own before any balance query.
        save(markAct(new EgaisMarkFix(Guid.next(), D1, first), "M-20", "M-21"));
        exchange();
        save(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-7"));
        // The balance query and the unfix go out in the same round, and the balance answered there
        // still lists M-20.
        EgaisMarkUnFix unfix = save(markAct(new EgaisMarkUnFix(Guid.next(), D1, first), "M-20"));
        exchange();
        assertEquals(Set.of("M-20", "M-21"), EgaisUnsealService.getMarksOnBalance("FB-7"));
        // A second query, after the unfix was accepted, shows M-20 gone.
        save(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-7"));
        exchange();

        assertEquals(EgaisDocumentStatus.ACCEPTED, unfix.getStatus());
        assertEquals(Set.of("M-21"), EgaisUnsealService.getMarksOnBalance("FB-7"));
    }

    /**
     * The first department sends the second an invoice of two positions in the version's format; the second acts on
     * it. Each round of the exchange sends what waits and passes on what the UTM answers.
     */
    private static EgaisIncomingInvoice ship(int version, EgaisActType act, String identity) {
        // Always ships from FB-1 and FB-2; the first round delivers the invoice to D2, and find
        // throws NoSuchElementException if it has not arrived.
        save(invoice(version, identity, "FB-1", "FB-2"));
        exchange();
        EgaisIncomingInvoice incoming = find(EgaisIncomingInvoice.class, i -> i.getIdentity().equals(identity));
        incoming.setActType(act);
        // For differences only the vodka item, shipped as 2, is reported as 1 received.
        if (act == EgaisActType.DIFFERENCES) {
            incoming.getItems().get(0).setRealQuantity(BigDecimal.ONE);
        }
        // TO_SEND makes the next round send D2's act back to D1.
        incoming.setStatus(EgaisInvoiceStatus.TO_SEND);
        incoming.update();
        exchange();
        return incoming;
    }

    /**
     * Builds D1's invoice to D2 with vodka as item 1 (2 units) and brandy as item 2 (1 unit);
     * versions 1 to 4 pick EgaisApiVersion.values()[version - 1], and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static EgaisOutgoingInvoice invoice(int version, String identity, String formB1, String formB2) {
        EgaisOutgoingInvoice invoice = new EgaisOutgoingInvoice(Guid.next(), D1, first, EgaisApiVersion.values()[version - 1]);
        invoice.setIdentity(identity);
        invoice.setNumber(identity);
        invoice.setDate(new Date());
        invoice.setConsigneeId(D2);
        invoice.getItems().add(new EgaisInvoiceItem(Guid.next(), "1", product(VODKA), new BigDecimal(2), BigDecimal.TEN, "FA-1", formB1));
        invoice.getItems().add(new EgaisInvoiceItem(Guid.next(), "2", product(BRANDY), BigDecimal.ONE, BigDecimal.TEN, "FA-2", formB2));
        // Marks go only into versions 3 and 4: M-1 and M-2 on vodka, M-4 on brandy.
        if (version > 2) {
            invoice.getItems().get(0).getMarks().addAll(List.of("M-1", "M-2"));
            invoice.getItems().get(1).getMarks().add("M-4");
        }
        return invoice;
    }

    /**
     * Local product info keyed by alcohol code; any code other than VODKA is named Brandy.
     */
    private static EgaisProductInfo product(String alcCode) {
        return new EgaisProductInfo(alcCode, alcCode.equals(VODKA) ? "Vodka" : "Brandy", new BigDecimal("0.5000"),
                EgaisProductInfo.PACKED, new BigDecimal("40.000"), null);
    }

    /**
     * Adds one item per call and returns the same act, so calls can nest to build several items;
     * formB may be null and marks may be empty.
     */
    private static <T extends EgaisShopDocument> T shopAct(T act, String alcCode, String quantity, String formB, String... marks) {
        EgaisShopItem item = new EgaisShopItem(Guid.next(), product(alcCode), new BigDecimal(quantity), formB);
        item.getMarks().addAll(List.of(marks));
        act.getItems().add(item);
        return act;
    }

    /**
     * Like shopAct, but every item sits under FB-7.
     */
    private static <T extends EgaisMarkDocument> T markAct(T act, String... marks) {
        EgaisMarkItem item = new EgaisMarkItem(Guid.next(), "FB-7");
        item.getMarks().addAll(List.of(marks));
        act.getItems().add(item);
        return act;
    }

    /**
     * Saves the document, waiting to be sent; a counterparty's request gets our answer.
     */
    private static <T extends EgaisDocument> T save(T document) {
        // Internal documents are set to TO_SEND so the next round sends them; other documents keep
        // whatever status they carry. The same instance is returned, and tests read its status
        // again after an exchange.
        if (document instanceof EgaisInternalDocument) {
            ((EgaisInternalDocument) document).setStatus(EgaisDocumentStatus.TO_SEND);
        }
        document.update();
        return document;
    }

    /**
     * Posts the document as another program using the UTM would.
     */
    private static void post(String owner, String url, Xml document) {
        utm.post(url, Xml.documents(owner, document));
    }

    /**
     * Runs one round of the EgaisExchange taken from the service locator; a reply that needs an
     * answer from the other side takes one more call.
     */
    private static void exchange() {
        RestoServiceLocator.get(EgaisExchange.class).exchange();
    }

    /**
     * Creates and saves a department named after its FSRAR id.
     */
    private static DepartmentEntity department(String fsRarId) {
        Department department = new Department(Guid.next(), "Department " + fsRarId);
        department.setFsRarId(fsRarId);
        department.save();
        return department;
    }

    /**
     * The full marks report, without revisionFrom, keyed by form B id under marksByBRegId.
     */
    private static JsonNode marksReport() {
        return ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list")).get("marksByBRegId");
    }

    /**
     * Marks are the field names of the JSON object; its values are ignored.
     */
    private static Set<String> marks(JsonNode marksByName) {
        Set<String> marks = new HashSet<>();
        marksByName.fieldNames().forEachRemaining(marks::add);
        return marks;
    }

    /**
     * Copies the entity manager's entities of the class into a new list.
     */
    private static <T extends CachedEntity> List<T> all(Class<T> cls) {
        return new ArrayList<>(RestoServiceLocator.get(EntityManager.class).getAll(cls));
    }

    /**
     * First match in that list, or NoSuchElementException when none matches.
     */
    private static <T extends CachedEntity> T find(Class<T> cls, Predicate<T> filter) {
        return all(cls).stream().filter(filter).findFirst().orElseThrow();
    }
}
