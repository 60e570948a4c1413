package resto.api.v1.document;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.store.IncomingInvoice;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.utils.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

class StoreDocumentsApiTest {

    private static EntityManager em;
    private static Product flour;
    private static Product sugar;
    private static Product salt;
    private static Product delivery;
    private static Store kitchen;
    private static Store bar;
    private static Store cellar;
    private static User supplier;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        em = RestoServiceLocator.get(EntityManager.class);
        MeasureUnit kg = em.getAll(MeasureUnit.class).iterator().next();
        Department department = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            flour = saved(new Product(Guid.next(), ProductType.GOODS, "Flour", kg, "F1"));
            sugar = saved(new Product(Guid.next(), ProductType.GOODS, "Sugar", kg, "S1"));
            salt = saved(new Product(Guid.next(), ProductType.GOODS, "Salt", kg, "S2"));
            delivery = saved(new Product(Guid.next(), ProductType.SERVICE, "Delivery", kg, "D1"));
            kitchen = saved(new Store(Guid.next(), "Kitchen", "K", department));
            bar = saved(new Store(Guid.next(), "Bar", "B", department));
            cellar = saved(new Store(Guid.next(), "Cellar", "C", department));
            supplier = saved(new User(Guid.next()));
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void importedDocumentsAreStoredAndProcessedIntoTransactions() {
        JsonNode incoming = valid(post("import/incomingInvoice", incomingInvoice("IN-1", "PROCESSED",
                item(1, flour, "10", "12") + item(2, sugar, "5", "20")
                        + item(3, delivery, "1", "22").replace("</item>", "<isAdditionalExpense>true</isAdditionalExpense></item>"))
                .replace("</document>", "<distributionAlgorithm>DISTRIBUTION_BY_SUM</distributionAlgorithm></document>")));
        assertEquals("IN-1", incoming.get("documentNumber").asText());
        assertBalance(kitchen, flour, "10", "132");
        assertBalance(kitchen, sugar, "5", "110");
        assertTrue(invalid(post("import/incomingInvoice", incomingInvoice("IN-1", "NEW", item(1, flour, "1", "1"))))
                .contains("Changing processed or deleted document is not allowed"));
        assertEquals(409, post("import/incomingInvoice", incomingInvoice("IN-2", "NEW", item(1, Guid.next(), "1", "1"))).statusCode());
        assertEquals(500, post("import/incomingInvoice", incomingInvoice("IN-2", "NEW", item(1, flour, "1", "1"))
                .replace(kitchen.getId().toString(), Guid.next().toString())).statusCode());

        valid(post("import/outgoingInvoice", document("OUT-1", "2024-01-11T12:00:00", "<defaultStoreCode>K</defaultStoreCode>",
                line(flour, "4", "30", "120"))));
        assertBalance(kitchen, flour, "6", "79.2");
        assertTrue(invalid(post("import/outgoingInvoice", document("OUT-2", "2024-01-11T12:00:00",
                "<accountToCode>9.99</accountToCode>", line(flour, "1", "1", "1")))).contains("No account with code 9.99 found"));
        assertTrue(invalid(post("import/outgoingInvoice", document("OUT-1", "2024-01-11T12:00:00",
                "<defaultStoreCode>K</defaultStoreCode>", line(flour, "1", "1", "1")))).contains("is in status PROCESSED"));

        valid(post("import/returnedInvoice", document("RET-1", "2024-01-12T12:00:00", "<defaultStoreCode>K</defaultStoreCode>"
                + "<counteragentId>" + supplier.getId() + "</counteragentId><incomingInvoiceNumber>IN-1</incomingInvoiceNumber>"
                + "<incomingInvoiceDate>2024-01-10T09:00:00</incomingInvoiceDate>", line(sugar, "1", "20", "20"))));
        assertBalance(kitchen, sugar, "4", "88");
        assertTrue(invalid(post("import/returnedInvoice", document("RET-2", "2024-01-12T12:00:00", "<defaultStoreCode>K</defaultStoreCode>"
                + "<incomingInvoiceNumber>IN-9</incomingInvoiceNumber><incomingInvoiceDate>2024-01-10T09:00:00</incomingInvoiceDate>",
                line(sugar, "1", "20", "20")))).startsWith("Linked incoming invoice #IN-9"));

        valid(post("import/productionDocument", "<document><documentNumber>P-1</documentNumber><dateIncoming>2024-01-13T10:00:00"
                + "</dateIncoming><status>PROCESSED</status><storeFrom>" + kitchen.getId() + "</storeFrom><storeTo>" + bar.getId()
                + "</storeTo><items><item><num>1</num><product>" + sugar.getId() + "</product><amount>2</amount></item></items></document>"));
        assertBalance(bar, sugar, "2", "44");
        assertEquals(500, post("import/productionDocument", "<document><dateIncoming>2024-01-13</dateIncoming><storeFrom>"
                + Guid.next() + "</storeFrom><storeTo>" + bar.getId() + "</storeTo></document>").statusCode());

        valid(post("import/salesDocument", document("S-1", "2024-01-14T20:00:00", "",
                line("B", sugar, "1", "0", "35"))));
        assertBalance(bar, sugar, "1", "22");
        assertTrue(invalid(post("import/salesDocument", document("S-2", "2024-01-14T20:00:00", "<revenueAccountCode>0</revenueAccountCode>",
                line(sugar, "1", "0", "35")))).contains("No account with code 0 found"));

        JsonNode inventory = read(post("import/incomingInventory", document("INV-1", "2024-01-15T23:00:00",
                "<storeId>" + kitchen.getId() + "</storeId>", "<item><productId>" + flour.getId()
                        + "</productId><amountContainer>5</amountContainer></item>")));
        assertTrue(inventory.get("valid").asBoolean(), inventory.toString());
        JsonNode line = inventory.get("items").get(0);
        assertEquals(List.of("6", "79.2", "5", "-1", "-13.2"), List.of(number(line, "expectedAmount"), number(line, "expectedSum"),
                number(line, "actualAmount"), number(line, "differenceAmount"), number(line, "differenceSum")));
        assertBalance(kitchen, flour, "5", "66");
        JsonNode refused = read(post("import/incomingInventory", document("INV-1", "2024-01-15T23:00:00",
                "<storeId>" + kitchen.getId() + "</storeId>", "")));
        assertFalse(refused.get("valid").asBoolean());
        assertTrue(refused.get("errorMessage").asText().startsWith("Changing inventory document is not allowed"), refused.toString());
    }

