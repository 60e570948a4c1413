package resto.external.egais.transfer;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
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
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentItem;
import resto.external.egais.model.balance.EgaisBalanceDocumentStatus;
import resto.external.egais.model.balance.EgaisBalanceDocumentType;
import resto.external.egais.model.entities.EgaisNotAnsweredInvoice;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;
import resto.external.egais.model.repeal.EgaisRequestRepeal;
import resto.external.egais.service.EgaisUnsealService;

import static egais.utm.Xml.el;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Documents received through the exchange from the UTM stand-in: two departments, each with its FSRAR id, send
 * each other invoices and acts (posted here as their programs would post them) and query EGAIS.
 */
class EgaisExchangeTest {
    private static final String D1 = "030000000001";
    private static final String D2 = "030000000002";
    private static final String STRANGER = "030000000009";
    private static final String VODKA = "0000000000000000001";
    private static final String BRANDY = "0000000000000000002";
    private static final String DATE = "2024-05-14T10:00:00";

    private static UtmStandIn utm;
    private static DepartmentEntity first;
    private static DepartmentEntity second;

    @BeforeAll
    static void setUp() {
        ApiTestServer.start();
        utm = UtmStandIn.start();
        System.setProperty("egais-utm-url", utm.getUrl());
        first = department(D1);
        second = department(D2);
        utm.addProduct(VODKA, "Vodka", "0.5000", "Packed", "40.000");
        utm.addProduct(BRANDY, "Brandy", "0.7000", "Packed", "40.000");
        utm.addOrganisation(D1, "7701000001", "First");
        utm.addOrganisation(D2, "7701000002", "Second");
        utm.addStock(D1, VODKA, "FA-1", "FB-1", "20", "M-1", "M-2", "M-3");
        utm.addStock(D1, BRANDY, "FA-2", "FB-2", "10", "M-4");
    }

    @AfterAll
    static void tearDown() {
        System.clearProperty("egais-utm-url");
        utm.close();
        ApiTestServer.stop();
    }

    @ParameterizedTest
    @CsvSource({"1, REJECTED", "2, ACCEPTED", "3, ACCEPTED", "4, DIFFERENCES"})
    void invoicesAreReceivedRegisteredAndActedOn(int version, EgaisActType act) {
        EgaisIncomingInvoice incoming = ship(version, act, "INV-" + version);
        EgaisOutgoingInvoice outgoing = find(EgaisOutgoingInvoice.class, i -> i.getIdentity().equals("INV-" + version));

        assertEquals(EgaisApiVersion.values()[version - 1], incoming.getApiVersion());
        assertEquals(List.of(VODKA, BRANDY), incoming.getItems().stream().map(i -> i.getProductInfo().getAlcCode()).collect(Collectors.toList()));
        assertEquals(List.of("FA-1", "FA-2"), incoming.getItems().stream().map(EgaisInvoiceItem::getInformF1RegId).collect(Collectors.toList()));
        assertTrue(incoming.getItems().stream().allMatch(i -> i.getInformF2RegId().startsWith("FB-") && !i.getInformF2RegId().equals("FB-1")));
        assertEquals(outgoing.getWbRegId(), incoming.getWbRegId());
        assertEquals(D1, incoming.getShipperId());
        assertEquals(version > 2 ? List.of("M-1", "M-2") : List.of(), incoming.getItems().get(0).getMarks());
        EgaisInvoiceStatus status = EgaisInvoiceStatus.valueOf(act.name());
        assertEquals(status, outgoing.getStatus());
        assertEquals(status, incoming.getStatus());
        if (act == EgaisActType.DIFFERENCES) {
            assertEquals(0, BigDecimal.ONE.compareTo(outgoing.findItem("1").getRealQuantity()));
            post(D1, "WayBillTicket", el("ns:ConfirmTicket", el("wt:Identity", "CT-" + version), el("wt:Header",
                    el("wt:IsConfirm", "Accepted"), el("wt:TicketNumber", "CT-" + version), el("wt:TicketDate", DATE),
                    el("wt:WBRegId", outgoing.getWbRegId()))));
            exchange();
            assertEquals(EgaisInvoiceStatus.ACCEPTED, incoming.getStatus());
        }
        String formB = incoming.getItems().get(0).getInformF2RegId();
        assertEquals(version > 2 && act != EgaisActType.REJECTED ? Set.of("M-1", "M-2") : Set.of(),
                EgaisUnsealService.getMarksOnBalance(formB));
    }

