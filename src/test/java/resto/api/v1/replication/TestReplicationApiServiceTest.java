/*
 * Tests the test_replication endpoints on a server started with administration access. One test
 * checks that initialising replication reports an error, as no chain master is connected, and that
 * raising the revision succeeds. The other creates a department under a given id and finds it both
 * in the entity manager and in the departments list. It then creates a product at a price through
 * a tree menu change document and reads that price back for the department, and creates a delivery
 * terminal. A missing, malformed or unknown id is answered with 409.
 */
package resto.api.v1.replication;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.permissions.Permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TestReplicationApiServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start(Permission.CAN_ACCESS_ADMINISTRATION);
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void replicationNeedsAMasterAndRevisionsRise() {
        String init = ApiTestServer.get("test_replication/initReplication.json").body();
        // The failure is reported inside the JSON body, as an error flag with a message.
        assertTrue(init.contains("No chain master server is connected") && init.contains("\"error\":true"), init);
        assertTrue(ApiTestServer.get("test_replication/increaseRevision.json").body().contains("REVISION INCREASED SUCCESSFULLY"));
    }

    @Test
    void createsDepartmentsDishesWithTheirPricesAndDeliveryTerminals() {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        UUID departmentId = UUID.randomUUID();
        assertEquals(200, ApiTestServer.get("test_replication/createDepartment?departmentId=" + departmentId).statusCode());
        assertNotNull(em.get(Department.class, Guid.fromUUID(departmentId)));
        assertTrue(ApiTestServer.get("corporation/departments").body().contains(departmentId.toString()));
        // Without a departmentId, or with one that is not a UUID, the creation is refused.
        assertEquals(409, ApiTestServer.get("test_replication/createDepartment").statusCode());
        assertEquals(409, ApiTestServer.get("test_replication/createDepartment?departmentId=xyz").statusCode());

        String created = ApiTestServer.get("test_replication/createProductWithTreeMenuChangeDocument.json?price=120.50").body();
        // The product id is taken from the message field of the creation answer.
        String productId = created.replaceAll(".*\"message\":\"([^\"]+)\".*", "$1");
        String price = ApiTestServer.get("test_replication/getPriceByProductDepartment.json?departmentId=" + departmentId
                + "&productId=" + productId).body();
        // The 120.50 sent comes back as a value starting with 120.5, so the check passes whether
        // the trailing zero is kept or dropped.
        assertTrue(price.contains("\"message\":\"120.5"), price);
        assertEquals(409, ApiTestServer.get("test_replication/getPriceByProductDepartment?departmentId=" + departmentId
                + "&productId=" + UUID.randomUUID()).statusCode());

        String terminal = ApiTestServer.get("test_replication/createDeliveryTerminal.json?departmentId=" + departmentId).body();
        assertTrue(terminal.contains("was created successfully"), terminal);
        // A terminal for an unknown department is refused.
        assertEquals(409, ApiTestServer.get("test_replication/createDeliveryTerminal?departmentId=" + UUID.randomUUID()).statusCode());
    }
}