    @Test
    void checkSavesNothingUnprocessTakesTransactionsBackAndExportFindsInvoices() {
        valid(post("import/incomingInvoice", incomingInvoice("C-1", "PROCESSED", item(1, salt, "4", "5")).replace(kitchen.getId().toString(),
                cellar.getId().toString()).replace("2024-01-10", "2023-05-10")));
        valid(post("import/outgoingInvoice", document("C-2", "2023-05-11T12:00:00", "", line("C", salt, "1", "9", "9"))));
        assertBalance(cellar, salt, "3", "15");

        JsonNode check = read(post("check/incomingInventory", document("C-3", "2023-05-12T23:00:00",
                "<storeId>" + cellar.getId() + "</storeId>", "<item><productId>" + salt.getId() + "</productId><amountContainer>2</amountContainer></item>")));
        assertTrue(check.get("valid").asBoolean(), check.toString());
        assertEquals("-1", number(check.get("items").get(0), "differenceAmount"));
        assertTrue(RestoServiceLocator.get(DocumentsDao.class).getDocumentByNumber(DocumentType.INCOMING_INVENTORY, "C-3").isEmpty());
        assertBalance(cellar, salt, "3", "15");

        JsonNode invoices = read(send(request("documents/export/incomingInvoice?from=2023-05-01&to=2023-05-31").header("Accept", "application/json")));
        assertEquals(List.of("C-1"), invoices.findValuesAsText("documentNumber"));
        assertEquals(4, invoices.get(0).get("items").get(0).get("amount").asInt());
        assertEquals(List.of("C-2"), read(send(request("documents/export/outgoingInvoice/byNumber?number=C-2&currentYear=false"
                + "&from=2023-01-01&to=2023-12-31").header("Accept", "application/json"))).findValuesAsText("documentNumber"));
        assertEquals(List.of("C-2"), read(send(request("documents/export/outgoingInvoice?from=2023-05-01&to=2023-05-31")
                .header("Accept", "application/json"))).findValuesAsText("documentNumber"));
        assertEquals(List.of("C-1"), read(send(request("documents/export/incomingInvoice/byNumber?number=C-1&currentYear=false"
                + "&from=2023-05-10&to=2023-05-10").header("Accept", "application/json"))).findValuesAsText("documentNumber"));
        assertEquals(409, get("documents/export/incomingInvoice/byNumber?number=C-1&currentYear=true&from=2023-05-10").statusCode());
        assertEquals(409, get("documents/export/incomingInvoice?from=2023-06-01&to=2023-05-01").statusCode());
        assertTrue(read(post("import/incomingInventory", document("C-0", "2023-04-01T23:00:00", "<storeId>" + cellar.getId()
                + "</storeId>", "<item><productId>" + salt.getId() + "</productId><amountContainer>0</amountContainer></item>"))).get("valid").asBoolean());
        assertEquals("C-0", read(send(request("documents/export/lastDocuments?requestedCount=1&documentType=INCOMING_INVENTORY&storeId="
                + cellar.getId()).header("Accept", "application/json"))).get(0).get("documentNumber").asText());

        valid(post("unprocess/outgoingInvoice", document("C-2", "2023-05-11T12:00:00", "", line("C", salt, "1", "9", "9"))));
        assertBalance(cellar, salt, "4", "20");
        String invoice = incomingInvoice("C-1", "PROCESSED", item(1, salt, "4", "5"))
                .replace(kitchen.getId().toString(), cellar.getId().toString()).replace("2024-01-10", "2023-05-10");
        valid(post("unprocess/incomingInvoice", invoice));
        assertBalance(cellar, salt, "0", "0");
        IncomingInvoice stored = (IncomingInvoice) RestoServiceLocator.get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.INCOMING_INVOICE, "C-1").iterator().next();
        assertEquals(DocumentStatus.NEW, stored.getStatus());
        assertEquals("Document status should be PROCESSED.", invalid(post("unprocess/incomingInvoice", invoice)));
        assertEquals("Not found.", invalid(post("unprocess/incomingInvoice", invoice.replace("C-1", "C-9"))));
    }

    private static <T extends CachedEntity> T saved(T entity) {
        entity.save();
        return entity;
    }

    private static HttpResponse<String> post(String path, String xml) {
        return send(request("documents/" + path).POST(HttpRequest.BodyPublishers.ofString(xml))
                .header("Content-Type", "application/xml").header("Accept", "application/json"));
    }

    private static JsonNode valid(HttpResponse<String> response) {
        JsonNode result = read(response);
        assertTrue(result.get("valid").asBoolean(), result.toString());
        return result;
    }

    private static String invalid(HttpResponse<String> response) {
        JsonNode result = read(response);
        assertFalse(result.get("valid").asBoolean(), result.toString());
        return result.get("errorMessage").asText();
    }

    private static String incomingInvoice(String number, String status, String items) {
        return "<document><documentNumber>" + number + "</documentNumber><dateIncoming>2024-01-10T09:00:00</dateIncoming><status>"
                + status + "</status><supplier>" + supplier.getId() + "</supplier><defaultStore>" + kitchen.getId()
                + "</defaultStore><items>" + items + "</items></document>";
    }

    private static String item(int num, Product product, String amount, String price) {
        return item(num, product.getId(), amount, price);
    }

    private static String item(int num, Guid product, String amount, String price) {
        return "<item><num>" + num + "</num><product>" + product + "</product><amount>" + amount + "</amount><price>" + price
                + "</price><sum>" + new BigDecimal(amount).multiply(new BigDecimal(price)) + "</sum></item>";
    }

    /**
     * A processed document of the v1 shape shared by outgoing and returned invoices, sales documents and inventories.
     */
    private static String document(String number, String date, String header, String items) {
        return "<document><documentNumber>" + number + "</documentNumber><dateIncoming>" + date + "</dateIncoming>"
                + "<status>PROCESSED</status>" + header + "<items>" + items + "</items></document>";
    }

    private static String line(Product product, String amount, String price, String sum) {
        return line("K", product, amount, price, sum);
    }

    private static String line(String store, Product product, String amount, String price, String sum) {
        return "<item><productId>" + product.getId() + "</productId><storeCode>" + store + "</storeCode><amount>" + amount
                + "</amount><price>" + price + "</price><sum>" + sum + "</sum></item>";
    }

    private static String number(JsonNode node, String field) {
        return new BigDecimal(node.get(field).asText()).stripTrailingZeros().toPlainString();
    }

    private static void assertBalance(Store store, Product product, String amount, String sum) {
        TransactionsDao transactions = RestoServiceLocator.get(TransactionsDao.class);
        Date end = DateUtils.MAX_DATE;
        assertEquals(List.of(amount, sum), HibernateSession.execReadonly(() -> List.of(
                transactions.getTotalAmount(end, store, product).stripTrailingZeros().toPlainString(),
                transactions.getTotalSum(end, store, product).stripTrailingZeros().toPlainString())));
    }
}
