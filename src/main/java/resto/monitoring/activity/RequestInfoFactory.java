/*
 * Builds the RequestInfo of a REST call from a Jersey request context after it is matched to its
 * resource method. It records "METHOD /path", the endpoint as its path templates read, the query
 * parameters and whether the path starts with "v3/".
 */
package resto.monitoring.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;

import org.glassfish.jersey.server.ExtendedUriInfo;
import org.glassfish.jersey.uri.UriTemplate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestInfoFactory {

    private RequestInfoFactory() {
    }

    /**
     * The request of a REST API call matched to its resource method.
     */
    @NotNull
    public static RequestInfo createApiRequest(@NotNull ContainerRequestContext request,
                                               @Nullable HttpServletRequest servletRequest) {
        String path = request.getUriInfo().getPath();
        StringBuilder endpointPath = new StringBuilder("/api");
        if (request.getUriInfo() instanceof ExtendedUriInfo) {
            // Jersey lists the matched templates with the last match first, so they are reversed
            // to run from the resource class down to the method.
            List<UriTemplate> templates = new ArrayList<>(((ExtendedUriInfo) request.getUriInfo()).getMatchedTemplates());
            Collections.reverse(templates);
            for (UriTemplate template : templates) {
                endpointPath.append('/').append(template.getTemplate());
            }
        } else {
            // Without template information the concrete path is used as the endpoint.
            endpointPath.append('/').append(path);
        }
        // Slash runs collapse and a trailing slash goes, so "/api" + "/employees" + "/byId/{id}/"
        // gives "/api/employees/byId/{id}"; the "(.)" leaves a lone "/" in place. The path carries
        // no leading slash, hence " /" in the method text and the "v3/" test.
        return new RequestInfo(request.getMethod() + " /" + path,
                endpointPath.toString().replaceAll("/+", "/").replaceAll("(.)/$", "$1"),
                String.valueOf(request.getUriInfo().getQueryParameters()), path.startsWith("v3/"));
    }
}
