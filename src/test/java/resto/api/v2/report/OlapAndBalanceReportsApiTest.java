package resto.api.v2.report;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.Account;
import resto.back.accounting.TransactionType;
import resto.back.reports.olap.OlapReports;
import resto.back.reports.olap.engine.OlapReportSetting;
import resto.back.reports.olap.engine.impl.filter.FilterSingleValueCriteria;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSetup;
import resto.front.User;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.insert;
import static resto.api.ApiTestServer.postJson;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

/**
 * The v2 OLAP and balance reports over HTTP, on transactions of two days in two departments (flour into the kitchen,
 * sugar into the bar, from a supplier; flour written off; the supplier paid) and dishes sold.
 */
class OlapAndBalanceReportsApiTest {

    private static Department cafe;
    private static Department club;
    private static Store kitchen;
    private static Store bar;
    private static Product flour;
    private static Product sugar;
    private static Account suppliers;
    private static User supplier;
    private static OlapReportSetting byType;
    private static OlapReportSetting dishes;
    private static OlapReportSetting old;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_ACCESS_REPORTS);
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        MeasureUnit kg = em.getAll(MeasureUnit.class).iterator().next();
        em.runTransacted(() -> {
            cafe = saved(new Department(Guid.next(), "Cafe"));
            club = saved(new Department(Guid.next(), "Club"));
            kitchen = saved(new Store(Guid.next(), "Kitchen", "K", cafe));
            bar = saved(new Store(Guid.next(), "Bar", "B", club));
            flour = saved(new Product(Guid.next(), ProductType.GOODS, "Flour", kg, "F"));
            sugar = saved(new Product(Guid.next(), ProductType.GOODS, "Sugar", kg, "S"));
            suppliers = saved(new Account(Guid.next(), "Suppliers", "60"));
            supplier = saved(new User(Guid.next()));
            byType = preset("By type", OlapReports.TRANSACTIONS, List.of("TransactionType.Code", "Account.Name"), List.of("Sum"));
            byType.getFilters().put("TransactionType.Code", new FilterSingleValueCriteria<>(TransactionType.INVOICE));
            byType.save();
            dishes = saved(preset("Dishes", OlapReports.SALES, List.of("Product.Name"), List.of("DishAmount", "DishDiscountSum")));
            old = preset("Old", OlapReports.TRANSACTIONS, List.of(), List.of());
            old.setDeleted(true);
            old.save();
        });
        Account cash = saved(new Account(Guid.next(), "Cash", "50"));
        Account costs = saved(new Account(Guid.next(), "Costs", "90"));
        transaction("2024-02-01 10:00", "INVOICE", cafe, suppliers, supplier, null, null, kitchen, flour, "10", "120");
        transaction("2024-02-01 11:00", "INVOICE", club, suppliers, supplier, null, null, bar, sugar, "4", "80");
        transaction("2024-02-02 12:00", "WRITEOFF", cafe, kitchen, null, flour, "3", costs, null, null, "36");
        transaction("2024-02-02 13:00", "PAY_OUT", cafe, cash, null, null, null, suppliers, null, null, "50");
        for (String[] sale : new String[][] {{"2024-02-01 12:00", "2", "40"}, {"2024-02-02 12:00", "1", "20"}}) {
            insert("itemsaleevent", "id", Guid.next(), "revision", 1, "date", sale[0], "orderId", Guid.next(), "openTime", sale[0],
                    "department", cafe.getId(), "dishInfo", sugar.getId(), "store", kitchen.getId(), "dishAmount", sale[1],
                    "dishDiscountSum", sale[2]);
        }
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void columnsOfEachReportTypeTellWhatTheyAllow() {
        JsonNode transactions = read(get("v2/reports/olap/columns?reportType=TRANSACTIONS"));
        assertEquals("ENUM true false true", column(transactions, "TransactionType.Code"));
        assertEquals("MONEY false true false", column(transactions, "Sum"));
        assertEquals("OBJECT true false false", column(transactions, "Account.Name"));
        assertEquals("DATETIME false false true", column(transactions, "DateTime.Typed"));
        assertEquals("AMOUNT false true false", column(read(get("v2/reports/olap/columns?reportType=SALES")), "DishAmount"));
        assertEquals(500, get("v2/reports/olap/columns").statusCode());
    }

    @Test
    void presetsAreListedAllOrByTypeWithSingleValuesAsValueSets() {
        JsonNode all = read(get("v2/reports/olap/presets"));
        assertEquals(List.of("By type", "Dishes"), ApiTestServer.names(all));
        JsonNode preset = all.get(0).get("name").asText().equals("By type") ? all.get(0) : all.get(1);
        assertEquals("{\"TransactionType.Code\":{\"filterType\":\"INCLUDE_VALUES\",\"values\":[\"INVOICE\"],\"from\":null,\"to\":null,"
                + "\"includeLow\":null,\"includeHigh\":null}}", preset.get("filters").toString());
        assertEquals(List.of("Dishes"), ApiTestServer.names(read(get("v2/reports/olap/presets/sales"))));
        assertEquals(409, get("v2/reports/olap/presets/nothing").statusCode());
    }

    @Test
    void reportIsBuiltFromSettingsWithFiltersAndSubtotals() {
        Map<String, Object> settings = Map.of("reportType", "TRANSACTIONS", "buildSummary", true,
                "groupByRowFields", List.of("DateTime.Date"), "groupByColFields", List.of("Account.Name"), "aggregateFields", List.of("Sum"),
                "filters", Map.of("DateTime.Typed", Map.of("filterType", "RANGE", "from", "2024-02-01", "to", "2024-02-03"),
                        "Department.Id", Map.of("filterType", "INCLUDE_VALUES", "values", List.of(cafe.getId().toString()))));
        JsonNode report = read(postJson("v2/reports/olap", settings));
        assertEquals(List.of("[2024,2,1] Kitchen 120", "[2024,2,1] Suppliers -120", "[2024,2,2] Cash -50", "[2024,2,2] Costs 36",
                "[2024,2,2] Kitchen -36", "[2024,2,2] Suppliers 50"), rows(report.get("data"), "DateTime.Date", "Account.Name", "Sum"));
        List<String> subtotals = new ArrayList<>();
        report.get("summary").forEach(pair -> subtotals.add(pair.get(0) + " " + number(pair.get(1).get("Sum"))));
        subtotals.sort(null);
        assertEquals(List.of("{\"Account.Name\":\"Cash\"} -50", "{\"Account.Name\":\"Costs\"} 36", "{\"Account.Name\":\"Kitchen\"} 84",
                "{\"Account.Name\":\"Suppliers\"} -70", "{\"DateTime.Date\":[2024,2,1]} 0", "{\"DateTime.Date\":[2024,2,2]} 0", "{} 0"),
                subtotals);

        Map<String, Object> unknown = Map.of("reportType", "STOCK", "groupByRowFields", List.of("Nothing"));
        Map<String, Object> notFiltered = Map.of("reportType", "STOCK", "filters", Map.of("Account.Name",
                Map.of("filterType", "INCLUDE_VALUES", "values", List.of("Kitchen"))));
        assertEquals(List.of(400, 400), List.of(postJson("v2/reports/olap", unknown).statusCode(),
                postJson("v2/reports/olap", notFiltered).statusCode()));
    }

    @Test
    void reportIsBuiltByPresetForThePeriod() {
        JsonNode invoices = read(get("v2/reports/olap/byPresetId/" + byType.getId() + "?dateFrom=2024-02-01&dateTo=2024-02-02"));
        assertEquals(List.of("INVOICE Bar 80", "INVOICE Kitchen 120", "INVOICE Suppliers -200"),
                rows(invoices.get("data"), "TransactionType.Code", "Account.Name", "Sum"));
        assertEquals(List.of("Sugar 3 60"), rows(read(get("v2/reports/olap/byPresetId/" + dishes.getId())).get("data"),
                "Product.Name", "DishAmount", "DishDiscountSum"));
        assertEquals(400, get("v2/reports/olap/byPresetId/" + old.getId()).statusCode());
    }

    @Test
    void counteragentBalancesAtATimestampByAccountCounteragentAndDepartment() {
        String path = "v2/reports/balance/counteragents?timestamp=2024-02-02T23:00:00";
        assertEquals(List.of("Bar Club null 80", "Cash Cafe null -50", "Costs Cafe null 36", "Kitchen Cafe null 84",
                "Suppliers Cafe " + supplier.getId() + " -70", "Suppliers Club " + supplier.getId() + " -80"), balances(read(get(path))));
        assertEquals(List.of("Kitchen Cafe null 120", "Suppliers Cafe " + supplier.getId() + " -120", "Suppliers Club "
                + supplier.getId() + " -80"), balances(read(get("v2/reports/balance/counteragents?timestamp=2024-02-01T23:00:00"
                + "&account=" + kitchen.getId() + "&account=" + suppliers.getId()))));
        assertEquals(List.of("Suppliers Cafe " + supplier.getId() + " -70", "Suppliers Club " + supplier.getId() + " -80"),
                balances(read(get(path + "&counteragent=" + supplier.getId()))));
        assertEquals(List.of("Bar Club null 80", "Suppliers Club " + supplier.getId() + " -80"),
                balances(read(get(path + "&department=" + club.getId()))));
        ApiTestServer.actAs(ApiTestServer.createUser());
        assertEquals(409, get(path).statusCode());
        ApiTestServer.actAs(ApiTestServer.createUser(Permission.CAN_ACCESS_REPORTS));
    }

    @Test
    void anIncomingInvoiceIsOwedToItsSupplier() {
        String invoice = "<document><documentNumber>IN-1</documentNumber><dateIncoming>2024-03-01T09:00:00</dateIncoming><status>"
                + "PROCESSED</status><supplier>" + supplier.getId() + "</supplier><defaultStore>" + kitchen.getId() + "</defaultStore>"
                + "<items><item><num>1</num><product>" + flour.getId() + "</product><amount>2</amount><price>5</price><sum>10</sum>"
                + "</item></items></document>";
        assertTrue(read(send(request("documents/import/incomingInvoice").POST(HttpRequest.BodyPublishers.ofString(invoice))
                .header("Content-Type", "application/xml").header("Accept", "application/json"))).get("valid").asBoolean());
        assertEquals(List.of("Suppliers Cafe " + supplier.getId() + " -10"), balances(read(get("v2/reports/balance/counteragents"
                + "?timestamp=2024-03-01T23:00:00&counteragent=" + supplier.getId() + "&account="
                + CafeSetup.getCafe().getAccounts().getSuppliersAccount().getId()))));
    }

    @Test
    void storeBalancesAtATimestampByDepartmentStoreAndProduct() {
        String path = "v2/reports/balance/stores?timestamp=2024-02-02T23:00:00";
        assertEquals(List.of("Bar Sugar 4 80", "Kitchen Flour 7 84"), storeBalances(read(get(path))));
        assertEquals(List.of("Kitchen Flour 10 120"), storeBalances(read(get("v2/reports/balance/stores?timestamp=2024-02-01T23:00:00"
                + "&store=" + kitchen.getId()))));
        assertEquals(List.of("Bar Sugar 4 80"), storeBalances(read(get(path + "&department=" + club.getId()))));
        assertEquals(List.of("Kitchen Flour 7 84"), storeBalances(read(get(path + "&product=" + flour.getId()))));
        assertEquals(List.of(), storeBalances(read(get(path + "&department=" + cafe.getId() + "&store=" + bar.getId()))));
        assertEquals(409, get(path + "&store=" + Guid.next()).statusCode());
    }

    private static <T extends CachedEntity> T saved(T entity) {
        entity.save();
        return entity;
    }

    private static OlapReportSetting preset(String name, OlapReports type, List<String> rows, List<String> sums) {
        OlapReportSetting preset = new OlapReportSetting(Guid.next(), name, type);
        preset.setGroupByRowFields(rows);
        preset.setAggregateFields(sums);
        return preset;
    }

    private static void transaction(String date, String type, Department department, CachedEntity from, User fromCounteragent,
                                    Product fromProduct, String fromAmount, CachedEntity to, Product toProduct, String toAmount, String sum) {
        insert("accountingtransaction", "id", Guid.next(), "date", date, "type", type, "dtype", "AccountingTransaction",
                "department", department.getId(), "from_account", from.getId(), "from_counteragent", id(fromCounteragent),
                "from_product", id(fromProduct), "from_amount", fromAmount, "to_account", to.getId(), "to_product", id(toProduct),
                "to_amount", toAmount, "to_counteragent", to == suppliers ? supplier.getId() : null, "sum", sum, "revision", 1);
    }

    private static Object id(CachedEntity entity) {
        return entity == null ? null : entity.getId();
    }

    private static String column(JsonNode columns, String id) {
        JsonNode column = columns.get(id);
        return column.get("type").asText() + " " + column.get("groupingAllowed").asText() + " " + column.get("aggregationAllowed").asText()
                + " " + column.get("filteringAllowed").asText();
    }

    private static List<String> rows(JsonNode data, String... fields) {
        List<String> rows = new ArrayList<>();
        data.forEach(row -> {
            List<String> values = new ArrayList<>();
            for (String field : fields) {
                JsonNode value = row.get(field);
                values.add(value.isNumber() ? number(value) : value.isArray() ? value.toString() : value.asText());
            }
            rows.add(String.join(" ", values));
        });
        rows.sort(null);
        return rows;
    }

    private static String number(JsonNode value) {
        return new BigDecimal(value.asText()).stripTrailingZeros().toPlainString();
    }

    private static List<String> balances(JsonNode items) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        List<String> rows = new ArrayList<>();
        items.forEach(item -> rows.add(em.get(Account.class, Guid.valueOf(item.get("account").asText())).getName() + " "
                + em.get(Department.class, Guid.valueOf(item.get("department").asText())).getName() + " "
                + item.get("counteragent").asText() + " " + number(item.get("sum"))));
        rows.sort(null);
        return rows;
    }

    private static List<String> storeBalances(JsonNode items) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        List<String> rows = new ArrayList<>();
        items.forEach(item -> rows.add(em.get(Store.class, Guid.valueOf(item.get("store").asText())).getName() + " "
                + em.get(Product.class, Guid.valueOf(item.get("product").asText())).getName() + " "
                + number(item.get("amount")) + " " + number(item.get("sum"))));
        rows.sort(null);
        return rows;
    }
}
