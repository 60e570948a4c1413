/*
 * Builds one department's stock and sales data once, then queries each v1 report endpoint and
 * compares its rows with figures worked out from that data. start() saves the products, the
 * pancake's assembly chart, a processed incoming invoice and write-off, a store report preset and
 * a budget plan in one transaction. It then writes sale, order-payment and cash-transaction rows
 * straight into their tables. Every test only sends GET requests and reads the static fields, so
 * the tests need no order among themselves. Helpers flatten each JSON answer into strings so a
 * whole report is checked by one equality.
 */
package resto.api.v1.report;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.reports.StoreDataDirection;
import resto.back.reports.budget.BudgetPlanDocument;
import resto.back.reports.budget.BudgetPlanDocumentItemListRecord;
import resto.back.reports.budget.BudgetPlanItemValueType;
import resto.back.reports.store_operations.StoreOperationsColumnNames;
import resto.back.reports.store_operations.StoreOperationsReportFilter;
import resto.back.reports.store_operations.StoreOperationsReportGrouping;
import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.IncomingInvoice;
import resto.back.store.IncomingInvoiceItem;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.ProductsAssemblyChartService;
import resto.back.store.Store;
import resto.back.store.StoreSummaryReportSettings;
import resto.back.store.WriteoffDocument;
import resto.back.store.WriteoffDocumentItem;
import resto.back.store.recompute.ProductSizeAssemblyStrategy;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSetup;
import resto.front.payment.PaymentGroup;
import resto.front.payment.PaymentType;
import resto.utils.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.insert;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

/**
 * The v1 reports over HTTP, on two days of documents and sales of the dish pancake (flour and sugar) and of sugar.
 */
class ReportsApiServiceTest {

    /**
     * Two-day range in the dd.MM.yyyy form the reports accept. It is appended after other query
     * parameters, hence the leading ampersand.
     */
    private static final String DAYS = "&dateFrom=10.01.2024&dateTo=11.01.2024";

