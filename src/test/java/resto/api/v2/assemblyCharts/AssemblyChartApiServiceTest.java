/*
 * Drives the v2 assembly chart endpoints with JSON charts built on six products saved once in
 * start(). The first test saves a dough chart and a bread chart that uses dough. It then checks
 * listing, revision updates, tree and prepared expansion, update, history and deletion, each step
 * relying on the charts the earlier steps left. The second test posts one invalid chart per rule
 * and expects its single error code, setting a system property for the not-editable case. The
 * chart() and item() builders fill every required field, so each case changes only the field it
 * probes.
 */
package resto.api.v2.assemblyCharts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.Container;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.JSON;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;
import static resto.api.v2.entities.ProductApiServiceTest.errors;
import static resto.api.v2.entities.ProductApiServiceTest.id;
import static resto.api.v2.entities.ProductApiServiceTest.success;

class AssemblyChartApiServiceTest {

    /**
     * Path prefix of every endpoint used.
     */
    private static final String CHARTS = "v2/assemblyCharts/";

    /**
     * Shared by both tests: two goods, two prepared products and two dishes.
     */
    private static UUID flour;
    private static UUID water;
    private static UUID dough;
    private static UUID bread;
    private static UUID cream;
    private static UUID cake;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        MeasureUnit kg = RestoServiceLocator.get(EntityManager.class).getAll(MeasureUnit.class).iterator().next();
        flour = product(ProductType.GOODS, "Flour", kg);
        water = product(ProductType.GOODS, "Water", kg);
        dough = product(ProductType.PREPARED, "Dough", kg);
        bread = product(ProductType.DISH, "Bread", kg);
        cream = product(ProductType.PREPARED, "Cream", kg);
        cake = product(ProductType.DISH, "Cake", kg);
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void chartsAreSavedExportedExpandedUpdatedAndDeleted() {
        // 1.5 flour and 0.5 water make 2 dough, and 0.4 dough and 0.1 water make 1 bread.
        JsonNode doughChart = success(postJson(CHARTS + "save", chart(dough, "2", item(flour, 0, "1.5"), item(water, 1, "0.5"))));
        JsonNode breadChart = success(postJson(CHARTS + "save", chart(bread, "1", item(dough, 0, "0.4"), item(water, 1, "0.1"))));
        assertEquals(dough.toString(), doughChart.get("assembledProductId").asText());
        assertEquals(2, breadChart.get("items").size());

        // Both charts are active from this date, and with prepared charts each one also comes back
        // expanded.
        JsonNode all = read(get(CHARTS + "getAll?dateFrom=2024-03-01&includePreparedCharts=true"));
        // Kept so later calls can ask for changes since this revision.
        int revision = all.get("knownRevision").asInt();
        assertEquals(2, all.get("assemblyCharts").size());
        assertEquals(2, all.get("preparedCharts").size());
        // No deletions yet, so the field is JSON null.
        assertTrue(all.get("deletedAssemblyChartIds").isNull());
        // A range before the charts' start finds none.
        assertEquals(0, read(get(CHARTS + "getAll?dateFrom=2023-01-01&dateTo=2023-12-31")).get("assemblyCharts").size());
        // Both calls answer 400: one with knownRevision 0, the other with
        // includeDeletedProducts=false.
        assertEquals(400, get(CHARTS + "getAllUpdate?knownRevision=0&dateFrom=2024-01-01").statusCode());
        assertEquals(400, get(CHARTS + "getAllUpdate?knownRevision=1&dateFrom=2024-01-01&includeDeletedProducts=false").statusCode());
        // A revision ahead of the server's gives knownRevision −1.
        assertEquals(-1, read(get(CHARTS + "getAllUpdate?dateFrom=2024-01-01&knownRevision=" + (revision + 1))).get("knownRevision").asInt());

        String date = "?date=2024-03-01&productId=";
        JsonNode tree = read(get(CHARTS + "getTree" + date + bread));
        // The tree lists the asked dish's chart first, then that of its prepared ingredient.
        assertEquals(List.of(breadChart, doughChart), List.of(tree.get("assemblyCharts").get(0), tree.get("assemblyCharts").get(1)));
        JsonNode prepared = read(get(CHARTS + "getPrepared" + date + bread)).get("preparedCharts").get(0);
        // Dough's 0.4 is replaced through its chart, whose 2 units take 1.5 flour and 0.5 water:
        // 0.4 / 2 × 1.5 = 0.3 flour and 0.4 / 2 × 0.5 = 0.1 water. Bread's own 0.1 water follows
        // as a separate item.
        assertEquals(List.of(flour.toString(), water.toString(), water.toString()), prepared.get("items").findValuesAsText("productId"));
        assertEquals(List.of(0.3, 0.1, 0.1), List.of(amount(prepared, 0), amount(prepared, 1), amount(prepared, 2)));
        UUID department = RestoServiceLocator.get(EntityManager.class).getAll(Department.class).iterator().next().getId().toUUID();
        // The known department gives the same expansion, and an unknown one answers 409.
        assertEquals(prepared, read(get(CHARTS + "getPrepared" + date + bread + "&departmentId=" + department)).get("preparedCharts").get(0));
        assertEquals(409, get(CHARTS + "getPrepared" + date + bread + "&departmentId=" + UUID.randomUUID()).statusCode());
        // Flour has no chart, so the list holds a null.
        assertTrue(read(get(CHARTS + "getAssembled" + date + flour)).get("assemblyCharts").get(0).isNull());
        assertEquals(breadChart, read(get(CHARTS + "getAssembled" + date + bread)).get("assemblyCharts").get(0));
        assertEquals(breadChart, read(get(CHARTS + "byId?id=" + id(breadChart))));

        // put() changes breadChart itself; changed is the same node.
        ObjectNode changed = ((ObjectNode) breadChart).put("assembledAmount", 2).put("dateFrom", "2024-02-01");
        assertEquals(2, success(postJson(CHARTS + "update", changed)).get("assembledAmount").asInt());
        JsonNode update = read(get(CHARTS + "getAllUpdate?dateFrom=2024-01-01&includePreparedCharts=true&knownRevision=" + revision));
        assertEquals(1, update.get("assemblyCharts").size());
        // With bread made 2 at a time, its flour per unit halves to 0.15.
        assertEquals(0.15, amount(update.get("preparedCharts").get(0), 0));

        // A later bread chart closes the first one on its start date.
        JsonNode later = success(postJson(CHARTS + "save", chart(bread, "1", item(flour, 0, "0.2")).put("dateFrom", "2024-06-01")));
        JsonNode history = read(get(CHARTS + "getHistory?productId=" + bread));
        // Dates come back as [year, month, day] arrays.
        assertEquals("[2024,6,1]", history.get(0).get("dateTo").toString());
        assertEquals(later, history.get(1));
        assertEquals(id(later).toString(), success(postJson(CHARTS + "delete", later)).asText());
        JsonNode deleted = read(get(CHARTS + "getAllUpdate?dateFrom=2024-01-01&knownRevision=" + revision));
        // The update since the remembered revision lists the deleted id.
        assertEquals("[\"" + id(later) + "\"]", deleted.get("deletedAssemblyChartIds").toString());
    }

