/*
 * Stand-in for the EGAIS transport module (UTM), the local server of the state alcohol register, which can't be had
 * here: a small HTTP server doing the module's work on its own state (see UtmStandIn).
 */
package egais.utm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static egais.utm.Xml.all;
import static egais.utm.Xml.child;
import static egais.utm.Xml.children;
import static egais.utm.Xml.el;
import static egais.utm.Xml.text;

/**
 * Stand-in for the EGAIS transport module (UTM): the local HTTP server through which an organisation exchanges
 * documents with EGAIS, the state alcohol register. The real module can't be had here. This one serves the UTM's
 * interface to any number of organisations, told apart by the FSRAR id of each document's Owner:
 * POST opt/in/&lt;name&gt; (multipart field xml_file) takes a Documents envelope and answers A with a new reply id
 * (url) and a signature, or, refusing it, with an error; GET opt/out lists the documents it holds for the
 * organisations (url with its replyId), GET and DELETE opt/out/&lt;name&gt;/&lt;n&gt; fetch and remove one.
 * It does EGAIS's work on its own state: stock under Forms B (register 1) and in the shops (register 2), excise
 * marks, Forms A, the product and organisation directories, the invoices it registered. The documents it takes and a
 * test's set-up calls fill that state; it answers each document with a Ticket and each query from that state,
 * registers invoices and moves their stock, and passes invoices, acts and repeals on to the other party.
 */
public final class UtmStandIn implements AutoCloseable {

    private final HttpServer server;
    private final AtomicInteger counter = new AtomicInteger();
    private final List<Out> out = new ArrayList<>();
    private final Map<String, Map<String, String>> products = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> organisations = new LinkedHashMap<>();
    /** Register 1: the stock under each Form B. */
    private final Map<String, Lot> stock = new LinkedHashMap<>();
    /** Register 2: the quantity of each alcohol code in each organisation's shop. */
    private final Map<String, Map<String, BigDecimal>> shops = new HashMap<>();
    private final Map<String, Lot> formsA = new HashMap<>();
    private final Map<String, WayBill> wayBills = new LinkedHashMap<>();