    @Test
    void repealOfAnInvoiceIsRequestedAndConfirmed() {
        EgaisIncomingInvoice incoming = ship(2, EgaisActType.ACCEPTED, "INV-R");
        EgaisRequestRepeal ours = new EgaisRequestRepeal(Guid.next(), D2, second, EgaisDocumentTypes.EGAIS_INCOMING_INVOICE,
                incoming.getWbRegId(), null);
        sent(ours, post(D2, "RequestRepealWB", el("ns:RequestRepealWB", el("rrwb:ClientId", D2),
                el("rrwb:RequestNumber", "R-1"), el("rrwb:RequestDate", DATE), el("rrwb:WBRegId", incoming.getWbRegId()))));
        exchange();

        EgaisRequestRepeal theirs = find(EgaisRequestRepeal.class, r -> r.getFsRarId().equals(D1) && r.getRegId().equals(incoming.getWbRegId()));
        assertEquals(EgaisDocumentTypes.EGAIS_OUTGOING_INVOICE, theirs.getDocumentType());
        assertEquals(EgaisDocumentStatus.RECEIVED, theirs.getStatus());
        assertEquals("R-1", theirs.getNumber());

        post(D1, "ConfirmRepealWB", el("ns:ConfirmRepealWB", el("crwb:Header", el("crwb:IsConfirm", "Accepted"),
                el("crwb:RequestNumber", "R-1"), el("crwb:WBRegId", incoming.getWbRegId()))));
        exchange();
        assertEquals(EgaisDocumentStatus.REPLY_RECEIVED, ours.getStatus());
        assertEquals(Boolean.TRUE, ours.getConfirmed());
        assertEquals(EgaisInvoiceStatus.REPEALED, incoming.getStatus());
    }

