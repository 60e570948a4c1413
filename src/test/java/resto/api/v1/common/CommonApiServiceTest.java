package resto.api.v1.common;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.store.MeasureUnit;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.api.ApiTestServer.names;
import static resto.api.ApiTestServer.read;
import static resto.api.ApiTestServer.request;
import static resto.api.ApiTestServer.send;

class CommonApiServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void measureUnitsAreListed() {
        MeasureUnit box = new MeasureUnit(Guid.next(), "box", "Box", "box", false, null);
        box.save();
        RestoServiceLocator.get(EntityManager.class).delete(box);

        JsonNode units = read(send(request("common/measureUnits").header("Accept", "application/json")));
        assertEquals(List.of("kg", "l", "pcs"), names(units));
        JsonNode kg = units.get(0).get("name").asText().equals("kg") ? units.get(0) : units.get(1);
        assertEquals(List.of("Kilogram", "true", "true", "kg"), List.of(kg.get("fullName").asText(), kg.get("mainUnit").asText(),
                kg.get("system").asText(), kg.get("systemName").asText()));
        assertEquals(List.of("box"), names(read(send(request("common/measureUnits?includeDeleted=true&revisionFrom="
                + (box.getRevision() - 1)).header("Accept", "application/json")))));
        assertTrue(send(request("common/measureUnits?revisionFrom=x")).statusCode() >= 400);
    }
}
