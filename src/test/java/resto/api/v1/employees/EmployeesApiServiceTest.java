/*
 * Exercises the employee, role, salary and supplier HTTP API against a test server that is started
 * once for the whole class with personnel access permission. The class setup creates two
 * departments (C1, B1) and two roles (WTR, MGR), and later tests rely on these codes, so all tests
 * share one database state. Requests go through the EmployeesHttp helpers: `json` when the JSON
 * body is checked, `call` when only the status code matters, and `get` for reads. Stored results
 * are also checked directly through the EntityManager. Suppliers and price lists are saved as
 * entities and then only read over HTTP.
 */
package resto.api.v1.employees;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductType;
import resto.back.store.pricelist.SupplierPriceList;
import resto.back.store.pricelist.SupplierPriceListItem;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.permissions.Permission;
import resto.utils.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.names;
import static resto.api.v1.employees.EmployeesHttp.call;
import static resto.api.v1.employees.EmployeesHttp.get;
import static resto.api.v1.employees.EmployeesHttp.json;

/**
 * Employees, roles, salaries and suppliers over HTTP.
 */
class EmployeesApiServiceTest {

    /**
     * Set once in `start` and shared by all tests to inspect what the API wrote, or to save
     * entities the API cannot create.
     */
    private static EntityManager em;

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_ACCESS_PERSONNEL);
        em = RestoServiceLocator.get(EntityManager.class);
        // The department codes are referenced by `departmentCodes` in the employee and salary
        // tests and by the `byDepartment` query.
        department("Cafe", "C1");
        department("Bar", "B1");
        // Roles are created by PUT to a code. Their names, Waiter and Manager, appear in the role
        // listings, and their codes are used later as `mainRoleCode` and `roleCodes`.
        json("PUT", "employees/roles/byCode/WTR", Map.of("name", "Waiter", "scheduleType", "HOURS", "paymentPerHour", 300));
        json("PUT", "employees/roles/byCode/MGR", Map.of("name", "Manager", "scheduleType", "FIXED", "paymentPerHour", 500));
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void rolesAreListedPutUpdatedAndDeletedWithUniqueCodes() {
        UUID cook = UUID.randomUUID();
        // A PUT to a new id carries the code in the body and answers 201 for a created role.
        assertEquals(201, call("PUT", "employees/roles/byId/" + cook, Map.of("code", "CK", "name", "Cook", "scheduleType", "SESSION")).statusCode());
        assertEquals(List.of("Cook", "Manager", "Waiter"), names(get("employees/roles")));
        JsonNode manager = get("employees/roles/byCode/MGR").get(0);
        // The FIXED role MGR was given only a `paymentPerHour` of 500, and its `steadySalary` of
        // 84000 is 168 times that. `stripTrailingZeros` makes the check independent of the decimal
        // scale returned.
        assertEquals(List.of("FIXED", "84000"), List.of(manager.get("scheduleType").asText(), manager.get("steadySalary").decimalValue().stripTrailingZeros().toPlainString()));
        assertEquals("Cook", get("employees/roles/byId/" + cook).get("name").asText());
        assertEquals(List.of("Waiter"), names(get("employees/roles/search?code=WTR")));

        // A PUT to a code that already exists answers 409 and does not update the role.
        assertEquals(409, call("PUT", "employees/roles/byCode/WTR", Map.of("name", "Second waiter", "scheduleType", "HOURS")).statusCode());
        // Changing Cook's code to one held by another role is refused with 409.
        assertEquals(409, call("POST", "employees/roles/byId/" + cook, "code=MGR").statusCode());
        // The POST form body changes only the fields it names, so the code stays CK, as the next
        // line checks.
        assertEquals("Chef", json("POST", "employees/roles/byId/" + cook, "name=Chef").get("name").asText());
        assertEquals("CK", get("employees/roles/byId/" + cook).get("code").asText());

        // Deletion is soft: the role leaves the default listing, but `includeDeleted` still
        // returns all three roles (Cook, Manager, Waiter).
        json("DELETE", "employees/roles/byId/" + cook, null);
        assertEquals(List.of("Manager", "Waiter"), names(get("employees/roles")));
        assertEquals(3, get("employees/roles?includeDeleted=true").size());
        // With `includeDeleted=true` the deleted CK still counts as taken. Without that flag, the
        // next line can create a fresh CK role.
        assertEquals(409, call("PUT", "employees/roles/byCode/CK?includeDeleted=true", Map.of("name", "Cook", "scheduleType", "SESSION")).statusCode());
        assertEquals(201, call("PUT", "employees/roles/byCode/CK", Map.of("name", "Cook", "scheduleType", "SESSION")).statusCode());
        // For a FIXED role, a `steadySalary` given directly is stored and read back unchanged.
        UUID director = UUID.fromString(json("PUT", "employees/roles/byCode/DIR", Map.of("name", "Director", "scheduleType", "FIXED",
                "steadySalary", 168000)).get("id").asText());
        assertEquals(168000, get("employees/roles/byId/" + director).get("steadySalary").intValue());
    }

    @Test
    void employeesArePutListedUpdatedAndDeleted() {
        // `employee` is sent as the string "true", not as a JSON boolean.
        JsonNode anna = json("PUT", "employees/byCode/E1", Map.of("name", "Anna", "login", "anna", "password", "secret",
                "mainRoleCode", "WTR", "departmentCodes", List.of("C1"), "personalDataConsent", true, "employee", "true"));
        UUID annaId = UUID.fromString(anna.get("id").asText());
        // no licence of the personal data consent module: the consent is neither shown nor written
        assertTrue(anna.get("personalDataConsent").isNull());
        // The stored user has no consent flag set, holds a password that matches `User.sha1` of
        // the plain text, and has its main role resolved from the code WTR.
        User annaUser = em.getStrict(User.class, Guid.fromUUID(annaId));
        assertFalse(annaUser.isPersonalDataConsent());
        assertTrue(annaUser.isPasswordHash(User.sha1("secret")));
        assertEquals("Waiter", annaUser.getMainRole().getName());

        UUID borisId = UUID.randomUUID();
        // A PUT by id with the code in the body creates the employee under the caller's chosen id.
        assertEquals(201, call("PUT", "employees/byId/" + borisId, Map.of("code", "E2", "name", "Boris", "employee", "true",
                "departmentCodes", List.of("B1"))).statusCode());
        assertEquals(409, call("PUT", "employees/byCode/E1", Map.of("name", "Another Anna", "employee", "true")).statusCode());

        // containsAll rather than equality, because the salary test adds Sam and Mia to the same
        // shared employee list.
        assertTrue(names(get("employees")).containsAll(List.of("Anna", "Boris")));
        assertEquals(List.of("Boris"), names(get("employees/byCode/E2")));
        assertEquals(List.of("Anna"), names(get("employees/search?login=anna")));
        assertEquals("Boris", get("employees/byId/" + borisId).get("name").asText());
        // Only Anna is in C1; Boris, Sam and Mia are all in B1.
        assertEquals(List.of("Anna"), names(get("employees/byDepartment/C1")));
        assertEquals(404, call("GET", "employees/byId/" + UUID.randomUUID(), null).statusCode());

        // The repeated `roleCodes` parameter gives a list of two roles. The URL-encoded XML in
        // `publicExternalData` is stored as the one-entry map checked below.
        JsonNode boris = json("POST", "employees/byId/" + borisId, "phone=555&roleCodes=WTR&roleCodes=MGR&publicExternalData="
                + "%3Cdata%3E%3Centry%3E%3Ckey%3Eshoe%3C%2Fkey%3E%3Cvalue%3E42%3C%2Fvalue%3E%3C%2Fentry%3E%3C%2Fdata%3E");
        // The name was not in the form, so it stays Boris.
        assertEquals(List.of("555", "Boris", "2"), List.of(boris.get("phone").asText(), boris.get("name").asText(),
                String.valueOf(boris.get("roleCodes").size())));
        assertEquals(Map.of("shoe", "42"), em.getStrict(User.class, Guid.fromUUID(borisId)).getPublicExternalData());

        // Deleted employees drop out of the default listing but remain under
        // `includeDeleted=true`.
        json("DELETE", "employees/byId/" + borisId, null);
        assertFalse(names(get("employees")).contains("Boris"));
        assertTrue(names(get("employees?includeDeleted=true")).contains("Boris"));
    }

    @Test
    void salariesAreSetFromADateAndReadAtDates() {
        UUID waiter = UUID.fromString(json("PUT", "employees/byCode/S1", Map.of("name", "Sam", "mainRoleCode", "WTR", "employee", "true", "departmentCodes", List.of("B1"))).get("id").asText());
        UUID manager = UUID.fromString(json("PUT", "employees/byCode/S2", Map.of("name", "Mia", "mainRoleCode", "MGR", "employee", "true", "departmentCodes", List.of("B1"))).get("id").asText());

        // A salary is set from the date in the path and applies until a later dated salary
        // replaces it.
        assertEquals(300, json("POST", "employees/salary/byId/" + waiter + "/2024-01-01", "payment=300").get("payment").intValue());
        json("POST", "employees/salary/byId/" + manager + "/2024-01-01", "payment=84000");
        json("POST", "employees/salary/byId/" + manager + "/2024-06-01", "payment=100800");
        // On 2024-03-01 the salary set from 2024-01-01 still applies, because the 100800 one
        // starts on 2024-06-01. An empty date segment reads the latest salary.
        assertEquals(84000, get("employees/salary/byId/" + manager + "/2024-03-01").get("payment").intValue());
        assertEquals(100800, get("employees/salary/byId/" + manager + "/").get("payment").intValue());
        // The listing has one current payment per employee with a salary: 300 for Sam and 100800
        // for Mia. The values are sorted so the check does not depend on response order.
        assertEquals(List.of(300, 100800), get("employees/salary").findValues("payment").stream().map(JsonNode::intValue).sorted().toList());

        // A POST without a payment answers 409; an unknown employee id answers 404.
        assertEquals(409, call("POST", "employees/salary/byId/" + manager + "/2024-07-01", "").statusCode());
        assertEquals(404, call("POST", "employees/salary/byId/" + UUID.randomUUID() + "/2024-07-01", "payment=1").statusCode());
        // A date before the first salary (2024-01-01) has no salary, so it answers 404.
        assertEquals(404, call("GET", "employees/salary/byId/" + waiter + "/2023-12-31", null).statusCode());
    }

    @Test
    void suppliersAndTheirPriceListsAtDates() {
        User farm = supplier("F1", "Fresh farm");
        supplier("M1", "Milk co");
        // Any existing measure unit will do; its name is what the price list item reports as the
        // container name.
        MeasureUnit kg = em.getAll(MeasureUnit.class).iterator().next();
        Product potato = new Product(Guid.next(), ProductType.GOODS, "Potato", kg, "P1");
        Product farmPotato = new Product(Guid.next(), ProductType.GOODS, "Farm potato", kg, "FP1");
        // Both products and both price lists are saved in one transaction, before any HTTP read.
        em.runTransacted(() -> {
            potato.save();
            farmPotato.save();
            priceList(farm, "01.01.2024", potato, farmPotato, 10);
            priceList(farm, "01.06.2024", potato, farmPotato, 12);
        });

        assertEquals(List.of("Fresh farm", "Milk co"), names(get("suppliers")));
        assertEquals(List.of("Milk co"), names(get("suppliers/search?code=M1")));
        // On 01.03.2024 the list dated 01.01.2024 applies, giving cost 10. The item shows the
        // native product's name and the supplier product's code FP1.
        JsonNode item = get("suppliers/F1/pricelist?date=01.03.2024").get(0);
        assertEquals(List.of("Potato", "FP1", "10", "kg"), List.of(item.get("nativeProductName").asText(), item.get("supplierProductNum").asText(),
                item.get("costPrice").asText(), item.get("container").get("name").asText()));
        // Without a date, the latest list (01.06.2024, cost 12) is returned.
        assertEquals(12, get("suppliers/F1/pricelist").get(0).get("costPrice").intValue());
        assertEquals(0, get("suppliers/M1/pricelist").size());
        // Both an unknown supplier code and an unparsable date answer 409 rather than 404.
        assertEquals(409, call("GET", "suppliers/X9/pricelist", null).statusCode());
        assertEquals(409, call("GET", "suppliers/F1/pricelist?date=2024-13", null).statusCode());
    }

    private static void department(String name, String code) {
        Department department = new Department(Guid.next(), name);
        department.setCode(code);
        department.save();
    }

    /**
     * A supplier is a plain User with the supplier flag set, which is what puts it in the
     * `suppliers` listing.
     */
    private static User supplier(String code, String name) {
        User supplier = new User(Guid.next());
        supplier.setCode(code);
        supplier.setName(name);
        supplier.setSupplier(true);
        supplier.save();
        return supplier;
    }

    /**
     * Saves one price list holding a single item priced at `costPrice`. The date text uses the
     * same form that the `date` query parameter is given in.
     */
    private static void priceList(User supplier, String date, Product nativeProduct, Product supplierProduct, int costPrice) {
        try {
            SupplierPriceList list = new SupplierPriceList(Guid.next(), supplier, DateUtils.DATE_FORMAT.parse(date));
            list.getItems().add(new SupplierPriceListItem(Guid.next(), nativeProduct, supplierProduct, Guid.EMPTY,
                    BigDecimal.valueOf(costPrice), BigDecimal.ONE));
            list.save();
        } catch (java.text.ParseException e) {
            // A bad date string fails the test with an unchecked exception, so callers do not have
            // to declare ParseException.
            throw new IllegalStateException(e);
        }
    }
}