    @Test
    void repliesToQueriesFillTheDirectoriesAndAnswerTheQueries() {
        utm.addStock(D1, VODKA, "FA-3", "FB-3", "5", "M-7", "M-8");
        utm.addStock(D1, BRANDY, "FA-4", "FB-4", "3", "M-9");
        post(D1, "WayBill_v2", wayBill(2, "INV-Q", "FB-3", "FB-4"));
        List<EgaisInternalDocument> queries = List.of(
                query(new EgaisQueryOrganization(Guid.next(), D1, first, EgaisApiVersion.V1, "7701000002", false), "QueryPartner", "ИНН", "7701000002"),
                query(new EgaisQueryOrganization(Guid.next(), D1, first, EgaisApiVersion.V2, "7701000001", false), "QueryClients_v2", "ИНН", "7701000001"),
                query(new EgaisQueryProduct(Guid.next(), D1, first, EgaisApiVersion.V1, VODKA), "QueryAP", "КОД", VODKA),
                query(new EgaisQueryProduct(Guid.next(), D2, second, EgaisApiVersion.V2, BRANDY), "QueryAP_v2", "КОД", BRANDY),
                query(new EgaisQueryNotAnsweredInvoices(Guid.next(), D2, second), "QueryNATTN", "КОД", D2),
                query(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-3"), "QueryRestBCode", "ФОРМА2", "FB-3"),
                query(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-4"), "QueryRestBCode_v2", "ФОРМА2", "FB-4"),
                sent(new EgaisQueryFormA(Guid.next(), D2, second, "FA-4"), post(D2, "QueryFormF1", el("ns:QueryFormF1", el("qf:FormRegId", "FA-4")))));
        exchange();

        queries.forEach(query -> assertEquals(EgaisDocumentStatus.REPLY_RECEIVED, query.getStatus(), query.toString()));
        assertEquals(Set.of("7701000001", "7701000002"), all(EgaisOrganization.class).stream().map(EgaisOrganization::getInn).collect(Collectors.toSet()));
        assertEquals("Vodka", find(EgaisProduct.class, p -> p.getProductInfo().getAlcCode().equals(VODKA)).getProductInfo().getFullName());
        EgaisQueryFormA formA = (EgaisQueryFormA) queries.get(7);
        assertEquals(BRANDY, formA.getProductInfo().getAlcCode());
        assertEquals(0, new BigDecimal(3).compareTo(formA.getQuantity()));
        List<EgaisNotAnsweredInvoice> notAnswered = ((EgaisQueryNotAnsweredInvoices) queries.get(4)).getInvoices();
        assertTrue(notAnswered.stream().anyMatch(i -> i.getShipperId().equals(D1)), notAnswered.toString());
        assertEquals(Set.of("M-7", "M-8"), EgaisUnsealService.getMarksOnBalance("FB-3"));
        assertEquals(Set.of("M-9"), EgaisUnsealService.getMarksOnBalance("FB-4"));
    }

    @Test
    void balanceRepliesBecomeBalanceDocumentsOfTheirRequestsOrAreDropped() {
        utm.addShopStock(D2, VODKA, "7");
        utm.addShopStock(D2, BRANDY, "2");
        EgaisBalanceDocument store = request(first, EgaisBalanceDocumentType.STORE, "QueryRests_v3");
        EgaisBalanceDocument shop = request(second, EgaisBalanceDocumentType.SHOP, "QueryRestsShop_v2");
        EgaisBalanceDocument stranger = new EgaisBalanceDocument(Guid.next(), EgaisBalanceDocumentType.STORE, false, STRANGER, null);
        sent(stranger, post(STRANGER, "QueryRests_v3", el("ns:QueryRests_v3")));
        post(D1, "QueryRests_v2", el("ns:QueryRests_v2"));
        exchange();

        assertEquals(EgaisBalanceDocumentStatus.REPLY_RECEIVED, store.getBalanceStatus());
        EgaisBalanceDocumentItem vodka = store.getItems().stream().filter(i -> "FB-1".equals(i.getInformF2RegId())).findFirst().orElseThrow();
        assertEquals(0, vodka.getAmount().multiply(new BigDecimal("0.05")).compareTo(vodka.getAmountInPrimaryUnit()));
        assertTrue(store.getItems().size() >= 2);
        assertEquals(List.of(1, 2), shop.getItems().stream().map(EgaisBalanceDocumentItem::getItemNum).collect(Collectors.toList()));
        assertEquals(EgaisBalanceDocumentStatus.SENT, stranger.getBalanceStatus());
        assertTrue(all(EgaisBalanceDocument.class).stream().noneMatch(EgaisBalanceDocument::isUnrequested));

        System.setProperty("egais-process-documents-without-request", "true");
        try {
            post(D1, "QueryRests_v2", el("ns:QueryRests_v2"));
            exchange();
        } finally {
            System.clearProperty("egais-process-documents-without-request");
        }
        EgaisBalanceDocument unrequested = find(EgaisBalanceDocument.class, EgaisBalanceDocument::isUnrequested);
        assertEquals(store.getItems().size(), unrequested.getItems().size());
        assertEquals(first, unrequested.getDepartment());
        assertNotNull(unrequested.getNumber());
        assertFalse(ApiTestServer.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(utm.getUrl() + "/opt/out")))
                .body().contains("<url"));
    }

