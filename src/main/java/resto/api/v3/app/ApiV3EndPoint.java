/*
 * Maps the v3 protocol onto JAX-RS with XML request and response bodies. A POST to
 * "service.method" hands the service and method names, the headers and the raw body stream to
 * RestApiCaller, whose built call produces the response. A GET to "service/method" returns null.
 */
package resto.api.v3.app;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import resto.api.RestoModuleId;
import resto.api.v3.protocol.RestApiCaller;
import resto.licensing.ModuleId;

/**
 * Описание API V3
 *
 */
@Path("v3")
@Produces({MediaType.APPLICATION_XML})
@Consumes({MediaType.APPLICATION_XML})
@RestoModuleId(ModuleId.REST_API_V3)
public class ApiV3EndPoint {
    @POST
    @Path("/{service}.{method}")
    public Response doPost(
            @PathParam("service") String service,
            @PathParam("method") String method,
            @Context HttpHeaders headers,
            InputStream request
    ) throws Exception {
        // The body stream is passed on unread, and building and invoking are chained in one
        // expression, so an exception from either step leaves through the throws clause.
        return RestApiCaller.build(service, method, headers, request).invoke();
    }

    // The path uses a slash where POST uses a dot, so the same service and method pair reaches
    // different URLs for the two verbs.
    @GET
    @Path("/{service}/{method}")
    public Response doGet(
            @PathParam("service") String service,
            @PathParam("method") String method,
            @Context UriInfo uriInfo,
            @Context HttpHeaders headers
    ) {
        // GET запросы не поддерживаются
        return null;
    }
}
