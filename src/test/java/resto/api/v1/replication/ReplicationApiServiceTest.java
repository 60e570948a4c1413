/*
 * Checks how the replication endpoints answer according to the server's edition, starting a new
 * test server in each test. The first test starts the server as is and sees a standalone
 * department server. The second sets the system property edition to CHAIN before starting. stop
 * clears that property after each test, so the next server start never inherits the chain setting.
 */
package resto.api.v1.replication;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReplicationApiServiceTest {

    @AfterEach
    void stop() {
        System.clearProperty("edition");
        ApiTestServer.stop();
    }

    @Test
    void aDepartmentServerIsStandaloneAndRefusesChainQueries() {
        ApiTestServer.start();
        assertTrue(ApiTestServer.get("replication/serverType").body().contains("STANDALONE_RMS"));
        // A standalone server answers the chain status queries with 400.
        assertEquals(400, ApiTestServer.get("replication/statuses").statusCode());
        assertEquals(400, ApiTestServer.get("replication/byDepartmentId/" + UUID.randomUUID() + "/status").statusCode());
    }

    @Test
    void aChainServerReportsItsDepartments() {
        System.setProperty("edition", "CHAIN");
        ApiTestServer.start();
        assertTrue(ApiTestServer.get("replication/serverType").body().contains("CHAIN"));
        Department department = RestoServiceLocator.get(EntityManager.class).getAll(Department.class).iterator().next();

        // The .json form of the list is an empty JSON array here.
        assertEquals("[]", ApiTestServer.get("replication/statuses.json").body());
        String status = ApiTestServer.get("replication/byDepartmentId/" + department.getId() + "/status.json").body();
        assertTrue(status.contains(department.getId().format()) && status.contains(department.getName()), status);
        // On a chain server an unknown department gives 404, where a standalone server gives 400.
        assertEquals(404, ApiTestServer.get("replication/byDepartmentId/" + UUID.randomUUID() + "/status").statusCode());
    }
}
