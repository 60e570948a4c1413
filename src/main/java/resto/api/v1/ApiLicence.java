/*
 * Manages license connections for arbitrary modules on behalf of a caller that already holds a
 * valid REST API token. Every endpoint except /info first requires the login token to be a valid
 * REST_API connection. getAuth then obtains a connection for the requested module and records in
 * AUTH_MAP which login token it was issued to. /check verifies both tokens. /clean releases a
 * connection only if it is the login token itself or was issued for it. /info reports the
 * MAX_CONNECTIONS restriction state without any token check.
 */
package resto.api.v1;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import resto.RestoException;
import resto.db.Guid;
import resto.licensing.GetConnectionResult;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.licensing.RestrictionId;

@Produces(MediaType.TEXT_PLAIN) //$NON-NLS-1$
@Path("licence") //$NON-NLS-1$
public class ApiLicence {

    /**
     * Issued connection id to the login token that requested it. releaseConnection uses it as the
     * ownership record.
     */
    private static final Map<Guid, Guid> AUTH_MAP = new ConcurrentHashMap<>();

    /**
     * The POST form variant delegates to the GET handler, so both run the same checks.
     */
    @POST
    public static UUID getAuthPost(@FormParam("token") String token,
                                   @FormParam("moduleId") Integer moduleId) {
        return getAuth(token, moduleId);
    }

    @GET
    public static UUID getAuth(@QueryParam("token") String token,
                               @QueryParam("moduleId") Integer moduleId) {
        checkLoginToken(token);
        return processCredentials(token, moduleId);
    }

    @POST
    @Path("/check")
    public static Response checkLicencePost(@FormParam("token") String token,
                                            @FormParam("apiToken") String apiToken,
                                            @FormParam("moduleId") Integer moduleId) {
        return checkLicence(token, apiToken, moduleId);
    }

    @GET
    @Path("/check")
    public static Response checkLicence(@QueryParam("token") String token,
                                        @QueryParam("apiToken") String apiToken,
                                        @QueryParam("moduleId") Integer moduleId) {
        // Each check throws a WebApplicationException on failure: 401 for an invalid token, 403
        // for a missing one, 400 for an unparseable one. If all pass, the response is 200 with no
        // body.
        checkLoginToken(token);
        checkApiToken(apiToken, moduleId);
        isModulePresent(token, moduleId);
        return Response.ok().build();
    }

    @POST
    @Path("/clean")
    public static Response releaseConnectionPost(@FormParam("token") String token,
                                                 @FormParam("apiToken") String apiToken) {
        return releaseConnection(token, apiToken);
    }

    @GET
    @Path("/clean")
    public static Response releaseConnection(@QueryParam("token") String token,
                                             @QueryParam("apiToken") String apiToken) {
        checkLoginToken(token);
        Guid tokenGuid = getGuidFromString(apiToken);
        Guid loginTokenGuid = getGuidFromString(token);
        // Release is allowed when apiToken is the login token itself or was issued to it. Example:
        // after getAuth with token L returns C, AUTH_MAP holds C→L, so /clean?token=L&apiToken=C
        // passes, while another valid login token L2 with apiToken=C gets 403.
        if (!tokenGuid.equals(loginTokenGuid) && !loginTokenGuid.equals(AUTH_MAP.get(tokenGuid))) {
            throw new WebApplicationException(Response.status(Response.Status.FORBIDDEN)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(String.format("Connection was not issued for this token: %s", apiToken)).build()); //$NON-NLS-1$
        }
        // The connection is released in the license service first and only then dropped from the
        // ownership map.
        LicenseService.releaseConnections(Collections.singleton(tokenGuid));
        AUTH_MAP.remove(tokenGuid);
        return Response.ok().build();
    }

    @GET
    @Path("/isModulePresent")
    public static Response isModulePresent(@QueryParam("token") String token,
                                           @QueryParam("moduleId") int moduleId) {
        checkLoginToken(token);
        // The answer is the text "true" or "false" with status 200.
        boolean isModulePresent = LicenseService.isModulePresent(moduleId);
        return Response.ok(isModulePresent ? "true" : "false").build(); //$NON-NLS-1$//$NON-NLS-2$
    }

    @GET
    @Path("/info")
    public static Response getInfo(@QueryParam("moduleId") int moduleId) {
        // Reports the license service's MAX_CONNECTIONS restriction state for the module as plain
        // text.
        Integer maxConnectionsLeft = LicenseService.getRestrictionState(moduleId, RestrictionId.MAX_CONNECTIONS);
        return Response.ok(maxConnectionsLeft.toString()).build();
    }

    private static UUID processCredentials(String token, int moduleId) {
        // Entries whose connection is no longer valid for moduleId are pruned before a new
        // connection is added.
        clean(moduleId);
        Guid tokenGuid = getGuidFromString(token);
        GetConnectionResult connection = LicenseService.getConnection(moduleId);
        if (connection.isSuccess()) {
            final Guid connectionId = connection.getConnectionId();
            // Records the requesting login token as the owner, which releaseConnection later
            // checks.
            AUTH_MAP.put(connectionId, tokenGuid);
            return connectionId.toUUID();
        } else {
            throw new WebApplicationException(Response.status(Response.Status.FORBIDDEN)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(String.format("License enhancement is required: no connections available for module %s", //$NON-NLS-1$
                            LicenseService.formatSystemModuleId(ModuleId.REST_API))).build());
        }
    }

    /**
     * The login token must be a live REST_API connection, such as one issued by ApiAuth.
     */
    private static void checkLoginToken(String token) {
        checkApiToken(token, ModuleId.REST_API.getValue());
    }

    /**
     * Parses the token first, so a null or malformed token fails with 403 or 400 before the
     * validity check can answer 401.
     */
    private static void checkApiToken(String apiToken, Integer moduleId) {
        if (!LicenseService.isValidConnectionIdForModule(getGuidFromString(apiToken), moduleId)) {
            throw new WebApplicationException(Response.status(Response.Status.UNAUTHORIZED)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(String.format("Token is expired or invalid for module %s: %s", moduleId, apiToken)).build()); //$NON-NLS-1$
        }
    }

    /**
     * Gathers invalid ids in one pass, then removes them from the map in a second pass.
     */
    private static void clean(int moduleId) {
        Set<Guid> invalidConnections = Sets.newHashSet();
        for (Guid connectionId : AUTH_MAP.keySet()) {
            if (!LicenseService.isValidConnectionIdForModule(connectionId, moduleId)) {
                invalidConnections.add(connectionId);
            }
        }

        for (Guid invalidConnection : invalidConnections) {
            AUTH_MAP.remove(invalidConnection);
        }
    }

    private static Guid getGuidFromString(String token) {
        // A missing token is answered with 403 rather than 400.
        if (token == null) {
            throw new WebApplicationException(Response.status(Response.Status.FORBIDDEN)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity("Token expected for accessing API but not found neither in request parameter nor cookie.").build()); //$NON-NLS-1$
        }

        try {
            // Guid.valueOf signals an unparseable token with RestoException, which is turned into
            // a 400 response.
            return Guid.valueOf(token);
        } catch (RestoException e) {
            throw new WebApplicationException(e, Response.status(Response.Status.BAD_REQUEST)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(String.format("Wrong %s value: %s", "-", e)).build()); //$NON-NLS-1$
        }
    }
}
