package resto.api.v1.department;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.Store;
import resto.chain.corporation.Department;
import resto.chain.corporation.JurPerson;
import resto.config.Group;
import resto.config.GroupServiceMode;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.devices.Terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

class CorporationApiServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void departmentsStoresTerminalsAndGroupsAreListedAndSearched() {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        new JurPerson(Guid.next(), "Cafe LLC", "7700000000").save();
        Department cafe = new Department(Guid.next(), "Cafe");
        cafe.setCode("C1");
        cafe.save();
        new Store(Guid.next(), "Kitchen store", "K1", cafe).save();
        Store bar = new Store(Guid.next(), "Bar store", "B1", cafe);
        bar.save();
        em.delete(bar);
        new Terminal(Guid.next(), "Till", "pc-1", true, false, "launcher-1").save();
        Group floor = new Group(Guid.next(), "Floor", cafe, GroupServiceMode.TABLE_SERVICE);
        floor.save();
        new RestaurantSection(Guid.next(), "Hall", floor).save();

        JsonNode departments = json("corporation/departments");
        assertEquals(List.of("Cafe", "Cafe LLC", "Corporation", "Department", "Legal person"), names(departments));
        assertEquals("7700000000", departments.findValues("taxpayerId").get(0).asText());
        assertEquals(List.of("Cafe"), names(json("corporation/departments/search?code=C1&type=DEPARTMENT")));
        assertEquals(List.of("Kitchen store"), names(json("corporation/stores")));
        assertEquals(List.of("Bar store", "Kitchen store"), names(json("corporation/stores?includeDeleted=true")));
        assertEquals(List.of("Bar store"), names(json("corporation/stores?includeDeleted=true&revisionFrom=" + (bar.getRevision() - 1))));
        assertEquals(List.of("Kitchen store"), names(json("corporation/stores/search?code=K1")));
        assertEquals(List.of("Till"), names(json("corporation/terminals/search?computerName=pc-1")));
        assertEquals(List.of("Till"), names(json("corporation/terminals")));
        assertEquals(List.of("Floor"), names(json("corporation/groups")));
        JsonNode group = json("corporation/groupById/" + floor.getId());
        assertEquals(List.of(cafe.getId().toString(), "TABLE_SERVICE", "Hall"), List.of(group.get("departmentId").asText(),
                group.get("groupServiceMode").asText(), group.get("restaurantSectionInfos").get(0).get("name").asText()));
        assertEquals(List.of("Floor"), names(json("corporation/groups/search?name=Floor")));
        assertEquals(404, send(request("corporation/groupById/" + UUID.randomUUID())).statusCode());
        assertEquals(400, send(request("corporation/departments/search?colour=red")).statusCode());
        new Store(Guid.next(), null, "N1", cafe).save();
        assertEquals(200, send(request("corporation/stores")).statusCode());
    }

    private static JsonNode json(String path) {
        return read(send(request(path).header("Accept", "application/json")));
    }
}
