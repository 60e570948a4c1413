/*
 * Tests the v2 product scale endpoints. A scale is a named list of sizes, each with a name, short
 * name, priority and default flag, and a product can be bound to a scale with per-size disabled
 * flags and factors. The first test covers validation codes, listing, update, delete and restore
 * of scales. The second binds a scale to a dish, reads the binding back three ways, checks
 * refusals, and shows that a bound scale can be deleted only after the binding is removed.
 * Envelope handling comes from ProductApiServiceTest.
 */
package resto.api.v2.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.MeasureUnit;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.JSON;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.post;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.send;
import static resto.api.v2.entities.ProductApiServiceTest.errors;
import static resto.api.v2.entities.ProductApiServiceTest.id;
import static resto.api.v2.entities.ProductApiServiceTest.success;

class ProductScaleApiServiceTest {

    private static final String SCALES = "v2/entities/productScales/";

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_EDIT_NOMENCLATURE);
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void scalesAreSavedListedUpdatedDeletedAndRestored() {
        JsonNode scale = success(postJson(SCALES + "save", scale("Portions", size("Small", 0, true), size("Large", 1, false))));
        JsonNode cups = success(postJson(SCALES + "save", scale("Cups", size("Cup", 0, true))));
        // An empty name with no sizes yields these three codes, in this order.
        assertEquals(List.of("PRODUCT_SCALE_NAME_IS_NOT_SPECIFIED", "PRODUCT_SCALE_HAS_NO_PRODUCT_SIZE",
                "PRODUCT_SCALE_HAS_NO_NOT_DELETED_PRODUCT_SIZE"), errors(postJson(SCALES + "save", scale(""))));
        // Two sizes both named One, so both get short name O, both are default, and the second has
        // priority 2 after 0.
        assertEquals(List.of("DUPLICATE_PRODUCT_SIZE_NAME", "DUPLICATE_PRODUCT_SIZE_SHORT_NAME", "UNEXPECTED_PRODUCT_SIZE_PRIORITY",
                "TOO_MANY_DEFAULT_PRODUCT_SIZES"),
                errors(postJson(SCALES + "save", scale("Twice", size("One", 0, true), size("One", 2, true)))));

        // The list endpoint is the prefix without its trailing slash; GET is expected to return
        // both scales, and a form POST filters by ids.
        assertEquals(List.of("Cups", "Portions"), names(read(get(SCALES.substring(0, SCALES.length() - 1)))));
        assertEquals(List.of("Portions"), names(read(post(SCALES.substring(0, SCALES.length() - 1),
                "application/x-www-form-urlencoded", "ids=" + id(scale)))));
        JsonNode sizes = read(get(SCALES + id(scale))).get("productSizes");
        // Short name S comes from the first letter of Small in size().
        assertEquals("S", sizes.get(0).get("shortName").asText());
        assertTrue(sizes.get(0).get("isDefault").asBoolean());

        // The update sends only Medium, yet the reply keeps Small and Large ahead of it.
        ObjectNode changed = (ObjectNode) success(postJson(SCALES + "update",
                scale("Servings", size("Medium", 2, false)).put("id", id(scale).toString())));
        assertEquals(List.of("Small", "Large", "Medium"), changed.get("productSizes").findValuesAsText("name"));
        // Adding Cup by id, a size that belongs to the other scale, is refused.
        String cup = cups.get("productSizes").get(0).get("id").asText();
        changed.withArray("productSizes").add(size("Cup", 3, false).put("id", cup));
        assertEquals(List.of("PRODUCT_SIZE_IS_NOT_INCLUDED_IN_CURRENT_PRODUCT_SCALE"), errors(postJson(SCALES + "update", changed)));

        // Deleting or restoring twice answers the ALREADY_DELETED or NON_DELETED code rather than
        // a bare 409.
        assertTrue(success(postJson(SCALES + "delete", items(id(scale)))).get(0).get("deleted").asBoolean());
        assertEquals(List.of("ALREADY_DELETED"), errors(postJson(SCALES + "delete", items(id(scale)))));
        assertEquals(false, success(postJson(SCALES + "restore", items(id(scale)))).get(0).get("deleted").asBoolean());
        assertEquals(List.of("NON_DELETED"), errors(postJson(SCALES + "restore", items(id(scale)))));
    }

    @Test
    void aProductGetsAScaleDisabledSizesAndFactors() {
        JsonNode scale = success(postJson(SCALES + "save", scale("Pizza sizes", size("30 cm", 0, true), size("40 cm", 1, false))));
        String small = scale.get("productSizes").get(0).get("id").asText();
        String large = scale.get("productSizes").get(1).get("id").asText();
        // Any measure unit will do, so the first from the EntityManager is used.
        UUID unit = RestoServiceLocator.get(EntityManager.class).getAll(MeasureUnit.class).iterator().next().getId().toUUID();
        UUID pizza = id(success(postJson("v2/entities/products/save",
                JSON.createObjectNode().put("name", "Pizza").put("type", "DISH").put("mainUnit", unit.toString()))));
        UUID tea = id(success(postJson("v2/entities/products/save",
                JSON.createObjectNode().put("name", "Tea").put("type", "GOODS").put("mainUnit", unit.toString()))));
        String path = "v2/entities/products/" + pizza + "/productScale";

        // Settings body: the scale id, then for each size its id, disabled flag and factors
        // starting at startNumber 0; Large is disabled with factor 1.5.
        ObjectNode settings = JSON.createObjectNode().put("id", id(scale).toString());
        settings.withArray("productSizes").addObject().put("id", small).set("factors", factors(0, "1"));
        settings.withArray("productSizes").addObject().put("id", large).put("disabled", true).set("factors", factors(0, "1.5"));
        JsonNode set = success(postJson(path, settings)).get("productSizes");
        assertEquals(List.of(false, true), List.of(set.get(0).get("disabled").asBoolean(), set.get(1).get("disabled").asBoolean()));
        assertEquals(1.5, set.get(1).get("factors").get(0).get("factor").asDouble());
        // The binding reads back unchanged from the batch endpoint, keyed by product id, and from
        // GET on the product's own path.
        assertEquals(set, read(get("v2/entities/products/productScales?productId=" + pizza)).get(pizza.toString()).get("productSizes"));
        assertEquals(set, success(get(path)).get("productSizes"));

        // The same settings on the GOODS tea are refused.
        assertEquals(List.of("INCOMPATIBLE_PRODUCT_TYPE"), errors(postJson("v2/entities/products/" + tea + "/productScale", settings)));
        ((ObjectNode) settings.get("productSizes").get(0)).set("factors", factors(1, "0"));
        // Small's factors now start at 1 with factor 0, which yields both codes.
        assertEquals(List.of("WRONG_START_NUMBER", "INVALID_PRODUCT_SIZE_FACTOR"), errors(postJson(path, settings)));

        // While pizza uses the scale, deleting it is refused; DELETE on the binding answers the
        // scale id, after which the product has no response and the scale can be deleted.
        assertEquals(List.of("PRODUCT_SHOULD_NOT_HAVE_DELETED_PRODUCT_SCALE"), errors(postJson(SCALES + "delete", items(id(scale)))));
        assertEquals(id(scale).toString(), success(send(ApiTestServer.request(path).DELETE())).asText());
        assertTrue(read(get(path)).path("response").isMissingNode());
        success(postJson(SCALES + "delete", items(id(scale))));
    }

    private static ObjectNode scale(String name, ObjectNode... sizes) {
        ObjectNode scale = JSON.createObjectNode().put("name", name);
        ArrayNode list = scale.putArray("productSizes");
        for (ObjectNode size : sizes) {
            list.add(size);
        }
        return scale;
    }

    /**
     * shortName is the first character of name, so name must not be empty; 30 cm gives 3.
     */
    private static ObjectNode size(String name, int priority, boolean isDefault) {
        return JSON.createObjectNode().put("name", name).put("shortName", name.substring(0, 1)).put("priority", priority)
                .put("isDefault", isDefault);
    }

    /**
     * A single factor entry, with the factor sent as text.
     */
    private static ArrayNode factors(int startNumber, String factor) {
        return JSON.createArrayNode().add(JSON.createObjectNode().put("startNumber", startNumber).put("factor", factor));
    }

    private static ObjectNode items(UUID id) {
        ObjectNode result = JSON.createObjectNode();
        result.withArray("items").addObject().put("id", id.toString());
        return result;
    }
}