    @Test
    void eachRefusedChartAnswersItsCode() {
        // A good cannot be the assembled product.
        assertRefused(chart(flour, "1", item(water, 0, "1")), "INVALID_ASSEMBLED_PRODUCT_TYPE");
        // dateTo lies before dateFrom.
        assertRefused(chart(bread, "1", item(water, 0, "1")).put("dateTo", "2023-12-31"), "INVALID_PERIOD");
        assertRefused(chart(bread, "0", item(water, 0, "1")), "INVALID_ASSEMBLED_AMOUNT");
        assertRefused(chart(bread, "1"), "ASSEMBLY_CHART_IS_EMPTY");
        // A single item weighted 1 is refused; weights here start at 0.
        assertRefused(chart(bread, "1", item(water, 1, "1")), "INCORRECT_SORT_WEIGHT");
        // The only container of each product is the one product() adds, so a random package type
        // is unknown.
        assertRefused(chart(bread, "1", item(water, 0, "1").put("packageTypeId", UUID.randomUUID().toString())), "CONTAINER_NOT_FOUND");
        assertRefused(chart(bread, "1", item(water, 0, "1").put("amountOut2", -1)), "NEGATIVE_AMOUNT");
        assertRefused(chart(bread, "1", item(bread, 0, "1")), "ASSEMBLY_CHART_SELF_REFERENCE");
        // Cake uses cream, so a cream chart using cake closes a cycle.
        success(postJson(CHARTS + "save", chart(cake, "1", item(cream, 0, "1"))));
        assertRefused(chart(cream, "1", item(cake, 0, "1")), "ASSEMBLY_CHART_CYCLIC_REFERENCE");
        // An assembled product id that does not exist answers 409.
        assertEquals(409, postJson(CHARTS + "save", chart(UUID.randomUUID(), "1", item(water, 0, "1"))).statusCode());

        // With the property false, even a valid chart and a delete are refused. It is cleared in
        // finally so nothing run after sees it.
        System.setProperty("assembly-charts-editable", "false");
        try {
            assertRefused(chart(bread, "1", item(water, 0, "1")), "ASSEMBLY_CHART_IS_NOT_EDITABLE");
            assertEquals(List.of("ASSEMBLY_CHART_IS_NOT_EDITABLE"), errors(postJson(CHARTS + "delete",
                    JSON.createObjectNode().put("id", UUID.randomUUID().toString()))));
        } finally {
            System.clearProperty("assembly-charts-editable");
        }
    }

    private static void assertRefused(ObjectNode chart, String code) {
        assertEquals(List.of(code), errors(postJson(CHARTS + "save", chart)));
    }

    private static double amount(JsonNode chart, int item) {
        // Parsing the text through BigDecimal makes "0.300" and the literal 0.3 compare equal.
        return new BigDecimal(chart.get("items").get(item).get("amount").asText()).doubleValue();
    }

    private static UUID product(ProductType type, String name, MeasureUnit unit) {
        Product product = new Product(Guid.next(), type, name, unit, name);
        // One container of size 10, the only one on the product.
        product.addContainer(new Container(Guid.next(), "1", "Bag", BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO));
        product.save();
        return product.getId().toUUID();
    }

    private static ObjectNode chart(UUID product, String amount, ObjectNode... items) {
        // Active from the year's first day, with ASSEMBLE write-off and COMMON size strategies.
        ObjectNode chart = JSON.createObjectNode().put("assembledProductId", product.toString()).put("dateFrom", "2024-01-01")
                .put("assembledAmount", new BigDecimal(amount)).put("productWriteoffStrategy", "ASSEMBLE")
                .put("productSizeAssemblyStrategy", "COMMON");
        chart.putArray("items").addAll(List.of(items));
        return chart;
    }

    private static ObjectNode item(UUID product, int sortWeight, String amountIn) {
        ObjectNode item = JSON.createObjectNode().put("productId", product.toString()).put("sortWeight", sortWeight);
        // All nine amount fields get the same value; cases override the one they probe, as
        // amountOut2 for NEGATIVE_AMOUNT.
        for (String field : List.of("amountIn", "amountMiddle", "amountOut", "amountIn1", "amountOut1", "amountIn2",
                "amountOut2", "amountIn3", "amountOut3")) {
            item.put(field, new BigDecimal(amountIn));
        }
        return item;
    }
}
