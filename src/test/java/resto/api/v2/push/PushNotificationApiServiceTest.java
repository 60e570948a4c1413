package resto.api.v2.push;

import java.net.InetSocketAddress;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.front.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PushNotificationApiServiceTest {

    private static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();
    private static HttpServer subscriber;

    @BeforeAll
    static void start() throws Exception {
        ApiTestServer.start();
        subscriber = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        subscriber.createContext("/hook", exchange -> {
            RECEIVED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        subscriber.start();
    }

    @AfterAll
    static void stop() {
        subscriber.stop(0);
        ApiTestServer.stop();
    }

    @Test
    void theSubscriberReceivesChangesUntilItUnsubscribes() throws Exception {
        HttpResponse<String> subscribed = post("subscribe", "{\"subscriberAlias\": \"test\", \"subscriberUrl\": \"http://localhost:"
                + subscriber.getAddress().getPort() + "/hook\", \"notificationPeriodSec\": 1, \"subscriptionEntities\": "
                + "[{\"entityClassName\": \"resto.front.User\", \"fields\": [{\"fieldName\": \"name\"}]}]}");
        assertEquals(200, subscribed.statusCode());
        assertTrue(subscribed.body().contains("\"notifierStatus\":\"RUNNING\""), subscribed.body());

        User user = ApiTestServer.createUser();
        String notification = RECEIVED.poll(10, TimeUnit.SECONDS);
        assertNotNull(notification);
        assertTrue(notification.contains(user.getId().format()) && notification.contains("\"name\":\"Test user\""), notification);

        HttpResponse<String> unsubscribed = post("unsubscribe", "{\"subscriberAlias\": \"test\"}");
        assertTrue(unsubscribed.body().contains("\"notifierStatus\":\"STOPPED\""), unsubscribed.body());
        ApiTestServer.createUser();
        assertNull(RECEIVED.poll(2500, TimeUnit.MILLISECONDS));
    }

    @Test
    void unknownAliasAndBlankSettingsAreRefused() {
        HttpResponse<String> unknown = post("unsubscribe", "{\"subscriberAlias\": \"nobody\"}");
        assertTrue(unknown.body().contains("\"resultStatus\":\"ERROR\"") && unknown.body().contains("\"notifierStatus\":\"NOT_FOUND\""),
                unknown.body());
        assertEquals(409, post("subscribe", "{\"subscriberAlias\": \"\", \"subscriberUrl\": \"http://localhost/\"}").statusCode());
    }

    private static HttpResponse<String> post(String path, String json) {
        return ApiTestServer.send(ApiTestServer.request("v2/push/" + path).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }
}
