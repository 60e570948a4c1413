package resto.api.v3;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Lets pages of other origins call the API from a browser: every answer allows the origin that asked, without the
 * user's credentials.
 */
public class CorsFilter implements ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        String origin = request.getHeaderString("Origin");
        // Without an Origin header the call is not cross-origin, and the answer is left as it is.
        if (origin == null) {
            return;
        }
        MultivaluedMap<String, Object> headers = response.getHeaders();
        // The asking origin is echoed back. No Allow-Credentials header is ever sent.
        headers.putSingle("Access-Control-Allow-Origin", origin);
        headers.putSingle("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
        String requestHeaders = request.getHeaderString("Access-Control-Request-Headers");
        if (requestHeaders != null) {
            // Echoes whatever headers the preflight asked for, so every requested header is
            // allowed.
            headers.putSingle("Access-Control-Allow-Headers", requestHeaders);
        }
    }
}
