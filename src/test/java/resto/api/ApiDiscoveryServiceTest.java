package resto.api;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.utils.DateUtils;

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
    void acceptLanguageSetsTheLocaleOfMessages() {
        RestoServiceLocator.get(RuntimeManager.class).setClientPeriodStartDate(DateUtils.toDate(LocalDate.of(2025, 1, 1)));
        String document = "<document><dateIncoming>2024-01-13T10:00:00</dateIncoming></document>";
        HttpResponse<String> german = ApiTestServer.send(ApiTestServer.request("documents/import/productionDocument")
                .header("Content-Type", "application/xml").header("Accept-Language", "de")
                .POST(HttpRequest.BodyPublishers.ofString(document)));
        assertEquals(409, german.statusCode());
        assertTrue(german.body().contains("13.01.24"), german.body());
        HttpResponse<String> english = ApiTestServer.send(ApiTestServer.request("documents/import/productionDocument")
                .header("Content-Type", "application/xml").header("Accept-Language", "en-US")
                .POST(HttpRequest.BodyPublishers.ofString(document)));
        assertTrue(english.body().contains("1/13/24"), english.body());
        HttpResponse<String> byDefault = ApiTestServer.send(ApiTestServer.request("documents/import/productionDocument")
                .header("Content-Type", "application/xml").POST(HttpRequest.BodyPublishers.ofString(document)));
        assertTrue(byDefault.body().contains("1/13/24"), byDefault.body());
    }

    @Test
    void gzipIsAppliedWhenAsked() {
        HttpResponse<String> response = ApiTestServer.send(ApiTestServer.request("version/test").header("Accept-Encoding", "gzip"));
        assertEquals("gzip", response.headers().firstValue("Content-Encoding").orElse(null));
    }
}
