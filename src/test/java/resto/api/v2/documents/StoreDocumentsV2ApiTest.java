/*
 * Exercises the v2 store document endpoints for internal transfers, writeoffs and menu change
 * documents through the API test server. The static setup builds one fixture that all three tests
 * share: a second department with its own store, two stores in the first department, four products
 * of different types, and a processed incoming invoice that stocks flour in the kitchen store.
 * Each test builds JSON bodies with the helpers at the end and posts them. It then checks the
 * saved document, the HTTP status, or the list of error codes in the order the server reports
 * them.
 */
package resto.api.v2.documents;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.store.Container;
import resto.back.store.IncomingInvoice;
import resto.back.store.IncomingInvoiceItem;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.chain.menu.TreeMenuChangeDocumentItem;
import resto.config.CookingPlaceType;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSetup;
import resto.utils.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.JSON;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;
import static resto.api.v2.entities.ProductApiServiceTest.errors;
import static resto.api.v2.entities.ProductApiServiceTest.id;
import static resto.api.v2.entities.ProductApiServiceTest.success;

class StoreDocumentsV2ApiTest {

    /**
     * Relative endpoint paths; the list query string, /byId and /byNumber are appended to them.
     */
    private static final String TRANSFERS = "v2/documents/internalTransfer";
    private static final String WRITEOFFS = "v2/documents/writeoff";
    private static final String MENU = "v2/documents/menuChange";

