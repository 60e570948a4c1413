package resto.api.v1.edi;

import java.io.StringReader;
import java.math.BigDecimal;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import resto.RestoException;
import resto.api.ApiTestServer;
import resto.back.documents.DocumentStatus;
import resto.back.store.MeasureUnit;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.Store;
import resto.back.store.SystemMeasureUnit;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.XMLConverter;
import resto.edi.documents.EdiIncomingInvoice;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.edi.documents.EdiOrderItemStatus;
import resto.edi.documents.EdiOrderStatus;
import resto.edi.systems.EdiSystem;
import resto.front.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.get;

class EdiApiServiceTest {

    private static final String STORE_GLN = "4600000000017";
    private static final String SUPPLIER_GLN = "4600000000024";

    private static EntityManager em;
    private static Store store;
    private static User supplier;
    private static EdiSystem ediSystem;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        em = RestoServiceLocator.get(EntityManager.class);
        MeasureUnit kg = MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.KG);
        Department department = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            List.of("F1", "S1", "T1").forEach(num -> new Product(Guid.next(), ProductType.GOODS, num, kg, num).save());
            store = saved(filled(new Store(Guid.next(), "Kitchen", "K", department), "<gln>" + STORE_GLN + "</gln>"));
            supplier = saved(filled(new User(Guid.next()), "<name>Dairy</name><gln>" + SUPPLIER_GLN + "</gln>"));
            ediSystem = saved(filled((EdiSystem) XMLConverter.INSTANCE.newInstance(EdiSystem.class), "<id>" + Guid.next()
                    + "</id><name>Exchange</name><systemType>EXTERNAL_EDI_SYSTEM</systemType>"));
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void incomingOrderIsAssembledAndSavedWithItsWarnings() {
        HttpResponse<String> taken = newOrder("A-1");
        assertEquals("2 SUPPLIER_PRODUCT_NOT_FOUND", value(taken,
                "concat(count(//warning[@code='ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED']), ' ', //warning[3]/@code)"));
        assertEquals("readyToSend 3 120", value(taken, "concat(//order/@processingStatus, ' ', count(//lineItem), ' ',"
                + " //lineItem[1]/sumWithoutVat)"));
        EdiOrderDocument order = order("A-1");
        assertEquals(EdiOrderStatus.TO_SEND, order.getEdiStatus());
        assertEquals(List.of("F1", "S1", "T1"), order.getItems().stream().map(item -> item.getProduct().getNum()).toList());
        assertEquals(new BigDecimal("12.00"), order.getItemByNum(1).getPrice());

        assertRefused("Unable to identify product for item 2", post(message("ORDERS", order("A-2", "ORIGINAL",
                line(1, "F1", "", "1", "<sumWithVat>1</sumWithVat>") + line(2, "X1", "", "1", "<sumWithVat>1</sumWithVat>")))));
        assertNull(order("A-2"));
    }

    @Test
    void orderIsGivenOutAndItsAcksMoveItToSentAndItsCancellationAcknowledged() {
        newOrder("B-1");
        assertEquals(STORE_GLN + " " + SUPPLIER_GLN + " ORDERS B-1 readyToSend 3", value(get("edi/order?ediSystemId="
                + ediSystem.getId() + "&number=B-1&date=2024-03-01"), "concat(//sender/gln, ' ', //recipient/gln, ' ', //documentType,"
                + " ' ', //order/@number, ' ', //order/@processingStatus, ' ', count(//lineItem))"));
        int revision = order("B-1").getRevision();
        String ack = message("ORDERS", order("B-1", "ORIGINAL", ""));
        assertEquals("sent", value(post(ack), "//order/@processingStatus"));
        Date sentDate = order("B-1").getSentDate();
        assertNotNull(sentDate);
        assertTrue(order("B-1").getRevision() > revision);
        assertEquals("sent", value(post(ack), "//order/@processingStatus"));
        assertEquals(sentDate, order("B-1").getSentDate());

        String cancelAck = message("ORDERS", order("B-1", "CANCELED", ""));
        assertRefused("Failed to ack order cancellation from state SENT", post(cancelAck));
        EdiOrderDocument order = order("B-1");
        em.runTransacted(() -> {
            order.updating();
            order.setEdiStatus(EdiOrderStatus.CANCELED);
            order.update();
        });
        for (int i = 0; i < 2; i++) {
            assertEquals("canceled", value(post(cancelAck), "//order/@processingStatus"));
            assertNull(order("B-1").getSentDate());
        }
    }

    @Test
    void orderResponseConfirmsChangesAndRejectsItems() {
        newOrder("C-1");
        assertRefused("Confirmed buyer does not match order buyer", post(response("C-1", "4600000000031", "")));
        assertEquals("corrected", value(post(response("C-1", STORE_GLN, answered(1, "10", "12", "120")
                + answered(2, "4", "20", "80") + answered(3, "0", "0", "0"))), "//order/@processingStatus"));
        EdiOrderDocument order = order("C-1");
        assertEquals(List.of(EdiOrderItemStatus.ACCEPTED, EdiOrderItemStatus.CHANGED, EdiOrderItemStatus.REJECTED),
                order.getItems().stream().map(EdiOrderItem::getStatus).toList());
        assertEquals(new BigDecimal("4"), order.getItemByNum(2).getConfirmedAmountInPrimaryUnits());
    }

    @Test
    void invoiceOfAnOrderBecomesItsIncomingInvoice() {
        newOrder("D-1");
        assertRefused("Failed to find order line 9 in order D-1 of 2024-03-01", post(invoice("D-1", answered(9, "1", "1", "1"))));
        assertEquals(EdiOrderStatus.TO_SEND, order("D-1").getEdiStatus());

        assertEquals("executed", value(post(invoice("D-1", answered(1, "10", "12", "120") + answered(2, "5", "20", "100"))),
                "//order/@processingStatus"));
        EdiIncomingInvoice invoice = em.getAll(EdiIncomingInvoice.class).stream()
                .filter(incoming -> "INV-D-1".equals(incoming.getIncomingDocumentNumber())).findFirst().orElseThrow();
        assertEquals(List.of(supplier, store, DocumentStatus.NEW), List.of(invoice.getSupplier(), invoice.getDefaultStore(),
                invoice.getStatus()));
        assertEquals(List.of("F1 10 120", "S1 5 100"), invoice.getItems().stream().map(item -> item.getProduct().getNum() + " "
                + item.getAmount() + " " + item.getSum()).toList());
    }

    @Test
    void messagesOfUnknownOrdersOrOrdersInWrongStatesAreRefused() {
        assertRefused("Order E-9 of 2024-03-01 of Exchange is not found", post(response("E-9", STORE_GLN, "")));
        assertRefused("Order E-9 of 2024-03-01 of Exchange is not found",
                get("edi/order?ediSystemId=" + ediSystem.getId() + "&number=E-9&date=2024-03-01"));
        assertRefused("ediSystemId must be specified", get("edi/order?ediSystemId=xyz&number=E-9&date=2024-03-01"));
        assertRefused("Failed to find sender by id", post(message("ORDERS", "").replace(ediSystem.getId().toString(),
                Guid.next().toString())));

        newOrder("E-1");
        post(invoice("E-1", ""));
        assertRefused("Order E-1 of 2024-03-01 already executed", post(invoice("E-1", "")));
        assertRefused("Cannot confirm order E-1 of 2024-03-01 in status 'EXECUTED'", post(response("E-1", STORE_GLN, "")));
        assertRefused("Failed to ack order from state EXECUTED", post(message("ORDERS", order("E-1", "ORIGINAL", ""))));
    }

    /**
     * Posts an order of three items: one without its prices and sum without VAT, one of an unknown supplier product.
     */
    private static HttpResponse<String> newOrder(String number) {
        return post(message("ORDERS", order(number, "ORIGINAL",
                line(1, "F1", "", "10", "<priceWithVat>12</priceWithVat><sumWithVat>120</sumWithVat>")
                        + line(2, "S1", "<internalSupplierCode>X-9</internalSupplierCode>", "5",
                        "<priceWithoutVat>18</priceWithoutVat><priceWithVat>20</priceWithVat><sumWithoutVat>90</sumWithoutVat>"
                                + "<sumWithVat>100</sumWithVat>")
                        + line(3, "T1", "", "2", "<priceWithoutVat>5</priceWithoutVat><priceWithVat>6</priceWithVat>"
                        + "<sumWithoutVat>10</sumWithoutVat><sumWithVat>12</sumWithVat>"))));
    }

    private static String message(String type, String document) {
        return "<ediMessage id=\"" + Guid.next() + "\"><header><sender><guid>" + ediSystem.getId() + "</guid></sender><recipient/>"
                + "<documentType>" + type + "</documentType></header>" + document + "</ediMessage>";
    }

    private static String order(String number, String status, String lines) {
        return "<order number=\"" + number + "\" date=\"2024-03-01\" status=\"" + status + "\"><seller><gln>" + SUPPLIER_GLN
                + "</gln></seller><buyer><guid>" + store.getId() + "</guid></buyer><deliveryInfo/><lineItems>" + lines
                + "</lineItems></order>";
    }

    private static String line(int num, String code, String supplierCode, String quantity, String sums) {
        return "<lineItem><lineNumber>" + num + "</lineNumber><internalBuyerCode>" + code + "</internalBuyerCode>" + supplierCode
                + "<requestedQuantity><measureUnit>KG</measureUnit><quantity>" + quantity + "</quantity></requestedQuantity>"
                + sums + "</lineItem>";
    }

    private static String response(String number, String buyerGln, String lines) {
        return message("ORDRSP", "<ordersp number=\"R-" + number + "\" date=\"2024-03-02\" status=\"Accepted\"><originOrder number=\""
                + number + "\" date=\"2024-03-01\"/><buyer><gln>" + buyerGln + "</gln><internalCode>K</internalCode></buyer>"
                + (lines.isEmpty() ? "" : "<lineItems>" + lines + "</lineItems>") + "</ordersp>");
    }

    private static String invoice(String number, String lines) {
        return message("INVOIC", "<invoice number=\"INV-" + number + "\" date=\"2024-03-03\" type=\"Original\"><originOrder number=\""
                + number + "\" date=\"2024-03-01\"/><deliveryInfo/>" + (lines.isEmpty() ? "" : "<lineItems>" + lines + "</lineItems>")
                + "</invoice>");
    }

    /**
     * A line of a response or invoice: the quantity of the order's line the seller confirms, at the price and sum with VAT.
     */
    private static String answered(int orderLine, String quantity, String price, String sum) {
        return "<lineItem><orderLineNumber>" + orderLine + "</orderLineNumber><lineNumber>" + orderLine + "</lineNumber>"
                + "<confirmedQuantity><measureUnit>KG</measureUnit><quantity>" + quantity + "</quantity></confirmedQuantity>"
                + "<priceWithVat>" + price + "</priceWithVat><sumWithVat>" + sum + "</sumWithVat></lineItem>";
    }

    private static HttpResponse<String> post(String message) {
        return ApiTestServer.post("edi", "application/xml", message);
    }

    private static void assertRefused(String message, HttpResponse<String> response) {
        assertEquals(409, response.statusCode(), response.body());
        assertEquals(message, response.body().substring(0, Math.min(message.length(), response.body().length())), response.body());
    }

    /**
     * The value the XPath expression gives on the answer.
     */
    private static String value(HttpResponse<String> response, String expression) {
        assertEquals(200, response.statusCode(), response.body());
        try {
            return XPathFactory.newInstance().newXPath().evaluate(expression, new InputSource(new StringReader(response.body())));
        } catch (XPathExpressionException e) {
            throw RestoException.rethrow(e);
        }
    }

    private static EdiOrderDocument order(String number) {
        return em.getAll(EdiOrderDocument.class).stream().filter(order -> number.equals(order.getDocumentNumber())).findFirst()
                .orElse(null);
    }

    private static <T extends CachedEntity> T saved(T entity) {
        entity.save();
        return entity;
    }

    /**
     * The entity with the fields the XML elements give besides the ones it has.
     */
    private static <T extends CachedEntity> T filled(T entity, String fields) {
        XMLConverter.INSTANCE.fill(entity, XMLConverter.INSTANCE.toXml(entity).replace("</r>", fields + "</r>"), em::get);
        return entity;
    }
}
