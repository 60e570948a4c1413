/*
 * Drives the v2 product nomenclature endpoints over HTTP on a test server started with the
 * nomenclature editing permission. Tests create entities either through the API or straight
 * through the EntityManager, then assert on the JSON envelope. success unwraps the response field
 * of a SUCCESS reply, errors collects the codes of an ERROR reply, and some refusals are checked
 * only as a 409 status. The helpers build request bodies, and success, errors and id are public
 * because the product scale tests reuse them.
 */
package resto.api.v2.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.AccountingCategory;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductCategory;
import resto.back.store.ProductGroup;
import resto.back.store.TaxCategory;
import resto.chain.corporation.Department;
import resto.config.CookingPlaceType;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.JSON;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.post;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.read;

public class ProductApiServiceTest {

    private static final String PRODUCTS = "v2/entities/products/";

    private static EntityManager em;
    /**
     * Ids of the first measure unit that is not the main unit and of the first main unit, read
     * once in start; product() gives every built body pcs as its mainUnit.
     */
    private static UUID pcs;
    private static UUID kg;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_EDIT_NOMENCLATURE);
        em = RestoServiceLocator.get(EntityManager.class);
        pcs = em.getAll(MeasureUnit.class).stream().filter(unit -> !unit.isMainUnit()).findFirst().orElseThrow().getId().toUUID();
        kg = em.getAll(MeasureUnit.class).stream().filter(MeasureUnit::isMainUnit).findFirst().orElseThrow().getId().toUUID();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void productsAreListedByEachFilterUpdatedDeletedAndRestored() {
        // Category and group are created through the API so the products below can point at them
        // by id.
        UUID category = id(success(postJson(PRODUCTS + "category/save", JSON.createObjectNode().put("name", "Hot"))));
        UUID group = id(success(postJson(PRODUCTS + "group/save", JSON.createObjectNode().put("name", "Drinks"))));
        JsonNode soup = success(postJson(PRODUCTS + "save", product("Soup", "DISH").put("category", category.toString())));
        // The soup's revision, read from the database right after saving, is used below as a
        // revisionFrom bound that the later tea still passes.
        int soupRevision = em.getStrict(Product.class, Guid.fromUUID(id(soup))).getRevision();
        JsonNode tea = success(postJson(PRODUCTS + "save", product("Tea", "GOODS").put("parent", group.toString())));
        // No generation flags are passed here, so both products get five-digit nums, and nums and
        // codes must differ between them.
        assertTrue(soup.get("num").asText().matches("\\d{5}") && tea.get("num").asText().matches("\\d{5}"), tea.toString());
        assertNotEquals(soup.get("num"), tea.get("num"));
        assertNotEquals(soup.get("code"), tea.get("code"));

        // Each filter parameter is tried, some combined for the same product, and every call is
        // expected to return exactly one product.
        assertEquals(List.of("Soup"), names(read(get(PRODUCTS + "list?types=DISH&nums=" + soup.get("num").asText()))));
        assertEquals(List.of("Tea"), names(read(get(PRODUCTS + "list?ids=" + id(tea) + "&codes=" + tea.get("code").asText()))));
        assertEquals(List.of("Soup"), names(read(get(PRODUCTS + "list?categoryIds=" + category))));
        assertEquals(List.of("Tea"), names(read(get(PRODUCTS + "list?parentIds=" + group + "&revisionFrom=" + soupRevision))));

        // The cast edits the soup node in place, so soup now carries the new name and type; later
        // calls read only its id and num, which stay as first saved.
        ObjectNode renamed = ((ObjectNode) soup).put("name", "Broth").put("type", "MODIFIER");
        assertEquals("MODIFIER", success(postJson(PRODUCTS + "update", renamed)).get("type").asText());
        // DISH to MODIFIER was accepted above, but MODIFIER to SERVICE is refused with this code.
        assertEquals(List.of("WRONG_NOMENCLATURE_TYPE"), errors(postJson(PRODUCTS + "update", renamed.put("type", "SERVICE"))));

        // Delete answers a list with one entry per item; deleting the same product again answers
        // 409.
        assertTrue(success(postJson(PRODUCTS + "delete", items(soup))).get(0).get("deleted").asBoolean());
        assertEquals(409, postJson(PRODUCTS + "delete", items(soup)).statusCode());
        // The deleted soup drops out of the list unless includeDeleted is set; the form-encoded
        // POST variant shows the stored name Broth from the update.
        assertEquals(List.of("Tea"), names(read(get(PRODUCTS + "list?ids=" + id(soup) + "&ids=" + id(tea)))));
        assertEquals(List.of("Broth", "Tea"), names(read(post(PRODUCTS + "list", "application/x-www-form-urlencoded",
                "includeDeleted=true&ids=" + id(soup) + "&ids=" + id(tea)))));

        // A new product takes the deleted soup's num, so restoring the soup as is clashes with it;
        // overrideNomenclatureCode lets the restore through with a different num.
        success(postJson(PRODUCTS + "save?generateNomenclatureCode=false", product("Stock", "DISH").put("num", soup.get("num").asText())));
        assertEquals(List.of("NUM_ALREADY_EXISTS"), errors(postJson(PRODUCTS + "restore", items(soup))));
        JsonNode restored = success(postJson(PRODUCTS + "restore?overrideNomenclatureCode=true", items(soup))).get(0);
        assertEquals(false, restored.get("deleted").asBoolean());
        assertNotEquals(soup.get("num"), restored.get("num"));
        // Restoring a product that is not deleted answers 409.
        assertEquals(409, postJson(PRODUCTS + "restore", items(tea)).statusCode());
    }

    @Test
    void eachValidationBlockAnswersItsCode() {
        // Reference entities are saved directly, and most are then deleted so each one can trigger
        // its own deleted-reference code.
        UUID place = saved(new CookingPlaceType(Guid.next(), "Kitchen"));
        UUID oldPlace = deleted(new CookingPlaceType(Guid.next(), "Old kitchen"));
        UUID oldSection = deleted(new RestaurantSection(Guid.next(), "Old hall", null));
        UUID oldUnit = deleted(new MeasureUnit(Guid.next(), "box", "Box", "box", false, null));
        UUID oldCode = deleted(new OuterEconomicActivityNomenclatureCode(Guid.next(), "Old code", "1234", false));
        UUID oldAccounting = deleted(new AccountingCategory(Guid.next(), "Old", "OLD"));
        UUID oldTax = deleted(new TaxCategory(Guid.next(), "Old VAT", BigDecimal.TEN));
        UUID oldCategory = deleted(new ProductCategory(Guid.next(), "Old category"));
        UUID oldGroup = deleted(new ProductGroup(null, "Old group", null, false));
        UUID extras = saved(new ProductGroup(null, "Extras", null, true));
        // Coffee holds the barcode and num that later cases reuse.
        JsonNode coffee = success(postJson(PRODUCTS + "save", product("Coffee", "GOODS")
                .set("barcodes", JSON.createArrayNode().add(JSON.createObjectNode().put("barcode", "4600001")))));

        // A blank name, the OUTER type and an unknown frontImageId are checked only as a 409
        // status, not by error code.
        assertEquals(409, postJson(PRODUCTS + "save", product(" ", "DISH")).statusCode());
        assertEquals(409, postJson(PRODUCTS + "save", product("Supplied", "OUTER")).statusCode());
        assertEquals(409, postJson(PRODUCTS + "save", product("Pictured", "DISH").put("frontImageId", UUID.randomUUID().toString())).statusCode());
        // Each assertRefused call starts from a valid DISH named Refused and changes one thing, so
        // the named code comes from that change; other codes may come with it, since only
        // containment is checked.
        assertRefused("", p -> p.put("mainUnit", oldUnit.toString()), "MEASURE_UNIT_DELETED");
        // Included in the menu by default, but with no placeType.
        assertRefused("", p -> p.put("defaultIncludedInMenu", true), "COOKING_PLACE_EMPTY_FOR_SALE_DISH");
        assertRefused("", p -> p.put("placeType", oldPlace.toString()), "COOKING_PLACE_DELETED");
        // Excluded sections on a product not included in the menu are refused, while the empty
        // list saved next is accepted.
        assertRefused("", p -> p.set("excludedSections", JSON.createArrayNode().add(oldSection.toString())),
                "NOT_INCLUDED_IN_MENU_WITH_EXCLUDED_SECTIONS");
        success(postJson(PRODUCTS + "save", product("Unlisted", "DISH").set("excludedSections", JSON.createArrayNode())));
        // Included in the menu with a valid place, so the deleted section is the only thing left
        // to refuse.
        assertRefused("", p -> p.put("defaultIncludedInMenu", true).put("placeType", place.toString())
                .set("excludedSections", JSON.createArrayNode().add(oldSection.toString())), "RESTAURANT_SECTION_DELETED");
        // kg is the main unit read in start, given a unitWeight of 2.
        assertRefused("", p -> p.put("mainUnit", kg.toString()).put("unitWeight", 2), "WRONG_UNIT_WEIGHT");
        assertRefused("", p -> p.put("coldLossPercent", 101), "LOSS_PERCENT_TOO_BIG");
        assertRefused("", p -> p.put("estimatedPurchasePrice", -1), "ESTIMATED_PURCHASE_PRICE_OUT_OF_LIMITS");
        assertRefused("", p -> p.put("outerEconomicActivityNomenclatureCode", oldCode.toString()),
                "OUTER_ECONOMIC_ACTIVITY_NOMENCLATURE_CODE_DELETED");
        assertRefused("", p -> p.put("outerEconomicActivityNomenclatureCode", UUID.randomUUID().toString()),
                "WRONG_OUTER_ECONOMIC_ACTIVITY_NOMENCLATURE_CODE");
        // Container cases: an unknown container id, a count of 0, and two containers sharing num
        // 1.
        assertRefused("", p -> p.set("containers", JSON.createArrayNode().add(container("1").put("id", UUID.randomUUID().toString()))),
                "CONTAINER_NOT_FOUND");
        assertRefused("", p -> p.set("containers", JSON.createArrayNode().add(container("1").put("count", 0))),
                "CONTAINER_COUNT_IS_NOT_SPECIFIED");
        assertRefused("", p -> p.set("containers", JSON.createArrayNode().add(container("1")).add(container("1"))),
                "DUPLICATE_CONTAINER_NUM");
        assertRefused("", p -> p.set("barcodes", JSON.createArrayNode().add(JSON.createObjectNode().put("barcode", ""))),
                "BARCODE_NOT_SPECIFIED");
        assertRefused("", p -> p.set("barcodes", coffee.get("barcodes")), "DUPLICATE_CONTAINER_NUM");
        assertRefused("", p -> p.put("accountingCategory", oldAccounting.toString()), "ACCOUNTING_CATEGORY_DELETED");
        // With num generation turned off by the query, num must be given and must not match
        // Coffee's.
        assertRefused("?generateNomenclatureCode=false", p -> p.put("num", ""), "NUM_IS_NOT_SPECIFIED");
        assertRefused("?generateNomenclatureCode=false", p -> p.put("num", coffee.get("num").asText()), "NUM_ALREADY_EXISTS");
        // With fast code generation off, code must parse as a number, and 100000000 is refused as
        // out of range.
        assertRefused("?generateFastCode=false", p -> p.put("num", "x").put("code", "fast"), "FAST_CODE_IS_NOT_A_NUMBER");
        assertRefused("?generateFastCode=false", p -> p.put("code", "100000000"), "FAST_CODE_IS_OUT_OF_RANGE");
        assertRefused("", p -> p.put("parent", oldGroup.toString()), "PRODUCT_GROUP_DELETED");
        assertRefused("", p -> p.put("taxCategory", oldTax.toString()), "TAX_CATEGORY_DELETED");
        assertRefused("", p -> p.put("category", oldCategory.toString()), "PRODUCT_CATEGORY_DELETED");
        // Coffee is GOODS and can't be used as a modifier, a MODIFIER product may not hold
        // modifiers, and the Extras group with minimum 2 above maximum 1 gives
        // WRONG_MIN_MAX_AMOUNT.
        assertRefused("", p -> p.set("modifiers", modifiers(id(coffee), 0, 1)), "NOT_MODIFIER");
        assertRefused("", p -> p.put("type", "MODIFIER").set("modifiers", modifiers(id(coffee), 0, 1)), "CHILD_MODIFIERS_NOT_ALLOWED");
        assertRefused("", p -> p.set("modifiers", modifiers(extras, 2, 1)), "WRONG_MIN_MAX_AMOUNT");
    }

    @Test
    void groupsAreDeletedAndRestoredWithWhatTheyHold() {
        // The department is only the target of the visibility filter set below.
        Department department = new Department(Guid.next(), "Bar");
        department.save();
        UUID parent = id(success(postJson(PRODUCTS + "group/save", JSON.createObjectNode().put("name", "Menu"))));
        JsonNode child = success(postJson(PRODUCTS + "group/save", JSON.createObjectNode().put("name", "Salads").put("parent", parent.toString())));
        JsonNode salad = success(postJson(PRODUCTS + "save", product("Salad", "DISH").put("parent", id(child).toString())));

        // Listing by parentIds returns Salads, the group created under Menu.
        assertEquals(List.of("Salads"), names(read(get(PRODUCTS + "group/list?parentIds=" + parent))));
        // The cast edits the child node in place, keeping its id, and adds a non-excluding filter
        // naming the department.
        ObjectNode visible = ((ObjectNode) child).put("name", "Greens");
        visible.set("visibilityFilter", JSON.createObjectNode().put("excluding", false)
                .set("departments", JSON.createArrayNode().add(department.getId().toString())));
        JsonNode updated = success(postJson(PRODUCTS + "group/update", visible));
        assertEquals("Greens", updated.get("name").asText());
        assertEquals(department.getId().toString(), updated.get("visibilityFilter").get("departments").get(0).asText());
        assertEquals(List.of("Greens"), names(read(post(PRODUCTS + "group/list", "application/x-www-form-urlencoded",
                "ids=" + id(child)))));

        // Deleting Menu alone answers 409, while deleting both groups together with the salad
        // succeeds and marks the salad deleted.
        assertEquals(409, postJson(PRODUCTS + "group/delete", groupsAndProducts(List.of(parent), List.of())).statusCode());
        JsonNode deleted = success(postJson(PRODUCTS + "group/delete",
                groupsAndProducts(List.of(parent, id(child)), List.of(id(salad)))));
        assertTrue(deleted.get("products").get(0).get("deleted").asBoolean());
        // Salads, now deleted, no longer appears under Menu.
        assertEquals(List.of(), names(read(get(PRODUCTS + "group/list?parentIds=" + parent))));

        // Restoring Salads without its deleted parent answers 409; restoring the whole set brings
        // back both groups and the salad.
        assertEquals(409, postJson(PRODUCTS + "group/restore", groupsAndProducts(List.of(id(child)), List.of())).statusCode());
        JsonNode restored = success(postJson(PRODUCTS + "group/restore",
                groupsAndProducts(List.of(parent, id(child)), List.of(id(salad)))));
        assertEquals(2, restored.get("productGroups").size());
        assertEquals(false, restored.get("products").get(0).get("deleted").asBoolean());
    }

    @Test
    void categoriesAreSavedUpdatedDeletedAndRestored() {
        // Category lifecycle: an empty name is refused, update renames, a deleted category can't
        // be updated, and both delete and restore answer 409 when repeated.
        UUID drinks = id(success(postJson(PRODUCTS + "category/save", JSON.createObjectNode().put("name", "Beverages"))));
        JsonNode food = success(postJson(PRODUCTS + "category/save", JSON.createObjectNode().put("name", "Food")));
        assertEquals(409, postJson(PRODUCTS + "category/save", JSON.createObjectNode().put("name", "")).statusCode());
        assertEquals("Meals", success(postJson(PRODUCTS + "category/update", ((ObjectNode) food).put("name", "Meals"))).get("name").asText());
        assertEquals(List.of("Beverages", "Meals"), names(read(get(PRODUCTS + "category/list?ids=" + drinks + "&ids=" + id(food)))));

        JsonNode byId = JSON.createObjectNode().put("id", drinks.toString());
        assertTrue(success(postJson(PRODUCTS + "category/delete", byId)).get("deleted").asBoolean());
        assertEquals(409, postJson(PRODUCTS + "category/delete", byId).statusCode());
        assertEquals(List.of("Meals"), names(read(post(PRODUCTS + "category/list", "application/x-www-form-urlencoded",
                "ids=" + drinks + "&ids=" + id(food)))));
        assertEquals(List.of("PRODUCT_CATEGORY_DELETED"), errors(postJson(PRODUCTS + "category/update",
                JSON.createObjectNode().put("id", drinks.toString()).put("name", "Drinks"))));
        assertEquals(false, success(postJson(PRODUCTS + "category/restore", byId)).get("deleted").asBoolean());
        assertEquals(409, postJson(PRODUCTS + "category/restore", byId).statusCode());
    }

    /**
     * Builds a DISH named Refused, lets change adjust it, posts it to save with the given query,
     * and checks that code is among the returned codes; errors() has already asserted that the
     * reply is an ERROR.
     */
    private static void assertRefused(String query, Consumer<ObjectNode> change, String code) {
        ObjectNode product = product("Refused", "DISH");
        change.accept(product);
        List<String> errors = errors(postJson(PRODUCTS + "save" + query, product));
        assertTrue(errors.contains(code), code + " not in " + errors);
    }

    /**
     * Minimal product body with name, type and pcs as mainUnit; callers add the rest.
     */
    private static ObjectNode product(String name, String type) {
        return JSON.createObjectNode().put("name", name).put("type", type).put("mainUnit", pcs.toString());
    }

    /**
     * Container body with count 1 and zero weights; cases override single fields.
     */
    private static ObjectNode container(String num) {
        return JSON.createObjectNode().put("num", num).put("name", "Pack").put("count", 1)
                .put("containerWeight", 0).put("fullContainerWeight", 0);
    }

    private static JsonNode modifiers(UUID modifier, int minimum, int maximum) {
        return JSON.createArrayNode().add(JSON.createObjectNode().put("modifier", modifier.toString())
                .put("minimumAmount", minimum).put("maximumAmount", maximum));
    }

    /**
     * Builds {items:[{id},...]} from the id fields of the given nodes; with no nodes the body
     * stays an empty object, because withArray is never called.
     */
    private static ObjectNode items(JsonNode... entities) {
        ObjectNode result = JSON.createObjectNode();
        for (JsonNode entity : entities) {
            result.withArray("items").addObject().put("id", entity.get("id").asText());
        }
        return result;
    }

    /**
     * Builds productGroups.items and products.items id lists; an empty list leaves its key out,
     * since with() runs only per element.
     */
    private static ObjectNode groupsAndProducts(List<UUID> groups, List<UUID> products) {
        ObjectNode result = JSON.createObjectNode();
        groups.forEach(group -> result.with("productGroups").withArray("items").addObject().put("id", group.toString()));
        products.forEach(product -> result.with("products").withArray("items").addObject().put("id", product.toString()));
        return result;
    }

    private static UUID saved(PersistedEntity entity) {
        entity.save();
        return entity.getId().toUUID();
    }

    /**
     * Saves, then deletes through the EntityManager, returning the id of a deleted entity for the
     * deleted-reference cases.
     */
    private static UUID deleted(PersistedEntity entity) {
        entity.save();
        em.delete(entity);
        return entity.getId().toUUID();
    }

    /**
     * Asserts that the envelope's result is SUCCESS, showing the whole body on failure, and
     * returns its response node.
     */
    public static JsonNode success(java.net.http.HttpResponse<String> response) {
        JsonNode result = read(response);
        assertEquals("SUCCESS", result.get("result").asText(), result.toString());
        return result.get("response");
    }

    /**
     * Asserts that result is ERROR and returns each error's code in reply order.
     */
    public static List<String> errors(java.net.http.HttpResponse<String> response) {
        JsonNode result = read(response);
        assertEquals("ERROR", result.get("result").asText(), result.toString());
        List<String> codes = new ArrayList<>();
        result.get("errors").forEach(error -> codes.add(error.get("code").asText()));
        return codes;
    }


    /**
     * Reads the id field as a UUID; throws if it is missing or malformed.
     */
    public static UUID id(JsonNode entity) {
        return UUID.fromString(entity.get("id").asText());
    }
}
