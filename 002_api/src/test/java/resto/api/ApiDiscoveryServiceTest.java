package resto.api;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiDiscoveryServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void versionAnswersAlsoUnderV2() {
        HttpResponse<String> response = ApiTestServer.get("version");
        assertEquals(200, response.statusCode());
        assertEquals("1", response.body());
        assertEquals("1", ApiTestServer.get("v2/version").body());
    }

    @Test
    void theUriSuffixChoosesTheMediaType() {
        HttpResponse<String> xml = ApiTestServer.get("version/test.xml");
        assertEquals(200, xml.statusCode());
        assertTrue(xml.body().contains("Some result string"), xml.body());
        assertEquals(406, ApiTestServer.get("version/test.json").statusCode());
    }

    @Test
    void gzipIsAppliedWhenAsked() {
        HttpResponse<String> response = ApiTestServer.send(ApiTestServer.request("version/test").header("Accept-Encoding", "gzip"));
        assertEquals("gzip", response.headers().firstValue("Content-Encoding").orElse(null));
    }
}
