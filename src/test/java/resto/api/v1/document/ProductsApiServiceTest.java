/*
 * Runs the products API through a test server started once for the class: each test makes entities
 * in-process through the shared EntityManager, then checks the JSON and XML answers and the
 * in-memory objects after HTTP calls. The first test covers export, search and the lookup lists;
 * the second covers import, deletion and restoring of products and groups. pcs, the first measure
 * unit that is not a main unit, is shared by both tests.
 */
package resto.api.v1.document;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.BarcodeContainer;
import resto.back.store.Container;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductType;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

class ProductsApiServiceTest {

    private static EntityManager em;
    private static MeasureUnit pcs;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        em = RestoServiceLocator.get(EntityManager.class);
        pcs = em.getAll(MeasureUnit.class).stream().filter(unit -> !unit.isMainUnit()).findFirst().orElseThrow();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void productsAreExportedSearchedAndLookedUp() {
        ProductGroup bakery = new ProductGroup(null, "Bakery", null, false);
        bakery.save();
        // Results hold revisions above revisionFrom: one below Bakery's revision takes in Bakery
        // and everything saved after it, and leaves out anything saved earlier, such as what the
        // other test saved if it ran first.
        String since = "?revisionFrom=" + (bakery.getRevision() - 1);
        Product bun = product("Bun", ProductType.DISH, "B-1", bakery);
        Product flour = product("Flour", ProductType.GOODS, "F-1", bakery);
        em.runTransacted(() -> {
            // Called before the in-place changes so the transaction records Flour's prior state.
            em.updating(flour);
            flour.addContainer(new Container(Guid.next(), "1", "Sack", BigDecimal.TEN, BigDecimal.ONE, BigDecimal.valueOf(11)));
            flour.setBarcodes(Map.of("4600", new BarcodeContainer("4600", flour.getContainers().get(0))));
            flour.update();
        });
        // Saved and then marked deleted, so Stale carries a higher revision than Flour's update
        // and is listed only with includeDeleted.
        em.delete(product("Stale", ProductType.DISH, "S-1", null));
        // Flour's revision after its update and before Stale's deletion; used below as a cutoff
        // that only Stale passes.
        int revision = flour.getRevision();

        JsonNode list = json("products" + since);
        assertEquals(List.of("Bakery", "Bun", "Flour"), names(list));
        assertEquals("PRODUCTS", list.get(0).get("productGroupType").asText());
        JsonNode container = list.get(2).get("containers").get(0);
        // The barcode's containerId must equal the id of the Sack container it was built with.
        assertEquals(List.of("Sack", container.get("id").asText()), List.of(container.get("name").asText(),
                list.get(2).get("barcodes").get(0).get("containerId").asText()));
        assertEquals(List.of("Bakery", "Bun", "Flour", "Stale"), names(json("products" + since + "&includeDeleted=true")));
        assertTrue(send(request("products" + since).header("Accept", "application/xml")).body()
                .contains("<productType>DISH</productType><mainUnit>pcs</mainUnit>"));
        assertEquals(List.of("Flour"), names(json("products/search?productType=GOODS&num=F-1")));
        // An unknown query parameter is refused with 400.
        assertEquals(400, send(request("products/search?colour=red")).statusCode());

        assertEquals(List.of("Bakery"), names(json("products/productGroup" + since)));
        assertEquals(List.of("Bakery", "Bun", "Flour", "Stale"), names(json("products/productTreeEntity" + since + "&includeDeleted=true")));
        assertEquals(List.of("Stale"), names(json("products/productTreeEntity?includeDeleted=true&revisionFrom=" + revision)));
        assertEquals(List.of("kg", "l", "pcs"), names(json("products/measureUnit")));
        // Sorted first, because only the set of priorities is asserted, not their order.
        assertEquals(List.of("0", "1", "2"), json("products/nutritionComponent").findValuesAsText("priority").stream().sorted().toList());
        assertTrue(send(request("products/nutritionComponent")).body().contains("<name>Fat</name><priority>1</priority>"));
    }

