package resto.api.v1;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiLogoutTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void logoutReleasesTheConnection() {
        HttpResponse<String> response = ApiTestServer.get("logout");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().startsWith("Connection released: "), response.body());
    }
}
