/*
 * Exercises three front reference books of the v2 API: quick label menus, schedule types and
 * aggregator commissions. The server starts with the permissions these endpoints need, and each
 * test creates its own entities under the first department found in the database. Each test posts
 * JSON built by the helpers at the end and checks the saved result, the HTTP status or the ordered
 * error codes. Deleting and restoring are checked through list endpoints with and without deleted
 * items.
 */
package resto.api.v2.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.Account;
import resto.back.sales.OrderServiceType;
import resto.back.sales.OrderType;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.back.store.ProductType;
import resto.chain.corporation.Department;
import resto.config.Group;
import resto.config.GroupServiceMode;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.JSON;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.post;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;
import static resto.api.v2.entities.ProductApiServiceTest.errors;
import static resto.api.v2.entities.ProductApiServiceTest.success;

class FrontReferenceBooksTest {

    /**
     * LABELS and COMMISSIONS end with a slash because action names and ids are appended to them
     * directly.
     */
    private static final String LABELS = "v2/entities/quickLabels/";
    private static final String SCHEDULES = "v2/entities/scheduleTypes";
    private static final String COMMISSIONS = "v2/entities/aggregatorCommissions/";

    private static EntityManager em;
    private static Department department;

    @BeforeAll
    static void start() {
        // The server is started with these permissions for the quick menu, schedule type and
        // aggregator commission endpoints.
        ApiTestServer.start(Permission.CAN_VIEW_QUICK_MENU, Permission.CAN_VIEW_SESSION_TYPES,
                Permission.CAN_EDIT_AGGREGATOR_COMMISSION_TYPE);
        em = RestoServiceLocator.get(EntityManager.class);
        department = em.getAll(Department.class).iterator().next();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void quickMenusKeepTheirPositionRules() {
        // A table-service group in the department holds both sections, hall and terrace.
        Group floor = new Group(Guid.next(), "Floor", department, GroupServiceMode.TABLE_SERVICE);
        floor.save();
        RestaurantSection hall = new RestaurantSection(Guid.next(), "Hall", floor);
        hall.save();
        String terrace = saved(new RestaurantSection(Guid.next(), "Terrace", floor));
        Department other = new Department(Guid.next(), "Other");
        other.save();
        MeasureUnit unit = em.getAll(MeasureUnit.class).iterator().next();
        Product pie = new Product(Guid.next(), ProductType.DISH, "Pie", unit, "P1");
        pie.save();
        // oldPie is saved and then deleted, so a label can point at it and be refused with
        // PRODUCT_DELETED.
        Product oldPie = new Product(Guid.next(), ProductType.DISH, "Old pie", unit, "P2");
        oldPie.save();
        em.delete(oldPie);
        ProductGroup drinks = new ProductGroup(null, "Drinks", null, false);
        drinks.save();

        // The drinks label at day 1, page 2, x 2, y 7 is accepted; the refusals below each go one
        // step past these values.
        JsonNode inHall = success(postJson(LABELS + "save", menu(hall.getId().toString(), label(null, 0, 0, 0, pie),
                label(1, 2, 2, 7, drinks))));
        assertEquals(List.of("PRODUCT", "PRODUCT_GROUP"), inHall.get("labels").findValuesAsText("entityType").stream().sorted().toList());
        // A menu with a null section is department-wide and is accepted next to the hall menu.
        success(postJson(LABELS + "save", menu(null, label(null, 0, 0, 0, drinks))));
        // A second menu for hall is refused even though it has no labels.
        assertEquals(List.of("DUPLICATED_QUICK_MENU"), errors(postJson(LABELS + "save", menu(hall.getId().toString()))));
        // Each refusal starts from a valid three-page terrace menu and changes one thing; terrace
        // is never saved, because every attempt is refused.
        assertRefused(terrace, menu -> menu.withArray("pageNames").remove(0), "WRONG_PAGE_NAME_COUNT");
        // Day 7, page 3 (only pages 0 to 2 exist) and x 3 are each out of range, while y 0 is
        // valid.
        assertRefused(terrace, menu -> menu.withArray("labels").add(label(7, 3, 3, 0, pie)),
                "DAY_OUT_OF_RANGE", "PAGE_OUT_OF_RANGE", "X_OUT_OF_RANGE");
        // y 8 is out of range, and the deleted product is reported as well.
        assertRefused(terrace, menu -> menu.withArray("labels").add(label(null, 0, 0, 8, oldPie)), "Y_OUT_OF_RANGE", "PRODUCT_DELETED");
        // Two labels on the same day, page, x and y clash even when they point at different
        // entities.
        assertRefused(terrace, menu -> menu.withArray("labels").add(label(null, 0, 1, 1, pie)).add(label(null, 0, 1, 1, drinks)),
                "DUPLICATE_LABEL_POSITION");
        // Terrace belongs to this test's department, not to other.
        assertRefused(terrace, menu -> menu.put("departmentId", other.getId().toString()), "WRONG_RESTAURANT_SECTION");

        // The department has the hall menu and the department-wide menu; a form POST with
        // sectionId finds only hall.
        assertEquals(2, read(get(LABELS + "list?departmentId=" + department.getId())).size());
        assertEquals(1, read(post(LABELS + "list", "application/x-www-form-urlencoded", "sectionId=" + hall.getId())).size());
        // The save response is reused as the update body, so it keeps its id.
        ObjectNode renamed = (ObjectNode) inHall;
        renamed.putArray("pageNames").add("Hot").add("Cold").add("Drinks");
        assertEquals("Hot", success(postJson(LABELS + "update", renamed)).get("pageNames").get(0).asText());
        // A fresh body without an id is refused by update with 409.
        assertEquals(409, postJson(LABELS + "update", menu(null)).statusCode());

        // Deletion is soft: the plain list drops the menu, but includeDeleted still returns both.
        assertTrue(success(postJson(LABELS + "delete", renamed)).get("deleted").asBoolean());
        assertEquals(List.of("ALREADY_DELETED"), errors(postJson(LABELS + "delete", renamed)));
        assertEquals(1, read(get(LABELS + "list?departmentId=" + department.getId())).size());
        assertEquals(2, read(get(LABELS + "list?includeDeleted=true&departmentId=" + department.getId())).size());
    }

    @Test
    void scheduleTypesAreSavedUpdatedDeletedAndRestored() {
        // A start sent as "09:30" comes back as an [hour, minute] array.
        JsonNode day = success(postJson(SCHEDULES + "/save", schedule("Day", "D", 480, 60)));
        assertEquals(List.of(9, 30), List.of(day.get("start").get(0).asInt(), day.get("start").get(1).asInt()));
        success(postJson(SCHEDULES + "/save", schedule("Night", "N", 600, 0)));
        // An empty name, a length of 0, and 30 unpaid minutes against that zero length give three
        // errors.
        assertEquals(List.of("SCHEDULE_TYPE_NAME_IS_NOT_SPECIFIED", "INVALID_SCHEDULE_LENGTH", "NON_PAID_MINUTES_GREATER_THEN_SCHEDULE_LENGTH"),
                errors(postJson(SCHEDULES + "/save", schedule("", "X", 0, 30))));
        // A length of 2879 passes, so only the 1440 unpaid minutes are refused.
        assertEquals(List.of("INVALID_NON_PAID_MINUTES"), errors(postJson(SCHEDULES + "/save", schedule("Long", "L", 2879, 1440))));
        assertEquals(List.of("Day", "Night"), names(read(get(SCHEDULES))));

        // The update sends start as an [8, 0] array, the same form the server returns.
        ObjectNode changed = ((ObjectNode) day).put("name", "Morning");
        changed.putArray("start").add(8).add(0);
        assertEquals("Morning", success(postJson(SCHEDULES + "/update", changed)).get("name").asText());
        // A form POST with ids narrows the list to that schedule type.
        assertEquals(List.of("Morning"), names(read(post(SCHEDULES, "application/x-www-form-urlencoded", "ids=" + day.get("id").asText()))));
        assertTrue(success(postJson(SCHEDULES + "/delete", changed)).get("deleted").asBoolean());
        assertEquals(List.of("ALREADY_DELETED"), errors(postJson(SCHEDULES + "/delete", changed)));
        assertEquals(List.of("Night"), names(read(get(SCHEDULES))));
        // Restoring clears deleted, and a second restore reports NON_DELETED.
        assertEquals(false, success(postJson(SCHEDULES + "/restore", changed)).get("deleted").asBoolean());
        assertEquals(List.of("NON_DELETED"), errors(postJson(SCHEDULES + "/restore", changed)));
    }

    @Test
    void aggregatorCommissionsAreKeptWithTheirValues() {
        // findParents collects every object that has an id, and the Europe/Moscow zone is taken
        // from them.
        JsonNode moscow = read(get(COMMISSIONS + "timeZoneList")).findParents("id").stream()
                .filter(zone -> zone.get("id").asText().equals("Europe/Moscow")).findFirst().orElseThrow();
        // The offset is in seconds: UTC+3 is 3 × 3600 = 10800.
        assertEquals(10800, moscow.get("offset").asInt());
        Account account = new Account(Guid.next(), "Commissions", "91");
        account.save();
        OrderType delivery = new OrderType(Guid.next(), "Delivery", OrderServiceType.DELIVERY_BY_COURIER);
        delivery.save();
        ObjectNode request = JSON.createObjectNode().put("name", "Couriers").put("orderType", delivery.getId().toString())
                .put("account", account.getId().toString()).put("aggregatorTimeZoneId", "Europe/Moscow").put("active", true);
        // One commission value: a start given in epoch milliseconds and 15 percent.
        request.putArray("values").addObject().put("dateFrom", 1_700_000_000_000L).put("percentage", 15);

        JsonNode created = read(postJson(COMMISSIONS + "create", request));
        assertEquals(15, created.get("values").get(0).get("percentage").asInt());
        // Departments added to the shared request are echoed back by the second commission, Bikes.
        request.putArray("departments").add(department.getId().toString());
        JsonNode other = read(postJson(COMMISSIONS + "create", request.put("name", "Bikes")));
        assertEquals(department.getId().toString(), other.get("departments").get(0).asText());
        // put changes the shared request, so the update below also carries the account id as its
        // order type and has no id; that update expects status 500.
        assertEquals(409, postJson(COMMISSIONS + "create", request.put("orderType", account.getId().toString())).statusCode());
        assertEquals(500, postJson(COMMISSIONS + "update", request).statusCode());

        // Renaming to Riders and deactivating updates the first commission in place.
        ObjectNode changed = ((ObjectNode) created).put("name", "Riders").put("active", false);
        assertEquals("Riders", read(postJson(COMMISSIONS + "update", changed)).get("name").asText());
        String id = created.get("id").asText();
        // Delete and restore take the id in the path and an empty JSON body.
        assertTrue(read(postJson(COMMISSIONS + id + "/delete", JSON.createObjectNode())).get("deleted").asBoolean());
        // The deleted Riders commission appears only when includeDeleted is set.
        assertEquals(List.of("Bikes"), names(read(get(COMMISSIONS + "list"))));
        assertEquals(List.of("Bikes", "Riders"), names(read(get(COMMISSIONS + "list?includeDeleted=true"))));
        read(postJson(COMMISSIONS + id + "/restore", JSON.createObjectNode()));
        assertEquals(false, read(get(COMMISSIONS + id)).get("deleted").asBoolean());
    }

    /**
     * Three page names make pages 0 to 2 valid; a null sectionId is written as JSON null.
     */
    private static ObjectNode menu(String sectionId, ObjectNode... labels) {
        ObjectNode menu = JSON.createObjectNode().put("departmentId", department.getId().toString()).put("sectionId", sectionId);
        menu.putArray("pageNames").add("One").add("Two").add("Three");
        ArrayNode list = menu.putArray("labels");
        for (ObjectNode label : labels) {
            list.add(label);
        }
        return menu;
    }

    /**
     * day is an Integer so that a label can have no day; entityId accepts products and product
     * groups alike.
     */
    private static ObjectNode label(Integer day, int page, int x, int y, ProductTreeEntity entity) {
        return JSON.createObjectNode().put("day", day).put("page", page).put("x", x).put("y", y)
                .put("entityId", entity.getId().toString());
    }

    /**
     * Applies one change to a fresh menu for the section and expects exactly the given codes, in
     * order.
     */
    private static void assertRefused(String sectionId, Consumer<ObjectNode> change, String... codes) {
        ObjectNode menu = menu(sectionId);
        change.accept(menu);
        assertEquals(List.of(codes), errors(postJson(LABELS + "save", menu)));
    }

    /**
     * Saves the section and returns its id as the string that the menu body needs.
     */
    private static String saved(RestaurantSection section) {
        section.save();
        return section.getId().toString();
    }

    /**
     * start is always sent as "09:30"; only length and unpaid minutes vary between calls.
     */
    private static ObjectNode schedule(String name, String notation, int length, int nonPaidMinutes) {
        return JSON.createObjectNode().put("name", name).put("notation", notation).put("start", "09:30")
                .put("length", length).put("nonPaidMinutes", nonPaidMinutes);
    }
}
