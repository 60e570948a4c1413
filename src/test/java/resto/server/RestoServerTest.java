/*
 * Starts the server on an emptied database before each test, shuts it down through the runtime
 * manager after, and drives it over HTTP with one shared JDK client. The tests pin the status each
 * route gives: 503 until the server is started, 401 for wrong credentials or unknown tokens, and
 * 403 where a licence or licensed module is needed. They also pin 429 for an endpoint over its
 * limit. Every URL is built under /resto/api/ on the port the server actually bound.
 */
package resto.server;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import resto.RestoProperties;
import resto.TestPlatform;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.EntityManager;
import resto.front.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server as its start runs it, over HTTP: no licence is installed, so the pipeline refuses what needs one.
 */
class RestoServerTest {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private Server jetty;

    @BeforeEach
    void startOnAFreshDatabase() throws Exception {
        TestPlatform.emptyDatabase();
        // Port 0 asks for any free port; request reads the bound one back from the first
        // connector.
        System.setProperty("port", "0");
        jetty = RestoServer.start(new RestoProperties());
    }

    @AfterEach
    void stop() {
        // Clears the limit one test sets so it can't reach the next test; in the first test, the
        // shutdown below stops the second server that test started.
        System.clearProperty("port");
        System.clearProperty("rest-api-endpoint-limits");
        RestoServiceLocator.get(RuntimeManager.class).shutdown();
    }

    @Test
    void startsOnAFreshAndOnAnExistingDatabaseAndStops() throws Exception {
        RuntimeManager runtimeManager = RestoServiceLocator.get(RuntimeManager.class);
        assertEquals(ServerState.STARTED_SUCCESSFULLY, runtimeManager.getState());
        // Shutting down through the runtime manager is expected to stop Jetty as well.
        runtimeManager.shutdown();
        assertEquals(ServerState.STOPPED, runtimeManager.getState());
        assertTrue(jetty.isStopped());

        // Starting again on the database the first start filled must still leave exactly one admin
        // user.
        jetty = RestoServer.start(new RestoProperties());
        assertEquals(ServerState.STARTED_SUCCESSFULLY, RestoServiceLocator.get(RuntimeManager.class).getState());
        assertEquals(1, RestoServiceLocator.get(EntityManager.class).getAll(User.class).stream()
                .filter(user -> "admin".equals(user.getLoginName())).count());
    }

    @Test
    void refusesRequestsUntilStarted() {
        RuntimeManager runtimeManager = RestoServiceLocator.get(RuntimeManager.class);
        // The state alone decides the 503: back at STARTED_SUCCESSFULLY, the same request gets
        // through and stops at the missing licence with 403.
        runtimeManager.switchState(ServerState.STARTING);
        assertEquals(503, get("version").statusCode());
        runtimeManager.switchState(ServerState.STARTED_SUCCESSFULLY);
        assertEquals(403, get("version").statusCode());
    }

    @Test
    void authChecksThePasswordThenNeedsALicence() {
        // The right SHA-1 password gets past authentication to the licence check, so 403; a wrong
        // or missing one gets 401.
        HttpResponse<String> right = get("auth?login=admin&pass=" + User.sha1("admin"));
        assertEquals(403, right.statusCode());
        assertTrue(right.body().startsWith("License enhancement is required"), right.body());
        assertEquals(401, get("auth?login=admin&pass=" + User.sha1("wrong")).statusCode());
        assertEquals(401, get("auth?login=admin").statusCode());
    }

    @Test
    void licenceEndpointsAnswerWithoutALicence() {
        String token = "5a1ed0f7-5e3c-4b8e-9a51-0000000000ff";
        // An unknown token in UUID form gives 401, a malformed one 400, and none 403; only
        // licence/info answers 200 without a token.
        assertEquals(401, get("licence?moduleId=2000&token=" + token).statusCode());
        assertEquals(400, get("licence?moduleId=2000&token=bad").statusCode());
        assertEquals(403, get("licence?moduleId=2000").statusCode());
        assertEquals(401, get("licence/check?moduleId=2000&token=" + token + "&apiToken=" + token).statusCode());
        assertEquals(401, get("licence/clean?token=" + token + "&apiToken=" + token).statusCode());
        assertEquals(401, get("licence/isModulePresent?moduleId=2000&token=" + token).statusCode());
        HttpResponse<String> info = get("licence/info?moduleId=2000");
        assertEquals(200, info.statusCode());
        assertEquals("0", info.body());
    }

    @Test
    void resourcesNeedTheLicensedModule() {
        HttpResponse<String> logout = send(request("logout").POST(HttpRequest.BodyPublishers.noBody()));
        assertEquals(403, logout.statusCode());
        assertEquals("Module 2000 is blocked within current license", logout.body());
        assertEquals(403, get("v2/version?key=" + "5a1ed0f7-5e3c-4b8e-9a51-0000000000ff").statusCode());
    }

    @Test
    void anEndpointOverItsRestrictionAnswers429() {
        // Set after start, so the limit is expected to be read per request; a limit of 0 puts even
        // the first call over it.
        System.setProperty("rest-api-endpoint-limits", "/api/auth=0");
        HttpResponse<String> response = get("auth?login=admin&pass=" + User.sha1("admin"));
        assertEquals(429, response.statusCode());
        assertEquals("1", response.headers().firstValue("Retry-After").orElse(null));
    }

    private HttpResponse<String> get(String path) {
        return send(request(path).GET());
    }

    private HttpRequest.Builder request(String path) {
        int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/resto/api/" + path));
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) {
        try {
            return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Makes the client's checked exceptions unchecked so the tests need not declare them.
            throw new IllegalStateException(e);
        }
    }
}