    /**
     * Fixture entities are set once in start() and read by every test; there and far exist so that
     * a transfer across departments can be tried.
     */
    private static Department here;
    private static Department there;
    private static Store kitchen;
    private static Store bar;
    private static Store far;
    private static Product flour;
    private static Product soup;
    private static Product tea;
    private static Product fee;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        // The first measure unit and the first department already in the database are reused
        // rather than created.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        MeasureUnit kg = em.getAll(MeasureUnit.class).iterator().next();
        here = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            there = saved(new Department(Guid.next(), "There"));
            kitchen = saved(new Store(Guid.next(), "Kitchen", "K", here));
            bar = saved(new Store(Guid.next(), "Bar", "B", here));
            far = saved(new Store(Guid.next(), "Far", "F", there));
            flour = new Product(Guid.next(), ProductType.GOODS, "Flour", kg, "1");
            // Only flour gets a container. Soup gets a cooking place type and tea has none, which
            // the menu test relies on for COOKING_PLACE_EMPTY_FOR_SALE_DISH.
            flour.addContainer(new Container(Guid.next(), "1", "Bag", BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO));
            saved(flour);
            soup = new Product(Guid.next(), ProductType.DISH, "Soup", kg, "2");
            soup.setPlaceType(saved(new CookingPlaceType(Guid.next(), "Hot")));
            saved(soup);
            tea = saved(new Product(Guid.next(), ProductType.DISH, "Tea", kg, "3"));
            // fee is of type RATE, which a transfer refuses with INVALID_PRODUCT_TYPE.
            fee = saved(new Product(Guid.next(), ProductType.RATE, "Fee", kg, "4"));
            IncomingInvoice invoice = new IncomingInvoice(DateUtils.toDate(LocalDate.of(2024, 1, 10)), null, "IN", kitchen);
            invoice.addItem(new IncomingInvoiceItem(invoice, 1, flour, null, new BigDecimal("5"), BigDecimal.TEN,
                    new BigDecimal("50"), kg, kg, Guid.EMPTY));
            // Processing the invoice gives the kitchen flour with a unit cost of 5, as the costs
            // checked below show: 2 units cost 10 and 1 unit costs 5.
            DocumentService.saveDocumentWithStatus(invoice, DocumentStatus.PROCESSED, false);
        });
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void internalTransfersAreListedSavedEditedAndProcessed() {
        // A NEW transfer with two flour lines; the expected number "1" means no transfer is
        // numbered before it.
        JsonNode created = success(postJson(TRANSFERS, transfer(kitchen, bar, "NEW", item(flour, "2"), item(flour, "1"))));
        assertEquals("1", created.get("documentNumber").asText());
        assertEquals(1, success(get(TRANSFERS + "?dateFrom=2024-02-01&dateTo=2024-02-01")).size());
        // The NEW document drops out once the list is filtered by PROCESSED.
        assertEquals(0, success(get(TRANSFERS + "?dateFrom=2024-02-01&dateTo=2024-02-01&status=PROCESSED")).size());
        assertEquals(created, read(get(TRANSFERS + "/byId?id=" + id(created))));
        assertEquals(1, read(get(TRANSFERS + "/byNumber?documentNumber=1")).size());

        // Posting with the created id and status PROCESSED updates that document instead of
        // creating another one.
        ObjectNode processed = transfer(kitchen, bar, "PROCESSED", item(flour, "2"), item(flour, "1")).put("id", id(created).toString());
        JsonNode items = success(postJson(TRANSFERS, processed)).get("items");
        // Line costs follow the kitchen's flour cost of 5 per unit: 2 × 5 = 10 and 1 × 5 = 5.
        assertEquals(List.of(10.0, 5.0), List.of(items.get(0).get("cost").asDouble(), items.get(1).get("cost").asDouble()));
        // A second post of the already processed document is refused with 409.
        assertEquals(409, postJson(TRANSFERS, processed).statusCode());

        // 409 is returned for a transfer within one store, for a transfer to a store of another
        // department, and for reusing number 1.
        assertEquals(409, postJson(TRANSFERS, transfer(kitchen, kitchen, "NEW", item(flour, "1"))).statusCode());
        assertEquals(409, postJson(TRANSFERS, transfer(kitchen, far, "NEW", item(flour, "1"))).statusCode());
        assertEquals(409, postJson(TRANSFERS, transfer(kitchen, bar, "NEW", item(flour, "1")).put("documentNumber", "1")).statusCode());
        assertEquals(List.of("DOCUMENT_ITEMS_IS_NOT_SPECIFIED"), errors(postJson(TRANSFERS, transfer(kitchen, bar, "NEW"))));
        // One request triggers four errors at once: an unknown conception, a product id that
        // matches nothing, a RATE product and an unknown container.
        assertEquals(List.of("CONCEPTION_NOT_FOUND", "PRODUCT_MISSED", "INVALID_PRODUCT_TYPE", "CONTAINER_NOT_FOUND"),
                errors(postJson(TRANSFERS, transfer(kitchen, bar, "NEW", item(null, "1"), item(fee, "1"),
                        item(flour, "1").put("containerId", UUID.randomUUID().toString())).put("conceptionId", UUID.randomUUID().toString()))));
        // A negative line is reported even when another line is valid; a zero amount gets its own
        // code.
        assertEquals(List.of("NEGATIVE_AMOUNT"), errors(postJson(TRANSFERS, transfer(kitchen, bar, "PROCESSED", item(flour, "-1"), item(flour, "1")))));
        assertEquals(List.of("ZERO_AMOUNT"), errors(postJson(TRANSFERS, transfer(kitchen, bar, "PROCESSED", item(flour, "0")))));
    }

    @Test
    void writeoffsAreSavedProcessedAndRefused() {
        UUID account = CafeSetup.getCafe().getAccounts().getCostOfGoodsSold().getId().toUUID();
        // writeoff() sets PROCESSED, so the status is overridden to NEW to save the document
        // without processing it.
        JsonNode created = success(postJson(WRITEOFFS, writeoff(kitchen.getId().toUUID(), account, item(flour, "1")).put("status", "NEW")));
        assertEquals(0, success(get(WRITEOFFS + "?dateFrom=2024-02-01&dateTo=2024-02-28&status=PROCESSED")).size());
        // Reposting with the id and the default PROCESSED status processes the writeoff, costing 1
        // flour at 5.
        JsonNode saved = success(postJson(WRITEOFFS, writeoff(kitchen.getId().toUUID(), account, item(flour, "1")).put("id", id(created).toString())));
        assertEquals(5.0, saved.get("items").get(0).get("cost").asDouble());
        assertEquals(saved, read(get(WRITEOFFS + "/byId?id=" + id(saved))));
        assertEquals(1, success(get(WRITEOFFS + "?dateFrom=2024-02-01&dateTo=2024-02-28&status=PROCESSED")).size());
        // Random store and account ids plus an unknown product size give three errors in this
        // order.
        assertEquals(List.of("ACCOUNT_NOT_FOUND", "STORE_NOT_FOUND", "INVALID_PRODUCT_SIZE"), errors(postJson(WRITEOFFS,
                writeoff(UUID.randomUUID(), UUID.randomUUID(), item(flour, "1").put("productSizeId", UUID.randomUUID().toString())))));
        // A processed writeoff can't be posted again: 409.
        assertEquals(409, postJson(WRITEOFFS, writeoff(kitchen.getId().toUUID(), account, item(flour, "1")).put("id", id(saved).toString())).statusCode());
    }

    @Test
    void menuChangesSetPricesAndAreRefusedOrExtended() {
        // Menu changes are dated today because a date before today is refused.
        String today = LocalDate.now().toString();
        // Soup priced 10 in both departments gives two items and two price entries.
        JsonNode created = success(postJson(MENU, menu(today, menuItem(here, soup, "10"), menuItem(there, soup, "10"))));
        assertEquals(2, created.get("items").size());
        assertEquals(List.of(10.0, 10.0), prices(today));
        // Editing with only the here item replaces the item list, so one item and one price of 12
        // remain.
        ObjectNode changed = menu(today, menuItem(here, soup, "12")).put("id", id(created).toString());
        assertEquals(1, success(postJson(MENU, changed)).get("items").size());
        assertEquals(List.of(12.0), prices(today));
        assertEquals(created.get("documentNumber"), read(get(MENU + "/byId?id=" + id(created))).get("documentNumber"));
        assertEquals(1, read(get(MENU + "/byNumber?documentNumber=" + created.get("documentNumber").asText())).size());
        assertEquals(1, success(get(MENU + "?dateFrom=" + today + "&dateTo=" + today)).size());

        assertEquals(List.of("DATE_INCOMING_BEFORE_TODAY", "MENU_CHANGE_DOCUMENT_ITEMS_IS_NOT_SPECIFIED"),
                errors(postJson(MENU, menu(LocalDate.now().minusDays(1).toString()))));
        // A dateTo equal to dateIncoming, a random department id, a null price and tea without a
        // cooking place type each give one error.
        assertEquals(List.of("DATE_TO_SHOULD_BE_AFTER_DATE_INCOMING", "DEPARTMENT_IS_NOT_SPECIFIED", "PRICE_IS_NOT_SPECIFIED",
                "COOKING_PLACE_EMPTY_FOR_SALE_DISH"), errors(postJson(MENU, menu(today, menuItem(null, soup, null),
                menuItem(here, tea, "1")).put("dateTo", today))));

        // A processed document dated three days ago is saved directly through DocumentService,
        // since the API refuses a date before today.
        TreeMenuChangeDocument old = new TreeMenuChangeDocument("OLD", DateUtils.toDate(LocalDate.now().minusDays(3)));
        old.addItem(new TreeMenuChangeDocumentItem(old, 0, Set.of(here), soup, null));
        old.setStatus(DocumentStatus.PROCESSED);
        DocumentService.saveOrUpdateDocument(old, null);
        // Posting with the old document's id only extends it, and a dateTo of today is refused.
        ObjectNode extension = menu(today, menuItem(here, soup, "1")).put("id", old.getId().toString());
        assertEquals(List.of("DATE_TO_BEFORE_TOMORROW"), errors(postJson(MENU, extension.put("dateTo", today))));
        String later = LocalDate.now().plusDays(5).toString();
        // The byId read is evaluated before the post, so equal items show that the extension kept
        // the stored items and ignored the posted price of 1.
        assertEquals(read(get(MENU + "/byId?id=" + old.getId())).get("items"), success(postJson(MENU, extension.put("dateTo", later))).get("items"));
    }

    /**
     * Saves and returns the same entity so that it can be created and assigned in one expression.
     */
    private static <T extends CachedEntity> T saved(T entity) {
        entity.save();
        return entity;
    }

    /**
     * Transfers are dated 2024-02-01, the day the list queries filter on.
     */
    private static ObjectNode transfer(Store from, Store to, String status, ObjectNode... items) {
        ObjectNode transfer = JSON.createObjectNode().put("dateIncoming", "2024-02-01T10:00:00").put("status", status)
                .put("storeFromId", from.getId().toString()).put("storeToId", to.getId().toString());
        transfer.putArray("items").addAll(List.of(items));
        return transfer;
    }

    /**
     * Writeoffs are dated 2024-02-02 to fall inside the February query range, and they default to
     * PROCESSED.
     */
    private static ObjectNode writeoff(UUID store, UUID account, ObjectNode... items) {
        ObjectNode writeoff = JSON.createObjectNode().put("dateIncoming", "2024-02-02T10:00:00").put("status", "PROCESSED")
                .put("storeId", store.toString()).put("accountId", account.toString());
        writeoff.putArray("items").addAll(List.of(items));
        return writeoff;
    }

    /**
     * A null product becomes a random id that matches no product, giving PRODUCT_MISSED.
     */
    private static ObjectNode item(Product product, String amount) {
        return JSON.createObjectNode().put("productId", product == null ? UUID.randomUUID().toString() : product.getId().toString())
                .put("amount", new BigDecimal(amount));
    }

    /**
     * Menu documents default to PROCESSED, which is what makes their prices show up at once in the
     * price endpoint.
     */
    private static ObjectNode menu(String date, ObjectNode... items) {
        ObjectNode menu = JSON.createObjectNode().put("dateIncoming", date).put("status", "PROCESSED");
        menu.putArray("items").addAll(List.of(items));
        return menu;
    }

    /**
     * A null department becomes a random id, and a null price is written as JSON null, reported as
     * PRICE_IS_NOT_SPECIFIED.
     */
    private static ObjectNode menuItem(Department department, Product product, String price) {
        return JSON.createObjectNode().put("departmentId", department == null ? UUID.randomUUID().toString() : department.getId().toString())
                .put("productId", product.getId().toString()).put("including", true)
                .put("price", price == null ? null : new BigDecimal(price));
    }

    /**
     * The prices of soup from the day on, by department.
     */
    private static List<Double> prices(String date) {
        List<Double> prices = new ArrayList<>();
        // Takes the first price of each element that the price endpoint returns for dates from the
        // given day on.
        success(get("v2/price?dateFrom=" + date)).forEach(product -> prices.add(product.get("prices").get(0).get("price").asDouble()));
        return prices;
    }
}
