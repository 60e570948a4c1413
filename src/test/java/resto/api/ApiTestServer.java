package resto.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import resto.RestoException;
import resto.RestoProperties;
import resto.RuntimeManagerImpl;
import resto.TestPlatform;
import resto.api.v1.ApiAccessFilter;
import resto.api.v1.ApiAuth;
import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.EntityManager;
import resto.db.EntityManagerImpl;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.monitoring.activity.ActivityManager;
import resto.monitoring.activity.RequestInfo;
import resto.monitoring.activity.RequestInfoFactory;
import resto.permissions.Permission;
import resto.permissions.UserAuthorizer;
import resto.server.RestoServer;
import resto.utils.log4j.MdcUtils;

/**
 * Serves the real resources of the API, with the project's providers and filters, on a fresh started server, in
 * place of the licence check: no licence can be had here, so a test-only filter stands where ApiAccessFilter checks
 * the token, and authorizes each request as the user the test set.
 */
public final class ApiTestServer {

    private static Server jetty;
    private static volatile User user;
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    public static final ObjectMapper JSON = new ObjectMapper();

    private ApiTestServer() {
    }

    /**
     * Starts the runtime on a fresh database and serves the API; requests act for a new user with the permissions.
     */
    public static void start(Permission... permissions) {
        stop();
        TestPlatform.emptyDatabase();
        RestoProperties properties = new RestoProperties();
        RestoServer.registerServices(properties);
        RuntimeManagerImpl runtimeManager = new RuntimeManagerImpl(
                (EntityManagerImpl) RestoServiceLocator.get(EntityManager.class), properties);
        RestoServiceLocator.register(RuntimeManager.class, runtimeManager);
        runtimeManager.startupNow(true);
        user = createUser(permissions);

        RestoApiApplication application = new RestoApiApplication();
        ResourceConfig config = new ResourceConfig();
        application.getClasses().stream().filter(cls -> cls != ApiAccessFilter.Configurer.class).forEach(config::register);
        application.getInstances().forEach(config::register);
        config.register(new TestSessionFilter());
        jetty = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/resto");
        context.addServlet(new ServletHolder(new ServletContainer(config)), "/api/*");
        jetty.setHandler(context);
        try {
            jetty.start();
        } catch (Exception e) {
            throw RestoException.rethrow(e);
        }
    }

    public static void stop() {
        if (jetty != null) {
            try {
                jetty.stop();
            } catch (Exception e) {
                throw RestoException.rethrow(e);
            }
            jetty = null;
        }
    }

    public static User createUser(Permission... permissions) {
        User created = new User(Guid.next());
        created.setName("Test user");
        created.setLoginName("tester-" + created.getId());
        created.setPermissions(permissions.length == 0 ? EnumSet.noneOf(Permission.class) : EnumSet.of(permissions[0], permissions));
        created.save();
        return created;
    }

    public static void actAs(User actor) {
        user = actor;
    }

    public static HttpRequest.Builder request(String path) {
        int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/resto/api/" + path));
    }

    public static HttpResponse<String> send(HttpRequest.Builder request) {
        try {
            return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw RestoException.rethrow(e);
        }
    }

    public static HttpResponse<String> get(String path) {
        return send(request(path).GET());
    }

    public static HttpResponse<String> post(String path, String contentType, String body) {
        return send(request(path).POST(HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", contentType));
    }

    /**
     * Posts the object as JSON.
     */
    public static HttpResponse<String> postJson(String path, Object body) {
        try {
            return post(path, "application/json", JSON.writeValueAsString(body));
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        }
    }

    /**
     * The JSON of a successful answer; fails with the answer otherwise.
     */
    public static JsonNode read(HttpResponse<String> response) {
        if (response.statusCode() != 200) {
            throw RestoException.format("%d: %s", response.statusCode(), response.body());
        }
        try {
            return JSON.readTree(response.body());
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        }
    }

    /**
     * Writes a row of the values (as text) into the columns of the table, as what writes it from outside would.
     */
    public static void insert(String table, Object... columnsAndValues) {
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.add((String) columnsAndValues[i]);
        }
        HibernateSession.exec(() -> {
            try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement("INSERT INTO " + table + " ("
                    + String.join(", ", columns) + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")")) {
                for (int i = 1; i < columnsAndValues.length; i += 2) {
                    statement.setString(i / 2 + 1, columnsAndValues[i] == null ? null : columnsAndValues[i].toString());
                }
                return statement.executeUpdate();
            }
        });
    }

    /**
     * The names of the items of a JSON list, sorted.
     */
    public static List<String> names(JsonNode list) {
        List<String> names = new ArrayList<>();
        list.forEach(item -> names.add(item.get("name").asText()));
        names.sort(null);
        return names;
    }

    /**
     * Tracks the request and authorizes it as the user of the test, as ApiAccessFilter would with a token.
     */
    @Priority(Priorities.AUTHENTICATION)
    private static final class TestSessionFilter implements ContainerRequestFilter {
        @Override
        public void filter(ContainerRequestContext request) {
            RequestInfo requestInfo = RequestInfoFactory.createApiRequest(request, null);
            RestoServiceLocator.get(ActivityManager.class).startTracking(requestInfo);
            MdcUtils.putRequestToken(requestInfo.getCallId().format(), false);
            TerminalSessionImpl session = new TerminalSessionImpl();
            session.back().authorize(new UserAuthorizer(user));
            TerminalSessionImpl.setSession(session);
            ApiAuth.AUTH_TOKEN.set(Guid.next());
        }
    }
}