    /**
     * Filled by start() and read by every test; the department is the first one the entity manager
     * returns.
     */
    private static Department department;
    private static Product flour;
    private static Product sugar;
    private static Product pancake;
    private static Store kitchen;
    /**
     * Outgoing-only store report preset over the kitchen, grouped by document, with the SUM column
     * captioned "Cost".
     */
    private static StoreSummaryReportSettings preset;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        department = em.getAll(Department.class).iterator().next();
        // Unit of the invoice and write-off items; product() fetches the same first unit for each
        // product.
        MeasureUnit kg = em.getAll(MeasureUnit.class).iterator().next();
        // Everything here is saved in one transaction; the event rows below are inserted after it.
        em.runTransacted(() -> {
            flour = product(ProductType.GOODS, "Flour");
            sugar = product(ProductType.GOODS, "Sugar");
            pancake = product(ProductType.DISH, "Pancake");
            kitchen = new Store(Guid.next(), "Kitchen", "K", department);
            kitchen.save();
            // The chart is valid from before both report days. Per pancake it takes 0.2 of flour
            // and 0.05 of sugar, which gives the ingredient costs checked later: 0.2 × 12 = 2.4
            // and 0.05 × 20 = 1.
            AssemblyChart chart = new AssemblyChart(Guid.next(), DateUtils.parseIsoDate("2024-01-01"), pancake, ProductSizeAssemblyStrategy.COMMON);
            // All three amounts are equal, so any of them reads as 0.2; sort weights 0 and 1 put
            // flour before sugar.
            chart.addItem(new AssemblyChartItem(Guid.next(), flour, null, decimal("0.2"), decimal("0.2"), decimal("0.2"), 0, null, Guid.EMPTY));
            chart.addItem(new AssemblyChartItem(Guid.next(), sugar, null, decimal("0.05"), decimal("0.05"), decimal("0.05"), 1, null, Guid.EMPTY));
            ProductsAssemblyChartService.saveAssemblyChart(chart, true, false);

            IncomingInvoice invoice = new IncomingInvoice(DateUtils.parseIsoDate("2024-01-10T09:00"), null, "IN-1", kitchen);
            // Price 12, amount 10 and sum 120 for flour, and 20 × 5 = 100 for sugar, as the
            // store-operations test reads them back.
            invoice.addItem(new IncomingInvoiceItem(invoice, 1, flour, null, decimal("12"), decimal("10"), decimal("120"), kg, kg, null));
            invoice.addItem(new IncomingInvoiceItem(invoice, 2, sugar, null, decimal("20"), decimal("5"), decimal("100"), kg, kg, null));
            // Marked processed before saving; the OLAP and store-operations tests expect these
            // lines.
            invoice.setStatus(DocumentStatus.PROCESSED);
            DocumentService.saveOrUpdateDocument(invoice, null);
            // Write-off of 2 of flour on the second day against the cost-of-goods-sold account.
            // The reports value it at flour's invoice price, 2 × 12 = 24, and OLAP shows it as −2
            // and −24.
            WriteoffDocument writeoff = new WriteoffDocument("W-1", DateUtils.parseIsoDate("2024-01-11T12:00"), kitchen,
                    CafeSetup.getCafe().getAccounts().getCostOfGoodsSold());
            writeoff.addItem(new WriteoffDocumentItem(writeoff, 1, flour, null, BigDecimal.ONE, decimal("2"), kg, null));
            writeoff.setStatus(DocumentStatus.PROCESSED);
            DocumentService.saveOrUpdateDocument(writeoff, null);

            // Kitchen only, with no document types; the outgoing direction leaves the write-off,
            // not the invoice, as the preset's only operation.
            StoreOperationsReportFilter filter = new StoreOperationsReportFilter(List.of(kitchen), List.of(), false);
            filter.setDataDirection(StoreDataDirection.OUTGOING);
            preset = new StoreSummaryReportSettings(Guid.next(), "Kitchen out", "Goods out", true, filter, StoreOperationsReportGrouping.DOCUMENT);
            preset.getColumnCaptions().put(StoreOperationsColumnNames.SUM, "Cost");
            preset.save();

            // An absolute 1000 on the first day and 15 percent on the second. The plan report
            // returns these, and nulls for the third day, which has no record.
            BudgetPlanDocument plan = new BudgetPlanDocument(Guid.next(), department);
            plan.getItems().add(new BudgetPlanDocumentItemListRecord(DateUtils.parseIsoDate("2024-01-10"), decimal("1000"),
                    BudgetPlanItemValueType.ABSOLUTE));
            plan.getItems().add(new BudgetPlanDocumentItemListRecord(DateUtils.parseIsoDate("2024-01-11"), decimal("15"),
                    BudgetPlanItemValueType.PERCENT));
            plan.save();
        });
        // Saved outside the transaction; its id goes into the paid order's accounting transaction.
        PaymentType cash = new PaymentType(Guid.next(), "Cash", "CASH");
        cash.setPaymentGroup(PaymentGroup.CASH);
        cash.save();
        // Only the paid order gets a cash transaction below, which is what allRevenue=false tells
        // apart.
        Guid paid = Guid.next();
        Guid unpaid = Guid.next();
        // The paid order sells 2 pancakes for 180 and 1 sugar for 30, 210 in all, while the unpaid
        // one sells 3 pancakes for 270. The orders close at 13:00 and 16:00 with those totals.
        sale(paid, "2024-01-10 12:30", pancake, "2", "180");
        sale(paid, "2024-01-10 12:30", sugar, "1", "30");
        sale(unpaid, "2024-01-11 15:00", pancake, "3", "270");
        order(paid, "2024-01-10 13:00", "210");
        order(unpaid, "2024-01-11 16:00", "270");
        // Cash transaction of the paid order, with the same 210 and the cash payment type.
        insert("accountingtransaction", "id", Guid.next(), "date", "2024-01-10 13:00", "type", "CASH", "dtype", "AccountingTransaction",
                "department", department.getId(), "sum", "210", "orderId", paid, "paymentType", cash.getId(), "revision", 1);
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void olapReportIsXmlOfTheGroupedSums() {
        // Stock OLAP with date rows and product-name columns, summing amount and sum; from and to
        // use dd.MM.yyyy.
        HttpResponse<String> report = send(request("reports/olap?report=STOCK&groupRow=DateTime.Date&groupCol=Product.Name&agr=Amount"
                + "&agr=Sum&from=10.01.2024&to=11.01.2024").GET());
        assertEquals(200, report.statusCode(), report.body());
        // Whitespace is removed so the fragments do not depend on the XML's indentation.
        String body = report.body().replaceAll("\\s", "");
        assertTrue(body.contains("<Product.Name>Flour</Product.Name><Amount>10.000000000</Amount><Sum>120.000000000</Sum>"), body);
        assertTrue(body.contains("<Product.Name>Sugar</Product.Name><Amount>5.000000000</Amount><Sum>100.000000000</Sum>"), body);
        // The write-off row has a negative amount and sum.
        assertTrue(body.contains("<Product.Name>Flour</Product.Name><Amount>-2.000000000</Amount><Sum>-24.000000000</Sum>"), body);
        // split yields one more piece than there are "<r>" openings, so 3 rows means the two
        // invoice lines plus the write-off.
        assertEquals(3, body.split("<r>").length - 1, body);
        // An ISO date in from answers 400.
        assertEquals(400, send(request("reports/olap?report=STOCK&from=2024-01-10&to=11.01.2024").GET()).statusCode());
    }

