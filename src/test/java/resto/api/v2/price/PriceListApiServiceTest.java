package resto.api.v2.price;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.pricing.ClientPriceCategory;
import resto.back.pricing.PercentPricingStrategy;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.chain.corporation.Department;
import resto.chain.menu.PriceListItem;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.order.discount.DiscountPeriod;
import resto.utils.DateUtils;
import resto.utils.DayTime;
import resto.utils.time.PeriodScheduleInfo;
import resto.utils.time.PeriodScheduleItem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.get;
import static resto.api.v2.entities.ProductApiServiceTest.success;

class PriceListApiServiceTest {

    private static Department here;
    private static Department there;
    private static Product soup;
    private static Product tea;
    private static int lastRevision;

    @BeforeAll
    static void start() {
        ApiTestServer.start();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        MeasureUnit unit = em.getAll(MeasureUnit.class).iterator().next();
        here = em.getAll(Department.class).iterator().next();
        em.runTransacted(() -> {
            there = new Department(Guid.next(), "There");
            there.save();
            soup = new Product(Guid.next(), ProductType.DISH, "Soup", unit, "1");
            soup.save();
            tea = new Product(Guid.next(), ProductType.DISH, "Tea", unit, "2");
            tea.save();
            ClientPriceCategory staff = new ClientPriceCategory(Guid.next(), "Staff", "S", new PercentPricingStrategy(BigDecimal.TEN));
            staff.save();
            DiscountPeriod lunch = new DiscountPeriod(Guid.next(), "Lunch",
                    List.of(new PeriodScheduleItem(EnumSet.of(DayOfWeek.MONDAY), new DayTime(12, 0), new DayTime(15, 0))));
            lunch.save();
            price(here, soup, "2024-01-01", DateUtils.MAX_DATE, "100", null);
            price(here, soup, "2024-01-01", DateUtils.toDate(LocalDate.of(2025, 1, 1)), "80", new PeriodScheduleInfo(lunch));
            price(here, tea, "2024-01-01", DateUtils.MAX_DATE, null, null);
            price(there, tea, "2024-01-01", DateUtils.MAX_DATE, null, null).setIncludeForCategories(Map.of(staff, true));
        });
        lastRevision = em.callTransacted(() -> price(there, soup, "2024-03-01", DateUtils.MAX_DATE, "120", null)).getRevision();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void pricesAreListedByPeriodDepartmentSaleAndType() {
        assertEquals(List.of("here Soup 100 80", "there Soup 120", "there Tea null"), prices("dateFrom=2024-02-01"));
        assertEquals(List.of("here Soup 100 80", "here Tea null", "there Soup 120", "there Tea null"),
                prices("dateFrom=2024-02-01&includeOutOfSale=true"));
        assertEquals(List.of("there Tea null"), prices("dateFrom=2024-02-01&dateTo=2024-02-28&departmentId=" + there.getId()));
        assertEquals(List.of("here Soup 80"), prices("dateFrom=2024-02-01&type=SCHEDULED"));
        assertEquals(List.of("here Soup 100", "there Soup 120", "there Tea null"), prices("dateFrom=2024-02-01&type=BASE"));
        assertEquals(List.of("here Soup 100", "there Soup 120", "there Tea null"), prices("dateFrom=2025-01-01"));
        assertEquals(List.of("there Soup 120"), prices("dateFrom=2024-02-01&revisionFrom=" + (lastRevision - 1)));

        JsonNode scheduled = success(get("v2/price?dateFrom=2024-02-01&type=SCHEDULED")).get(0).get("prices").get(0);
        assertEquals("Lunch", scheduled.get("schedule").get("name").asText());
        JsonNode staffOnly = success(get("v2/price?dateFrom=2024-02-01&dateTo=2024-02-28&departmentId=" + there.getId())).get(0);
        assertEquals(true, staffOnly.get("prices").get(0).get("includeForCategories").get(0).get("include").asBoolean());

        assertEquals(409, get("v2/price?dateFrom=yesterday").statusCode());
        assertEquals(409, get("v2/price?dateFrom=2024-02-01&departmentId=" + Guid.next()).statusCode());
    }

    private static PriceListItem price(Department department, Product product, String from, Date to, String price,
                                       PeriodScheduleInfo schedule) {
        PriceListItem item = new PriceListItem(Guid.next(), department, product, null,
                DateUtils.toDate(LocalDate.parse(from)), to, Guid.next(), schedule);
        item.setIncluded(price != null);
        item.setPrice(price == null ? null : new BigDecimal(price));
        item.save();
        return item;
    }

    /**
     * Each product of the answer as "department product price...", sorted.
     */
    private static List<String> prices(String query) {
        List<String> result = new ArrayList<>();
        for (JsonNode product : success(get("v2/price?" + query))) {
            StringBuilder line = new StringBuilder(here.getId().toString().equals(product.get("departmentId").asText()) ? "here" : "there")
                    .append(soup.getId().toString().equals(product.get("productId").asText()) ? " Soup" : " Tea");
            product.get("prices").forEach(price -> line.append(' ').append(price.get("price").isNull() ? "null"
                    : new BigDecimal(price.get("price").asText()).stripTrailingZeros().toPlainString()));
            result.add(line.toString());
        }
        result.sort(null);
        return result;
    }
}