    @Test
    void productsAreImportedAndDeletedAndRestoredWithTheirGroups() {
        ProductGroup drinks = new ProductGroup(null, "Drinks", null, false);
        drinks.setNum("G-1");
        drinks.save();
        // XML import that finds the unit, the parent group (by the num set above) and the
        // barcode's container by code.
        HttpResponse<String> imported = send(request("products/import/product").header("Accept", "application/json")
                .header("Content-Type", "application/xml").POST(HttpRequest.BodyPublishers.ofString(
                        "<product><name>Juice</name><num>J-1</num><type>GOODS</type><mainUnit><code>796</code></mainUnit>"
                                + "<parent><code>G-1</code></parent><accountingCategory><code>GOODS</code></accountingCategory>"
                                + "<containers><container><name>Box</name><count>6</count><containerWeight>0.1</containerWeight>"
                                + "<fullContainerWeight>1.1</fullContainerWeight></container></containers>"
                                + "<barcodes><barcode><barcode>4601</barcode><container><code>1</code></container></barcode></barcodes>"
                                + "</product>")));
        // The response body is a JSON string holding the new product's id.
        Product juice = em.getStrict(Product.class, Guid.parseUUID(read(imported).asText()));
        assertEquals(List.of(drinks, "Box", "Box"), List.of(juice.getParent(), juice.getContainerByNum("1").getName(),
                juice.getBarcodes().get("4601").getContainer().getName()));
        // The same import with JSON, finding the unit by id.
        HttpResponse<String> water = ApiTestServer.post("products/import/product", "application/json",
                "{\"name\": \"Water\", \"num\": \"W-1\", \"type\": \"GOODS\", \"mainUnit\": {\"id\": \"" + pcs.getId() + "\"}}");
        assertEquals("W-1", em.getStrict(Product.class, Guid.parseUUID(read(water).asText())).getNum());
        // An unknown unit code is refused with 409 and this message as the body.
        HttpResponse<String> refused = ApiTestServer.post("products/import/product", "application/json",
                "{\"name\": \"Milk\", \"num\": \"M-1\", \"type\": \"GOODS\", \"mainUnit\": {\"code\": \"gallon\"}}");
        assertEquals(409, refused.statusCode());
        assertEquals("MeasureUnit with code=gallon is not found", refused.body());

        int revision = juice.getRevision();
        assertEquals(204, ApiTestServer.post("products/import/deleteProducts", "application/json", "{\"items\": [{\"code\": \"J-1\"}]}").statusCode());
        // The same juice object shows the change: the cache keeps one instance per id, and
        // deletion raises its revision.
        assertTrue(juice.isDeleted() && juice.getRevision() > revision);
        assertEquals(204, ApiTestServer.post("products/import/restoreProducts", "application/json",
                "{\"items\": [{\"id\": \"" + juice.getId() + "\"}]}").statusCode());
        assertEquals(false, juice.isDeleted());
        ApiTestServer.post("products/import/deleteProducts", "application/json", "{\"items\": [{\"code\": \"J-1\"}]}");
        assertEquals(204, ApiTestServer.post("products/import/restoreProducts", "application/json", "{\"items\": [{\"code\": \"J-1\"}]}").statusCode());
        assertEquals(false, juice.isDeleted());
        // Deleting the group also marks its product deleted, and restoring the group below
        // restores the product too.
        assertEquals(204, send(request("products/import/productGroups").header("Content-Type", "application/json")
                .method("DELETE", HttpRequest.BodyPublishers.ofString("{\"items\": [{\"code\": \"G-1\"}]}"))).statusCode());
        assertEquals(List.of(true, true), List.of(drinks.isDeleted(), juice.isDeleted()));
        assertEquals(204, ApiTestServer.post("products/import/restoreProductGroups", "application/json",
                "{\"items\": [{\"id\": \"" + drinks.getId() + "\"}]}").statusCode());
        assertEquals(List.of(false, false), List.of(drinks.isDeleted(), juice.isDeleted()));
        // Deleting an id that does not exist is refused with 409.
        assertEquals(409, ApiTestServer.post("products/import/deleteProducts", "application/json",
                "{\"items\": [{\"id\": \"" + UUID.randomUUID() + "\"}]}").statusCode());
    }

    private static Product product(String name, ProductType type, String num, ProductGroup parent) {
        Product product = new Product(Guid.next(), type, name, pcs, num);
        product.setParent(parent);
        product.save();
        return product;
    }


    private static JsonNode json(String path) {
        return read(send(request(path).header("Accept", "application/json")));
    }
}
