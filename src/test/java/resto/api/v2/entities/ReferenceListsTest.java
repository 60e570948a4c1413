/*
 * Covers read-only v2 reference endpoints: generic entity lists by root type, id lists, accounts,
 * pay-in/out types, outer economic activity codes, client price categories and discount period
 * schedules. Each test saves entities through their own save methods, deletes some through the
 * EntityManager, and checks the names, codes, counts and 409 refusals the endpoints answer. The
 * server is started with the nomenclature and pay-in/out permissions.
 */
package resto.api.v2.entities;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.accounting.Account;
import resto.back.accounting.PayInOutType;
import resto.back.accounting.TransactionType;
import resto.back.pricing.ClientPriceCategory;
import resto.back.pricing.PercentPricingStrategy;
import resto.back.store.MeasureUnit;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSetup;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.front.order.discount.DiscountPeriod;
import resto.front.payment.PaymentType;
import resto.permissions.Permission;
import resto.utils.DayTime;
import resto.utils.time.PeriodScheduleItem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.post;
import static resto.api.ApiTestServer.read;

class ReferenceListsTest {

    private static EntityManager em;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_EDIT_NOMENCLATURE, Permission.CAN_ACCESS_TO_PAY_IN_OUT);
        em = RestoServiceLocator.get(EntityManager.class);
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void entitiesOfTheAskedTypesAndTheirIds() {
        new PaymentType(Guid.next(), "Cash", "CASH").save();
        MeasureUnit litre = new MeasureUnit(Guid.next(), "l", "Litre", "l", false, null);
        litre.save();
        em.delete(litre);

        // The highest revision among units other than the litre, taken after the litre was saved
        // and deleted; revisionFrom with this value is expected to return only the litre.
        int unitsRevision = em.getAll(MeasureUnit.class).stream().filter(unit -> !unit.equals(litre))
                .mapToInt(MeasureUnit::getRevision).max().orElseThrow();
        JsonNode entities = read(get("v2/entities/list?rootType=PaymentType&rootType=MeasureUnit"));
        // The reply is one flat array, with the PaymentType expected at index 0 and a MeasureUnit
        // at index 3.
        assertEquals(List.of("PaymentType", "MeasureUnit"), List.of(entities.get(0).get("rootType").asText(),
                entities.get(3).get("rootType").asText()));
        // By default the deleted litre is included, so the codes are those of three existing
        // units, the new payment type and the litre.
        assertEquals(List.of("112", "166", "796", "CASH", "l"), entities.findValuesAsText("code").stream().sorted().toList());
        // includeDeleted=false drops the litre, leaving three units.
        assertEquals(List.of("kg", "l", "pcs"), names(read(get("v2/entities/list?rootType=MeasureUnit&includeDeleted=false"))));
        assertEquals(List.of("l"), names(read(get("v2/entities/list?rootType=MeasureUnit&revisionFrom=" + unitsRevision))));
        // A missing rootType, or one this endpoint does not serve, answers 409.
        assertEquals(409, get("v2/entities/list").statusCode());
        assertEquals(409, get("v2/entities/list?rootType=Product").statusCode());

        // The ids endpoint leaves the deleted litre out by default; with includeDeleted and the
        // revision bound, the body is exactly the litre's id.
        assertEquals(3, read(get("v2/entities/MeasureUnit/ids")).size());
        assertEquals("[\"" + litre.getId() + "\"]",
                get("v2/entities/MeasureUnit/ids?includeDeleted=true&revisionFrom=" + unitsRevision).body());
        assertEquals(409, get("v2/entities/Unknown/ids").statusCode());
    }

    @Test
    void accountsPayInOutTypesAndCodes() {
        Account cash = new Account(Guid.next(), "Cash desk", "50");
        cash.save();
        new Account(Guid.next(), "Bank", "51").save();
        new Store(Guid.next(), "Main store", "S1", em.getAll(Department.class).iterator().next()).save();
        // The store is expected in the accounts list beside the two accounts, with the cafe's
        // revision as the revisionFrom bound.
        assertEquals(List.of("Bank", "Cash desk", "Main store"),
                names(read(get("v2/entities/accounts/list?revisionFrom=" + CafeSetup.getCafe().getRevision()))));

        new PayInOutType(Guid.next(), "Change", cash, TransactionType.PAY_IN).save();
        PayInOutType collection = new PayInOutType(Guid.next(), "Collection", cash, TransactionType.PAY_OUT);
        collection.save();
        em.delete(collection);
        // Collection is deleted, so it counts only when includeDeleted is set.
        JsonNode types = read(get("v2/entities/payInOutTypes/list?includeDeleted=true"));
        assertEquals(2, types.size());
        // The account field holds the linked account's id.
        assertEquals(cash.getId().toString(), types.get(0).get("account").asText());
        assertEquals(1, read(get("v2/entities/payInOutTypes/list")).size());

        OuterEconomicActivityNomenclatureCode beer = new OuterEconomicActivityNomenclatureCode(Guid.next(), "Beer", "2203", true);
        beer.save();
        new OuterEconomicActivityNomenclatureCode(Guid.next(), "Milk", "0401", false).save();
        assertEquals(List.of("Beer", "Milk"), names(read(get("v2/entities/outerEanCode"))));
        assertEquals(List.of("Beer"), names(read(post("v2/entities/outerEanCode", "application/x-www-form-urlencoded", "ids=" + beer.getId()))));
        // The by-id reply for Beer is expected to have isMarked true, and an unknown id answers
        // 409.
        assertTrue(read(get("v2/entities/outerEanCode/" + beer.getId())).get("isMarked").asBoolean());
        assertEquals(409, get("v2/entities/outerEanCode/" + UUID.randomUUID()).statusCode());
    }

    @Test
    void priceCategoriesAndPeriodSchedulesWithTheRevision() {
        ClientPriceCategory vip = new ClientPriceCategory(Guid.next(), "VIP", "V", new PercentPricingStrategy(BigDecimal.TEN));
        vip.save();
        new ClientPriceCategory(Guid.next(), "Staff", "S", new PercentPricingStrategy(BigDecimal.ONE.negate())).save();
        // This reply wraps the list in response next to a revision, which must be at least VIP's.
        JsonNode categories = read(get("v2/entities/priceCategories"));
        assertEquals(List.of("Staff", "VIP"), names(categories.get("response")));
        assertTrue(categories.get("revision").asInt() >= vip.getRevision());
        assertEquals("PERCENT", read(get("v2/entities/priceCategories/byId?id=" + vip.getId())).get("pricingStrategy").get("type").asText());
        assertEquals(409, get("v2/entities/priceCategories/byId?id=" + UUID.randomUUID()).statusCode());

        // Lunch runs Monday and Friday from 12:00 to 15:30, and Night has no periods.
        DiscountPeriod lunch = new DiscountPeriod(Guid.next(), "Lunch", List.of(new PeriodScheduleItem(
                EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), new DayTime(12, 0), new DayTime(15, 30))));
        lunch.save();
        new DiscountPeriod(Guid.next(), "Night", List.of()).save();
        assertEquals(List.of("Lunch", "Night"), names(read(get("v2/entities/periodSchedules")).get("response")));
        // The end time is read back as the text 15:30.
        JsonNode period = read(get("v2/entities/periodSchedules/byId?id=" + lunch.getId())).get("periods").get(0);
        assertEquals("15:30", period.get("end").asText());
        // The list endpoint also filters by id.
        assertEquals(List.of("Lunch"), names(read(get("v2/entities/periodSchedules?id=" + lunch.getId())).get("response")));
        assertEquals(409, get("v2/entities/periodSchedules/byId?id=" + UUID.randomUUID()).statusCode());
    }
}
