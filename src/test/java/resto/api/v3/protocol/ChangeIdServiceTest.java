package resto.api.v3.protocol;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server is started once for the class and stopped after the last test, so both tests share
 * it.
 */
class ChangeIdServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void operationsAnswerThroughTheV3Gateway() {
        HttpResponse<String> versions = post("v3/changes.getVersions");
        assertEquals(200, versions.statusCode());
        assertTrue(versions.body().contains("<version>1.0</version>"), versions.body());
        assertTrue(ChangeIdService.isVersionSupported("1.0"));

        HttpResponse<String> server = post("v3/changes.getServerVersion");
        assertEquals(200, server.statusCode());
        assertTrue(server.body().contains("<version>1.0</version>"), server.body());
    }

    @Test
    void anUnknownServiceIsRefusedWithAnErrorResult() {
        HttpResponse<String> response = post("v3/nosuch.getVersions");
        // An unknown service name answers 409 with a failure result that names the service, rather
        // than a missing-page status.
        assertEquals(409, response.statusCode());
        assertTrue(response.body().contains("<success>false</success><errorString>Unknown service: nosuch</errorString>"),
                response.body());
    }

    /**
     * Every call posts the same empty <args/> XML body, so only the path,
     * "v3/<service>.<operation>", picks what runs.
     */
    private static HttpResponse<String> post(String path) {
        return ApiTestServer.send(ApiTestServer.request(path).header("Content-Type", "application/xml")
                .POST(HttpRequest.BodyPublishers.ofString("<args/>")));
    }
}