    @Test
    void marksReportAnswersMarkStatesByRevisionAndEgaisId() {
        utm.addStock(D1, VODKA, "FA-5", "FB-5", "1", "M-10");
        query(new EgaisMarkBalanceQuery(Guid.next(), D1, first, "FB-5"), "QueryRestBCode", "ФОРМА2", "FB-5");
        exchange();
        JsonNode full = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list"));
        assertTrue(full.get("fullUpdate").asBoolean());
        assertTrue(full.get("marksByBRegId").get("FB-5").get("marksOnBalance").has("M-10"));

        String wbRegId = ship(3, EgaisActType.ACCEPTED, "INV-M").getWbRegId();
        JsonNode changes = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list?revisionFrom=" + full.get("revision").asInt()));
        JsonNode byInvoice = ApiTestServer.read(ApiTestServer.get("v2/reports/egais/marks/list?fsRarId=" + wbRegId));
        for (JsonNode update : List.of(changes, byInvoice)) {
            assertFalse(update.get("fullUpdate").asBoolean());
            Map<String, Set<String>> marksByAlcCode = new HashMap<>();
            update.get("marksByBRegId").forEach(marks -> {
                assertEquals(wbRegId, marks.get("sourceRarId").asText());
                marksByAlcCode.put(marks.get("alcCode").asText(), Set.copyOf(fieldNames(marks.get("marksOnBalance"))));
            });
            assertEquals(Map.of(VODKA, Set.of("M-1", "M-2"), BRANDY, Set.of("M-4")), marksByAlcCode);
        }
    }

    /**
     * The first department ships two positions to the second in the version's format and the second acts on it,
     * as their programs would; the exchange passes what the UTM answers.
     */
    private static EgaisIncomingInvoice ship(int version, EgaisActType act, String identity) {
        EgaisOutgoingInvoice outgoing = new EgaisOutgoingInvoice(Guid.next(), D1, first, EgaisApiVersion.values()[version - 1]);
        outgoing.setIdentity(identity);
        outgoing.getItems().add(item("1", VODKA, "2", "FA-1", "FB-1"));
        outgoing.getItems().add(item("2", BRANDY, "1", "FA-2", "FB-2"));
        outgoing.setStatus(EgaisInvoiceStatus.SENT);
        outgoing.save();
        post(D1, version == 1 ? "WayBill" : "WayBill_v" + version, wayBill(version, identity, "FB-1", "FB-2"));
        exchange();
        EgaisIncomingInvoice incoming = find(EgaisIncomingInvoice.class, i -> i.getIdentity().equals(identity));
        String p = "wa" + version;
        String formB = version == 1 ? ":InformBRegId" : ":InformF2RegId";
        Xml position = act == EgaisActType.DIFFERENCES ? el(p + ":Position", el(p + ":Identity", "1"),
                el(p + formB, incoming.getItems().get(0).getInformF2RegId()), el(p + ":RealQuantity", "1")) : null;
        incoming.setActType(act);
        incoming.setStatus(EgaisInvoiceStatus.SENT);
        sent(incoming, post(D2, version == 1 ? "WayBillAct" : "WayBillAct_v" + version, el(version == 1 ? "ns:WayBillAct" : "ns:WayBillAct_v" + version,
                el(p + ":Identity", "ACT-" + identity), el(p + ":Header", el(p + ":IsAccept", act.getXmlValue()),
                        el(p + ":ACTNUMBER", "ACT-" + identity), el(p + ":ActDate", DATE), el(p + ":WBRegId", incoming.getWbRegId())),
                el(p + ":Content", position))));
        exchange();
        return incoming;
    }

    private static EgaisInvoiceItem item(String identity, String alcCode, String quantity, String formA, String formB) {
        return new EgaisInvoiceItem(Guid.next(), identity, new EgaisProductInfo(alcCode, alcCode.equals(VODKA) ? "Vodka" : "Brandy",
                new BigDecimal("0.5000"), EgaisProductInfo.PACKED, null, null), new BigDecimal(quantity), BigDecimal.TEN, formA, formB);
    }

    private static Xml wayBill(int version, String identity, String formB1, String formB2) {
        String p = "wb" + version;
        String org = version == 1 ? "oref" : "oref2";
        return el(version == 1 ? "ns:WayBill" : "ns:WayBill_v" + version, el(p + ":Identity", identity),
                el(p + ":Header", el(p + ":NUMBER", identity), el(p + ":Date", DATE),
                        el(p + ":Shipper", el(org + ":ClientRegId", D1), el(org + ":INN", "7701000001")),
                        el(p + ":Consignee", el(org + ":ClientRegId", D2), el(org + ":INN", "7701000002"))),
                el(p + ":Content", position(version, "1", VODKA, "Vodka", "FA-1", formB1, "2", "M-1", "M-2"),
                        position(version, "2", BRANDY, "Brandy", "FA-2", formB2, "1", "M-4")));
    }

