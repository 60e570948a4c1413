package resto.api.v1.employees;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import resto.RestoException;
import resto.api.ApiTestServer;

/**
 * JSON and form calls of the employees' resources.
 */
final class EmployeesHttp {

    private EmployeesHttp() {
    }

    /**
     * Calls the path with the method, sending the body (as JSON unless it is a form string), accepting JSON.
     */
    static HttpResponse<String> call(String method, String path, Object body) {
        try {
            HttpRequest.Builder request = ApiTestServer.request(path).header("Accept", "application/json");
            // Without a body, no Content-Type is sent.
            if (body == null) {
                return ApiTestServer.send(request.method(method, HttpRequest.BodyPublishers.noBody()));
            }
            // A String is sent as a URL-encoded form. Anything else is written as JSON.
            boolean form = body instanceof String;
            return ApiTestServer.send(request.header("Content-Type", form ? "application/x-www-form-urlencoded" : "application/json")
                    .method(method, HttpRequest.BodyPublishers.ofString(form ? (String) body : ApiTestServer.JSON.writeValueAsString(body))));
        } catch (IOException e) {
            // Wrapped unchecked so the test helpers need no throws clause.
            throw RestoException.rethrow(e);
        }
    }

    /**
     * The JSON of a successful (2xx) answer; fails with the answer otherwise.
     */
    static JsonNode json(String method, String path, Object body) {
        HttpResponse<String> response = call(method, path, body);
        // Integer division keeps the hundreds digit: 409 / 100 is 4, so any non-2xx answer fails
        // the test with its body.
        if (response.statusCode() / 100 != 2) {
            throw RestoException.format("%d: %s", response.statusCode(), response.body());
        }
        try {
            return ApiTestServer.JSON.readTree(response.body());
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        }
    }

    static JsonNode get(String path) {
        return json("GET", path, null);
    }
}