    @Test
    void storePresetsAndOperationsByPresetOrByStoresAndDocumentTypes() {
        HttpResponse<String> presets = send(request("reports/storeReportPresets").GET());
        assertEquals(200, presets.statusCode(), presets.body());
        // XML listing of the preset with its id, default flag, name, comment, grouping, the
        // kitchen as primary store, the outgoing direction and the renamed SUM column. The .* gaps
        // skip fields not asserted.
        assertTrue(presets.body().matches(".*<storeReportPreset><id>" + preset.getId() + "</id><defaultReport>true</defaultReport><name>"
                + "Kitchen out</name><comment>Goods out</comment><grouping>DOCUMENT</grouping><filter><primaryStores><i>" + kitchen.getId()
                + "</i></primaryStores>.*<dataDirection>OUTGOING</dataDirection>.*<columnCaptions><i><k>SUM</k><v>Cost</v></i>.*"), presets.body());
        // The ".json" suffix returns the same presets as JSON.
        JsonNode filter = json("reports/storeReportPresets.json").get(0).get("filter");
        assertEquals(kitchen.getId().toString(), filter.get("primaryStores").get(0).asText());

        // One row per invoice line, flattened as number, type, incoming flag, product, amount, sum
        // and unit cost.
        JsonNode incoming = json("reports/storeOperations?stores=" + kitchen.getId() + "&documentTypes=INCOMING_INVOICE" + DAYS);
        assertEquals(List.of("IN-1 INCOMING_INVOICE true " + flour.getId() + " 10 120 12", "IN-1 INCOMING_INVOICE true "
                + sugar.getId() + " 5 100 20"), operations(incoming));
        // With productDetalization=false the two lines merge into one row without a product.
        // Amount is 10 + 5 = 15, sum is 120 + 100 = 220, and cost is 220 / 15 = 14.666…, shown as
        // 14.67.
        assertEquals(List.of("IN-1 INCOMING_INVOICE true null 15 220 14.67"),
                operations(json("reports/storeOperations?stores=" + kitchen.getId() + "&productDetalization=false" + DAYS + "&documentTypes"
                        + "=INCOMING_INVOICE")));
        // The preset supplies stores, direction and grouping, so only the dates are passed;
        // grouping by document leaves the product null.
        JsonNode byPreset = json("reports/storeOperations?presetId=" + preset.getId() + DAYS);
        assertEquals(List.of("W-1 WRITEOFF_DOCUMENT false null 2 24 12"), operations(byPreset));
        // expenseAccount comes back as the write-off's account.
        assertEquals(CafeSetup.getCafe().getAccounts().getCostOfGoodsSold().getId().toString(), byPreset.get(0).get("expenseAccount").asText());
        // A store id that does not exist answers 500.
        assertEquals(500, get("reports/storeOperations?stores=" + Guid.next() + DAYS).statusCode());
    }