    private static Xml position(int version, String identity, String alcCode, String name, String formA, String formB,
                                String quantity, String... marks) {
        String p = "wb" + version;
        String pref = version == 1 ? "pref" : "pref2";
        Object forms = version == 1 ? List.of(el(p + ":InformA", el("pref:RegId", formA)),
                el(p + ":InformB", el("pref:InformBItem", el("pref:BRegId", formB))))
                : version == 2 ? List.of(el(p + ":InformF1", el("pref2:RegId", formA)),
                el(p + ":InformF2", el("pref2:InformF2Item", el("pref2:F2RegId", formB))))
                : List.of(el(p + ":FARegId", formA), el(p + ":InformF2", el("ce:F2RegId", formB),
                el("ce:MarkInfo", List.of(marks).stream().map(mark -> el("ce:amc", mark)).collect(Collectors.toList()))));
        return el(p + ":Position", el(p + ":Identity", identity), el(p + ":Product", el(pref + ":FullName", name),
                el(pref + ":AlcCode", alcCode), el(pref + ":Capacity", "0.5000"), el(pref + ":UnitType", "Packed")),
                el(p + ":Quantity", quantity), el(p + ":Price", "100.00"), forms);
    }

    private static <T extends EgaisInternalDocument> T query(T query, String url, String parameter, String value) {
        return sent(query, post(query.getFsRarId(), url, el("ns:" + url.replace("Partner", "Clients"), el("qp:Parameters",
                el("qp:Parameter", el("qp:Name", parameter), el("qp:Value", value))))));
    }

    private static EgaisBalanceDocument request(DepartmentEntity department, EgaisBalanceDocumentType type, String url) {
        return sent(new EgaisBalanceDocument(Guid.next(), type, false, department.getFsRarId(), department),
                post(department.getFsRarId(), url, el("ns:" + url)));
    }

    /**
     * The document as the exchange leaves it once the UTM took it under the reply id.
     */
    private static <T extends EgaisDocument> T sent(T document, String replyId) {
        document.setReplyId(replyId);
        if (document instanceof EgaisBalanceDocument) {
            ((EgaisBalanceDocument) document).setBalanceStatus(EgaisBalanceDocumentStatus.SENT);
            return document;
        }
        if (document instanceof EgaisInternalDocument) {
            ((EgaisInternalDocument) document).setStatus(EgaisDocumentStatus.SENT);
        }
        document.update();
        return document;
    }

    /**
     * Posts the document as the owner's program would; the reply id the UTM gave it.
     */
    private static String post(String owner, String url, Xml document) {
        String answer = utm.post(url, Xml.documents(owner, document));
        return answer.substring(answer.indexOf("<url>") + 5, answer.indexOf("</url>"));
    }

    private static void exchange() {
        RestoServiceLocator.get(EgaisExchange.class).exchange();
    }

    private static DepartmentEntity department(String fsRarId) {
        Department department = new Department(Guid.next(), "Department " + fsRarId);
        department.setFsRarId(fsRarId);
        department.save();
        return department;
    }

    private static <T extends CachedEntity> List<T> all(Class<T> cls) {
        return new ArrayList<>(RestoServiceLocator.get(EntityManager.class).getAll(cls));
    }

    private static <T extends CachedEntity> T find(Class<T> cls, Predicate<T> filter) {
        return RestoServiceLocator.get(EntityManager.class).getAll(cls).stream().filter(filter).findFirst().orElseThrow();
    }

    private static List<String> fieldNames(JsonNode node) {
        List<String> names = new ArrayList<>();
        node.fieldNames().forEachRemaining(names::add);
        return names;
    }
}