    private UtmStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static UtmStandIn start() {
        try {
            return new UtmStandIn();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public synchronized void addProduct(String alcCode, String fullName, String capacity, String unitType, String alcVolume) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("FullName", fullName);
        fields.put("AlcCode", alcCode);
        fields.put("Capacity", capacity);
        fields.put("UnitType", unitType);
        fields.put("AlcVolume", alcVolume);
        products.put(alcCode, fields);
    }

    public synchronized void addOrganisation(String clientRegId, String inn, String fullName) {
        organisations.put(clientRegId, new LinkedHashMap<>(Map.of("ClientRegId", clientRegId, "INN", inn, "FullName", fullName)));
    }

    /**
     * Stock of the owner under a new Form A and Form B, with excise marks.
     */
    public synchronized void addStock(String owner, String alcCode, String formA, String formB, String quantity,
                                      String... marks) {
        Lot lot = new Lot(owner, alcCode, formA, new BigDecimal(quantity), Set.of(marks));
        stock.put(formB, lot);
        formsA.put(formA, new Lot(owner, alcCode, formA, lot.quantity, Set.of()));
    }

    public synchronized void addShopStock(String owner, String alcCode, String quantity) {
        shop(owner).merge(alcCode, new BigDecimal(quantity), BigDecimal::add);
    }

    /**
     * Takes a Documents envelope as POST opt/in/name does: the answer A; refuses with IllegalArgumentException.
     */
    public synchronized String post(String name, String xml) {
        Request request = new Request(name, Xml.parse(xml), UUID.randomUUID().toString());
        int answers = out.size();
        String regId = route(request);
        // Every document taken gets a Ticket concluding Accepted at once, and refusals such as
        // short stock come back as an HTTP 400 error instead; the real transport module reports
        // such refusals in a Ticket whose conclusion is Rejected.
        out.add(answers, new Out(counter.incrementAndGet(), "Ticket", request.replyId, Xml.documents(request.owner,
                el("ns:Ticket", el("tc:TicketDate", now()), el("tc:TransportId", request.replyId), el("tc:RegID", regId),
                        el("tc:DocType", request.document.getLocalName()),
                        el("tc:Result", el("tc:Conclusion", "Accepted"), el("tc:Comments", "The document is accepted"))))));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><A><url>" + request.replyId + "</url><sign>" + sign(xml)
                + "</sign><ver>2</ver></A>";
    }

    private String route(Request r) {
        switch (r.name) {
            case "QueryRests_v2": case "QueryRests_v3": return replyRests(r);
            case "QueryRestsShop_v2": return replyRestsShop(r);
            case "QueryPartner": case "QueryClients_v2": return replyClients(r, r.name.endsWith("v2") ? 2 : 1);
            case "QueryAP": case "QueryAP_v2": return replyProducts(r, r.name.endsWith("v2") ? 2 : 1);
            case "QueryFormF1": return replyForm1(r);
            case "QueryNATTN": return replyNotAnswered(r);
            case "QueryResendDoc": return resend(r);
            case "QueryRestBCode": case "QueryRestBCode_v2": return replyMarks(r, r.name.endsWith("v2") ? 2 : 1);
            case "WayBill": case "WayBill_v2": case "WayBill_v3": case "WayBill_v4": return wayBill(r);
            case "WayBillAct": case "WayBillAct_v2": case "WayBillAct_v3": case "WayBillAct_v4": return wayBillAct(r);
            case "WayBillTicket": case "RequestRepealWB": case "ConfirmRepealWB": return passToOtherParty(r);
            case "ActChargeOnShop_v2": return chargeOnShop(r);
            case "TransferToShop": case "TransferFromShop": return transfer(r, r.name.equals("TransferToShop"));
            case "ActWriteOff_v4": return writeOff(r);
            case "ActWriteOffShop_v2": return writeOffShop(r);
            case "ActFixBarCode": case "ActUnFixBarCode": return fixMarks(r, r.name.equals("ActFixBarCode"));
            case "InfoVersionTTN": case "RequestRepealACO": case "RequestRepealAWO": return null;
            default: throw new IllegalArgumentException("Unknown document " + r.name);
        }
    }

    private String replyRests(Request r) {
        boolean v3 = r.name.endsWith("v3");
        String p = v3 ? "rst3" : "rst2";
        List<Xml> positions = stock.entrySet().stream().filter(e -> e.getValue().owner.equals(r.owner) && e.getValue().quantity.signum() > 0)
                .map(e -> el(p + ":StockPosition", product(p + ":Product", "pref2", e.getValue().alcCode),
                        el(p + ":Quantity", e.getValue().quantity.toPlainString()), el(p + ":InformF1RegId", e.getValue().formA),
                        el(p + ":InformF2RegId", e.getKey())))
                .collect(Collectors.toList());
        // ReplyRests_v3 comes under a reply id of its own whose part after the first "-" is the query's
        queue(r.owner, v3 ? "ReplyRests_v3" : "ReplyRests_v2", v3 ? r.owner + "-" + r.replyId : r.replyId,
                el(v3 ? "ns:ReplyRests_v3" : "ns:ReplyRests_v2", el(p + ":RestsDate", now()),
                        v3 ? el(p + ":TransportId", r.replyId) : null, el(p + ":Products", positions)));
        return null;
    }

    private String replyRestsShop(Request r) {
        List<Xml> positions = shop(r.owner).entrySet().stream().filter(e -> e.getValue().signum() > 0)
                .map(e -> el("rsts:ShopPosition", product("rsts:Product", "pref2", e.getKey()),
                        el("rsts:Quantity", e.getValue().toPlainString())))
                .collect(Collectors.toList());
        queue(r.owner, "ReplyRestsShop_v2", r.replyId,
                el("ns:ReplyRestsShop_v2", el("rsts:RestsDate", now()), el("rsts:Products", positions)));
        return null;
    }

    private String replyClients(Request r, int version) {
        String inn = parameter(r, "ИНН");
        String p = "rc" + version;
        List<Xml> clients = organisations.values().stream().filter(fields -> inn.equals(fields.get("INN")))
                .map(fields -> entity(p + ":Client", version == 1 ? "oref" : "oref2", fields))
                .collect(Collectors.toList());
        String name = version == 1 ? "ReplyClient" : "ReplyClient_v2";
        queue(r.owner, name, r.replyId, el("ns:" + name, el(p + ":Clients", clients)));
        return null;
    }

    private String replyProducts(Request r, int version) {
        String alcCode = parameter(r, "КОД");
        String p = "rap" + version;
        String name = version == 1 ? "ReplyAP" : "ReplyAP_v2";
        queue(r.owner, name, r.replyId, el("ns:" + name, el(p + ":Products",
                products.containsKey(alcCode) ? product(p + ":Product", version == 1 ? "pref" : "pref2", alcCode) : null)));
        return null;
    }

    private String replyForm1(Request r) {
        String formA = text(r.document, "FormRegId");
        Lot lot = formsA.get(formA);
        if (lot == null) {
            throw new IllegalArgumentException("No Form A " + formA);
        }
        queue(r.owner, "ReplyForm1", r.replyId, el("ns:ReplyForm1", el("rf1:InformF1RegId", formA),
                el("rf1:BottlingDate", now()), el("rf1:Quantity", lot.quantity.toPlainString()),
                product("rf1:Product", "pref2", lot.alcCode)));
        return null;
    }

    private String replyNotAnswered(Request r) {
        List<Xml> invoices = wayBills.values().stream().filter(w -> w.consignee.equals(r.owner) && !w.acted)
                .map(w -> el("ttn:NoAnswer", el("ttn:WbRegID", w.regId), el("ttn:ttnNumber", w.number),
                        el("ttn:ttnDate", w.date), el("ttn:Shipper", w.shipper)))
                .collect(Collectors.toList());
        queue(r.owner, "ReplyNoAnswerTTN", r.replyId, el("ns:ReplyNoAnswerTTN", el("ttn:Consignee", r.owner),
                el("ttn:ReplyDate", now()), el("ttn:ttnlist", invoices)));
        return null;
    }

    private String resend(Request r) {
        WayBill wayBill = wayBill(parameter(r, "WBREGID"), r.owner);
        Document document = Xml.parse(wayBill.xml);
        out.add(new Out(counter.incrementAndGet(), wayBill.name, r.replyId, reown(document, r.owner)));
        return wayBill.regId;
    }

    private String replyMarks(Request r, int version) {
        String formB = parameter(r, "ФОРМА2");
        Lot lot = lot(formB, r.owner);
        String p = "rbc" + version;
        String name = version == 1 ? "ReplyRestBCode" : "ReplyRestBCode_v2";
        queue(r.owner, name, r.replyId, el("ns:" + name, el(p + ":Inform2RegId", formB), el(p + ":RestsDate", now()),
                el(p + ":MarkInfo", lot.marks.stream().map(mark -> el("ce:amc", mark)).collect(Collectors.toList()))));
        return null;
    }

    /**
     * Registers the shipper's invoice: its stock leaves the Forms B it names, and each position gets the Form B the
     * consignee will keep it under; the consignee gets the invoice, both get its registration.
     */
    private String wayBill(Request r) {
        Element header = child(r.document, "Header");
        String shipper = text(child(header, "Shipper"), "ClientRegId");
        String consignee = text(child(header, "Consignee"), "ClientRegId");
        if (!r.owner.equals(shipper)) {
            throw new IllegalArgumentException("The shipper of an invoice must be its sender, not " + shipper);
        }
        WayBill wayBill = new WayBill(r.document.getLocalName(), String.format("TTN-%010d", counter.incrementAndGet()), shipper, consignee,
                child(r.document, "Identity").getTextContent(), text(header, "NUMBER"), text(header, "Date"));
        for (Element position : children(child(r.document, "Content"), "Position")) {
            Element product = child(position, "Product");
            String alcCode = text(product, "AlcCode");
            String formB = text(position, "F2RegId") != null ? text(position, "F2RegId") : text(position, "BRegId");
            Position item = new Position(text(position, "Identity"), alcCode, new BigDecimal(text(position, "Quantity")),
                    lot(formB, shipper), String.format("FB-%015d", counter.incrementAndGet()),
                    all(position, "amc").stream().map(Element::getTextContent).collect(Collectors.toSet()));
            if (item.lot.quantity.compareTo(item.quantity) < 0) {
                throw new IllegalArgumentException("Form B " + formB + " holds less than " + item.quantity);
            }
            record(products, alcCode, product);
            wayBill.positions.add(item);
        }
        record(organisations, shipper, child(header, "Shipper"));
        record(organisations, consignee, child(header, "Consignee"));
        wayBill.positions.forEach(item -> {
            item.lot.quantity = item.lot.quantity.subtract(item.quantity);
            item.lot.marks.removeAll(item.marks);
        });
        wayBill.xml = Xml.print(r.root);
        wayBills.put(wayBill.regId, wayBill);
        out.add(new Out(counter.incrementAndGet(), wayBill.name, null, reown(r.root, consignee)));
        boolean v1 = wayBill.name.equals("WayBill");
        String p = v1 ? "wbr1" : "wbr2";
        Xml registration = el(v1 ? "ns:TTNInformBReg" : "ns:TTNInformF2Reg",
                el(p + ":Header", el(p + ":Identity", wayBill.identity), el(p + ":WBRegId", wayBill.regId),
                        entity(p + ":Shipper", v1 ? "oref" : "oref2", organisations.get(shipper))),
                el(p + ":Content", wayBill.positions.stream().map(item -> el(p + ":Position", el(p + ":Identity", item.identity),
                        el(p + (v1 ? ":InformBRegId" : ":InformF2RegId"), item.newFormB))).collect(Collectors.toList())));
        String registrationName = v1 ? "TTNInformBReg" : "TTNInformF2Reg";
        queue(shipper, registrationName, r.replyId, registration);
        queue(consignee, registrationName, null, registration);
        return wayBill.regId;
    }

    /**
     * The consignee's act: what it accepts comes under the new Forms B, the rest goes back to the shipper's; the
     * shipper gets the act.
     */
    private String wayBillAct(Request r) {
        Element header = child(r.document, "Header");
        WayBill wayBill = wayBill(text(header, "WBRegId"), r.owner);
        if (!wayBill.consignee.equals(r.owner) || wayBill.acted) {
            throw new IllegalArgumentException("Invoice " + wayBill.regId + " awaits no act of " + r.owner);
        }
        String isAccept = text(header, "IsAccept");
        Map<String, BigDecimal> real = new HashMap<>();
        for (Element position : all(r.document, "Position")) {
            real.put(text(position, "Identity"), new BigDecimal(text(position, "RealQuantity")));
        }
        for (Position item : wayBill.positions) {
            BigDecimal accepted = "Accepted".equals(isAccept) ? item.quantity
                    : "Rejected".equals(isAccept) ? BigDecimal.ZERO : real.getOrDefault(item.identity, item.quantity);
            stock.put(item.newFormB, new Lot(wayBill.consignee, item.alcCode, item.lot.formA, accepted,
                    accepted.signum() > 0 ? item.marks : Set.of()));
            item.lot.quantity = item.lot.quantity.add(item.quantity.subtract(accepted));
        }
        wayBill.acted = true;
        out.add(new Out(counter.incrementAndGet(), r.document.getLocalName(), null, reown(r.root, wayBill.shipper)));
        return wayBill.regId;
    }

    private String passToOtherParty(Request r) {
        WayBill wayBill = wayBill(text(r.document, "WBRegId"), r.owner);
        String other = wayBill.shipper.equals(r.owner) ? wayBill.consignee : wayBill.shipper;
        out.add(new Out(counter.incrementAndGet(), r.document.getLocalName(), null, reown(r.root, other)));
        return wayBill.regId;
    }

    private String chargeOnShop(Request r) {
        for (Element position : all(r.document, "Position")) {
            Element product = child(position, "Product");
            record(products, text(product, "AlcCode"), product);
            shop(r.owner).merge(text(product, "AlcCode"), new BigDecimal(text(position, "Quantity")), BigDecimal::add);
        }
        return null;
    }

    private String transfer(Request r, boolean toShop) {
        List<Element> positions = all(r.document, "Position");
        for (Element position : positions) {
            BigDecimal quantity = new BigDecimal(text(position, "Quantity"));
            Lot lot = lot(text(position, "F2RegId"), r.owner);
            BigDecimal available = toShop ? lot.quantity : shop(r.owner).getOrDefault(lot.alcCode, BigDecimal.ZERO);
            if (available.compareTo(quantity) < 0 || !lot.alcCode.equals(text(position, "ProductCode"))) {
                throw new IllegalArgumentException("Not enough " + text(position, "ProductCode") + " to transfer");
            }
        }
        for (Element position : positions) {
            BigDecimal quantity = new BigDecimal(text(position, "Quantity"));
            Lot lot = lot(text(position, "F2RegId"), r.owner);
            BigDecimal toStore = toShop ? quantity.negate() : quantity;
            lot.quantity = lot.quantity.add(toStore);
            shop(r.owner).merge(lot.alcCode, toStore.negate(), BigDecimal::add);
        }
        return null;
    }

    private String writeOff(Request r) {
        List<Element> positions = all(r.document, "Position");
        for (Element position : positions) {
            if (lot(text(position, "F2RegId"), r.owner).quantity.compareTo(new BigDecimal(text(position, "Quantity"))) < 0) {
                throw new IllegalArgumentException("Form B " + text(position, "F2RegId") + " holds less than "
                        + text(position, "Quantity"));
            }
        }
        for (Element position : positions) {
            Lot lot = lot(text(position, "F2RegId"), r.owner);
            lot.quantity = lot.quantity.subtract(new BigDecimal(text(position, "Quantity")));
            all(position, "amc").forEach(mark -> lot.marks.remove(mark.getTextContent()));
        }
        return null;
    }

    private String writeOffShop(Request r) {
        List<Element> positions = all(r.document, "Position");
        for (Element position : positions) {
            Element marks = child(position, "MarkCodeInfo");
            if (marks != null && all(marks, "MarkCode").isEmpty()) {
                throw new IllegalArgumentException("MarkCodeInfo without a MarkCode");
            }
            BigDecimal available = shop(r.owner).getOrDefault(text(position, "AlcCode"), BigDecimal.ZERO);
            if (available.compareTo(new BigDecimal(text(position, "Quantity"))) < 0) {
                throw new IllegalArgumentException("The shop holds less than " + text(position, "Quantity") + " of "
                        + text(position, "AlcCode"));
            }
        }
        for (Element position : positions) {
            shop(r.owner).merge(text(position, "AlcCode"), new BigDecimal(text(position, "Quantity")).negate(), BigDecimal::add);
        }
        return null;
    }

    private String fixMarks(Request r, boolean fix) {
        for (Element position : all(r.document, "Position")) {
            Lot lot = lot(text(position, "Inform2RegId"), r.owner);
            Set<String> marks = all(position, "amc").stream().map(Element::getTextContent).collect(Collectors.toSet());
            if (fix) {
                lot.marks.addAll(marks);
            } else {
                lot.marks.removeAll(marks);
            }
        }
        return null;
    }

    /**
     * The directory takes in what the element tells of the product or organisation.
     */
    private static void record(Map<String, Map<String, String>> directory, String key, Element element) {
        directory.computeIfAbsent(key, k -> new LinkedHashMap<>()).putAll(Xml.fields(element));
    }

    private Lot lot(String formB, String owner) {
        Lot lot = stock.get(formB);
        if (lot == null || !lot.owner.equals(owner)) {
            throw new IllegalArgumentException("Form B " + formB + " is not on the balance of " + owner);
        }
        return lot;
    }

    private WayBill wayBill(String regId, String party) {
        WayBill wayBill = wayBills.get(regId);
        if (wayBill == null || !wayBill.shipper.equals(party) && !wayBill.consignee.equals(party)) {
            throw new IllegalArgumentException("No invoice " + regId + " of " + party);
        }
        return wayBill;
    }

    private Map<String, BigDecimal> shop(String owner) {
        return shops.computeIfAbsent(owner, key -> new LinkedHashMap<>());
    }

    private static String parameter(Request r, String name) {
        for (Element parameter : all(r.document, "Parameter")) {
            if (name.equals(text(parameter, "Name"))) {
                return text(parameter, "Value");
            }
        }
        throw new IllegalArgumentException("No parameter " + name);
    }

    private Xml product(String name, String prefix, String alcCode) {
        return entity(name, prefix, Objects.requireNonNull(products.get(alcCode), alcCode));
    }

    private static Xml entity(String name, String prefix, Map<String, String> fields) {
        return el(name, fields.entrySet().stream().map(e -> el(prefix + ":" + e.getKey(), e.getValue())).collect(Collectors.toList()));
    }

    private void queue(String owner, String name, String replyId, Xml document) {
        out.add(new Out(counter.incrementAndGet(), name, replyId, Xml.documents(owner, document)));
    }

    private static String reown(Document document, String owner) {
        child(child(document.getDocumentElement(), "Owner"), "FSRAR_ID").setTextContent(owner);
        return Xml.print(document);
    }

    private static String now() {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0));
    }

    /**
     * The sign here is the SHA-256 digest of the posted XML in uppercase hex, not a signature made
     * with the organisation's key as the real transport module gives.
     */
    private static String sign(String xml) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(xml.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("POST") && path.startsWith("/opt/in/")) {
                String answer;
                try {
                    answer = post(path.substring("/opt/in/".length()), xmlFile(exchange));
                } catch (IllegalArgumentException e) {
                    answer(exchange, 400, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                            + el("A", el("error", e.getMessage()), el("ver", "2")));
                    return;
                }
                answer(exchange, 200, answer);
            } else if (method.equals("GET") && path.equals("/opt/out")) {
                answer(exchange, 200, list());
            } else if (path.startsWith("/opt/out/")) {
                Out document = find(path.substring(path.lastIndexOf('/') + 1));
                if (document == null) {
                    answer(exchange, 404, "");
                } else if (method.equals("DELETE")) {
                    remove(document);
                    answer(exchange, 200, "");
                } else {
                    answer(exchange, 200, document.xml);
                }
            } else {
                answer(exchange, 404, "");
            }
        } catch (RuntimeException e) {
            answer(exchange, 500, String.valueOf(e));
        }
    }

    private synchronized String list() {
        StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><A>");
        for (Out document : out) {
            list.append("<url").append(document.replyId == null ? "" : " replyId=\"" + document.replyId + "\"").append('>')
                    .append(getUrl()).append("/opt/out/").append(document.name).append('/').append(document.id).append("</url>");
        }
        return list.append("<ver>2</ver></A>").toString();
    }

    private synchronized Out find(String id) {
        return out.stream().filter(document -> String.valueOf(document.id).equals(id)).findFirst().orElse(null);
    }

    private synchronized void remove(Out document) {
        out.remove(document);
    }

    /**
     * The part xml_file of a multipart/form-data request.
     */
    private static String xmlFile(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (part.contains("name=\"xml_file\"") && start >= 0) {
                return part.substring(start + 4, part.lastIndexOf("\r\n"));
            }
        }
        throw new IllegalArgumentException("No xml_file in the request");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    /** A document posted to the UTM. */
    private static final class Request {
        final String name;
        final Document root;
        final String owner;
        final Element document;
        final String replyId;

        Request(String name, Document root, String replyId) {
            this.name = name;
            this.root = root;
            this.replyId = replyId;
            Element envelope = root.getDocumentElement();
            owner = text(child(envelope, "Owner"), "FSRAR_ID");
            Element body = child(envelope, "Document");
            document = body == null ? null : firstElement(body);
            if (owner == null || document == null) {
                throw new IllegalArgumentException("Not a Documents envelope with an Owner and a Document");
            }
        }

        private static Element firstElement(Element element) {
            for (org.w3c.dom.Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    return (Element) node;
                }
            }
            return null;
        }
    }

    /** A document the UTM holds for an organisation. */
    private static final class Out {
        final int id;
        final String name;
        final String replyId;
        final String xml;

        Out(int id, String name, String replyId, String xml) {
            this.id = id;
            this.name = name;
            this.replyId = replyId;
            this.xml = xml;
        }
    }

    /** Stock of one product of an organisation under one Form B (or the bottling of a Form A). */
    private static final class Lot {
        final String owner;
        final String alcCode;
        final String formA;
        BigDecimal quantity;
        final Set<String> marks;

        Lot(String owner, String alcCode, String formA, BigDecimal quantity, Set<String> marks) {
            this.owner = owner;
            this.alcCode = alcCode;
            this.formA = formA;
            this.quantity = quantity;
            this.marks = new LinkedHashSet<>(marks);
        }
    }

    /** An invoice the stand-in registered. */
    private static final class WayBill {
        final String name;
        final String regId;
        final String shipper;
        final String consignee;
        final String identity;
        final String number;
        final String date;
        final List<Position> positions = new ArrayList<>();
        String xml;
        boolean acted;

        WayBill(String name, String regId, String shipper, String consignee, String identity, String number, String date) {
            this.name = name;
            this.regId = regId;
            this.shipper = shipper;
            this.consignee = consignee;
            this.identity = identity;
            this.number = number;
            this.date = date;
        }
    }

    /** A position of a registered invoice: the shipper's lot it leaves, the Form B the consignee gets. */
    private static final class Position {
        final String identity;
        final String alcCode;
        final BigDecimal quantity;
        final Lot lot;
        final String newFormB;
        final Set<String> marks;

        Position(String identity, String alcCode, BigDecimal quantity, Lot lot, String newFormB, Set<String> marks) {
            this.identity = identity;
            this.alcCode = alcCode;
            this.quantity = quantity;
            this.lot = lot;
            this.newFormB = newFormB;
            this.marks = marks;
        }
    }
}