    @Test
    void ingredientEntriesOfTheDishCarryAmountsAndCosts() {
        // Ingredient entry of the pancake for the first day, within the department.
        JsonNode entries = json("reports/ingredientEntry?date=10.01.2024&product=" + pancake.getId() + "&department=" + department.getId());
        List<String> rows = new ArrayList<>();
        entries.forEach(entry -> rows.add(entry.get("name").asText() + " " + number(entry, "amountInMainUnit") + " "
                + number(entry, "sourceProductCostNorm") + " " + number(entry, "productInDishCost") + " " + number(entry, "dishCostNorm")
                + " " + number(entry, "costNorm") + " " + entry.get("treeLevel").asText()));
        // Each row holds name, amount per dish, the ingredient's unit cost, its cost in the dish,
        // the dish cost, its share in percent and tree level. Flour 2.4 plus sugar 1 gives a dish
        // cost of 3.4. The shares are 2.4 / 3.4 = 70.588235294 and 1 / 3.4 = 29.411764706, both on
        // level 1.
        assertEquals(List.of("Flour 0.2 12 2.4 3.4 70.588235294 1", "Sugar 0.05 20 1 3.4 29.411764706 1"), rows);
        // Flour has no assembly chart, so asking for it answers 409.
        assertEquals(409, get("reports/ingredientEntry?date=10.01.2024&product=" + flour.getId() + "&department=" + department.getId())
                .statusCode());
    }

    @Test
    void productExpenseExpandsDishesThroughTheirCharts() {
        // Sold dishes are broken into ingredients per day. On the first day, 2 pancakes give flour
        // 2 × 0.2 = 0.4 and sugar 0.1, and the sugar sold on its own adds 1, making 1.1. On the
        // second day, 3 pancakes give flour 0.6 and sugar 0.15.
        assertEquals(List.of("10.01.2024 Flour 0.4", "10.01.2024 Sugar 1.1", "11.01.2024 Flour 0.6", "11.01.2024 Sugar 0.15"),
                dayValues(json("reports/productExpense?department=" + department.getId() + DAYS)));
        // Hours 12 to 14 keep the first day's 12:30 sales and drop the second day's 15:00 sale.
        assertEquals(List.of("10.01.2024 Flour 0.4", "10.01.2024 Sugar 1.1"),
                dayValues(json("reports/productExpense?department=" + department.getId() + DAYS + "&hourFrom=12&hourTo=14")));
    }

    @Test
    void salesByDayWithAndWithoutDishDetailsAndPayments() {
        // The range runs to the third day, past the last sale.
        String sales = "reports/sales?department=" + department.getId() + "&dateFrom=10.01.2024&dateTo=12.01.2024";
        // Without dish details each day has one row with no dish name, holding the day's order
        // total.
        assertEquals(List.of("10.01.2024 null 210", "11.01.2024 null 270"), dayValues(json(sales)));
        // dishDetails splits each day by dish, using the sale rows' discounted sums.
        assertEquals(List.of("10.01.2024 Pancake 180", "10.01.2024 Sugar 30", "11.01.2024 Pancake 270"),
                dayValues(json(sales + "&dishDetails=true")));
        // allRevenue=false keeps only the first day's order, the one with a cash transaction.
        assertEquals(List.of("10.01.2024 null 210"), dayValues(json(sales + "&allRevenue=false")));
        // Hours 12 to 13 keep only the first day, whose sale opened at 12:30 and whose order
        // closed at 13:00.
        assertEquals(List.of("10.01.2024 null 210"), dayValues(json(sales + "&hourFrom=12&hourTo=13")));
    }

