package resto.web;

import javax.ws.rs.core.Response;

import org.jetbrains.annotations.NotNull;

import resto.back.security.ConnectionResult;
import resto.server.ServerState;

/**
 * A request refused because the server is not in a state to serve it.
 */
public class ServiceUnavailableException extends RuntimeException {

    public ServiceUnavailableException(@NotNull ServerState state, @NotNull ConnectionResult connectionResult) {
        super(String.format("Server is not available: %s (%s)", state, connectionResult));
    }

    @NotNull
    public Response.Status getStatus() {
        return Response.Status.SERVICE_UNAVAILABLE;
    }
}
