/*
 * Serves a plain-text version marker at "version" and an XML test endpoint whose response stream
 * is built by LazyJaxbResponseHelper from a result supplier and a logging action.
 */
package resto.api;

import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import resto.api.util.LazyJaxbResponseHelper;
import resto.utils.log4j.RestoLogger;

@Path("version")
@Produces(MediaType.TEXT_PLAIN)
public class ApiDiscoveryService {

    private final LazyJaxbResponseHelper responseHelper = new LazyJaxbResponseHelper();

    @GET
    public String versionInfo() {
        return "1";
    }

    @GET
    @Path("test")
    @Produces(MediaType.APPLICATION_XML)
    public InputStream test() {

        // The first lambda supplies the result and the second logs "Test done"; the helper decides
        // when each one runs.
        return responseHelper.getResponseStream(() -> "Some result string", () ->
            RestoLogger.getLogger(ApiDiscoveryService.class).info("Test done"));

    }

}