    @Test
    void monthlyIncomePlanGivesEachDay() {
        JsonNode plan = json("reports/monthlyIncomePlan?department=" + department.getId() + "&dateFrom=10.01.2024&dateTo=12.01.2024");
        List<String> days = new ArrayList<>();
        // asText(null) yields null for a missing or null valueType, which the concatenation writes
        // as "null".
        plan.forEach(day -> days.add(day.get("date").asText() + " " + number(day, "planValue") + " " + day.path("valueType").asText(null)));
        // Every day of the range is returned, including the third day, which has no plan record.
        assertEquals(List.of("10.01.2024 1000 ABSOLUTE", "11.01.2024 15 PERCENT", "12.01.2024 null null"), days);
    }

    @Test
    void dayReportsRefuseMissingDepartmentDatesOneHourBoundAndBadDates() {
        // The local string shadows the static field, hence the class-qualified reference.
        String department = "department=" + ReportsApiServiceTest.department.getId();
        // In order: no department, no dateTo, hourFrom without hourTo, an ISO dateFrom, and the
        // plan report without a department.
        assertEquals(List.of(400, 400, 400, 400, 400), List.of(get("reports/sales?" + DAYS).statusCode(),
                get("reports/productExpense?" + department + "&dateFrom=10.01.2024").statusCode(),
                get("reports/sales?" + department + DAYS + "&hourFrom=10").statusCode(),
                get("reports/productExpense?" + department + "&dateFrom=2024-01-10&dateTo=11.01.2024").statusCode(),
                get("reports/monthlyIncomePlan?" + DAYS).statusCode()));
    }

    /**
     * Product in the first measure unit; its number is the name's first two letters, so the name
     * needs at least two characters.
     */
    private static Product product(ProductType type, String name) {
        MeasureUnit kg = RestoServiceLocator.get(EntityManager.class).getAll(MeasureUnit.class).iterator().next();
        Product product = new Product(Guid.next(), type, name, kg, name.substring(0, 2));
        product.save();
        return product;
    }

    private static BigDecimal decimal(String value) {
        return new BigDecimal(value);
    }

    private static void sale(Guid order, String openTime, Product dish, String amount, String sum) {
        // The open time also serves as the event date; dishDiscountSum is the per-dish sum the
        // sales report shows.
        insert("itemsaleevent", "id", Guid.next(), "revision", 1, "date", openTime, "orderId", order, "openTime", openTime,
                "department", department.getId(), "dishInfo", dish.getId(), "store", kitchen.getId(), "dishAmount", amount,
                "dishDiscountSum", sum);
    }

    private static void order(Guid order, String closeTime, String sum) {
        // "order" is an SQL reserved word, so the column name is passed quoted.
        insert("orderpaymentevent", "id", Guid.next(), "revision", 1, "date", closeTime, "\"order\"", order, "closeTime", closeTime,
                "department", department.getId(), "orderSumAfterDiscount", sum);
    }

    private static HttpResponse<String> get(String path) {
        // Asks for JSON; the OLAP and preset requests, sent without this header, get XML.
        return send(request(path).header("Accept", "application/json").GET());
    }

    private static JsonNode json(String path) {
        return read(get(path));
    }

    private static String number(JsonNode node, String field) {
        // Strips trailing zeros so "10.000000000" reads "10", without exponent form, and writes
        // "null" for a missing or null field.
        return node.hasNonNull(field) ? node.get(field).decimalValue().stripTrailingZeros().toPlainString() : "null";
    }

    private static List<String> operations(JsonNode items) {
        List<String> rows = new ArrayList<>();
        // The product falls back to "null" when the field is absent, as in rows grouped by
        // document.
        items.forEach(item -> rows.add(item.get("documentNum").asText() + " " + item.get("documentType").asText() + " "
                + item.get("incoming").asText() + " " + item.path("product").asText("null") + " " + number(item, "amount") + " "
                + number(item, "sum") + " " + number(item, "cost")));
        return rows;
    }

    private static List<String> dayValues(JsonNode values) {
        List<String> rows = new ArrayList<>();
        values.forEach(value -> rows.add(value.get("date").asText() + " " + value.path("dishName").asText("null") + " "
                + number(value, "value")));
        // Natural string order, date first, makes the comparison independent of the order of the
        // answer.
        rows.sort(null);
        return rows;
    }
}
