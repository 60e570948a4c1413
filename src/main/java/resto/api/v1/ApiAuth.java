/*
 * Issues REST API access tokens. doAuth checks the login and password, obtains a licensed
 * connection for the REST_API module, stores the user's AuthData under that connection id, and
 * returns the id both as a UUID and as a "key" cookie. An optional licenseRequestId is mapped to
 * the issued connection, so a repeated login by the same user with the same id gets the same token
 * back. Both maps are static and shared by all request threads. clean() prunes every entry whose
 * connection the license service no longer accepts, and doAuth runs it first. getAuthData resolves
 * a token to the stored AuthData.
 */
package resto.api.v1;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.media.UUIDProvider;
import resto.db.Guid;
import resto.front.User;
import resto.front.card.AuthData;
import resto.licensing.GetConnectionResult;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.permissions.AuthException;
import resto.permissions.LoginPasswordAuthorizer;
import resto.permissions.Permission;
import resto.rpc.RPCHeaders;
import resto.utils.log4j.MdcUtils;
import resto.utils.log4j.RestoLogger;

@Path("auth")
@Produces(MediaType.TEXT_PLAIN)
public class ApiAuth {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private static final String CORRELATION_ID_HEADER_NAME = RPCHeaders.CORRELATION_ID
            .getName();

    /**
     * Per-thread current connection token. ApiLogout reads it, and SessionForgetFilter removes it
     * after each response so a reused worker thread does not carry it into the next request.
     */
    public static final ThreadLocal<Guid> AUTH_TOKEN = new ThreadLocal<>();

    /**
     * Connection id to the authenticated user's data. It is a concurrent map because requests run
     * on many threads. Entries stay until clean finds the connection invalid.
     */
    private static final Map<Guid, AuthData> AUTH_MAP = new ConcurrentHashMap<>();

    /**
     * Client-supplied license request id to the connection issued for it. Entries are pruned by
     * value in clean, along with AUTH_MAP.
     */
    private static final Map<UUID, Guid> LICENSE_REQUEST_TOKEN_MAP = new ConcurrentHashMap<>();

    /**
     * Injected by the container and may be null, so addCookie checks it before use.
     */
    @Context
    @Nullable
    private HttpServletResponse response;

    /**
     * The POST form variant and the GET query variant both delegate to doAuth. The "pass" value is
     * handed unchanged to LoginPasswordAuthorizer.
     */
    @POST
    public UUID auth(@FormParam("login") String login,
                     @FormParam("pass") String passwordSha1Hash,
                     @FormParam("licenseRequestId") String licenseRequestId) {
        return doAuth(login, passwordSha1Hash, licenseRequestId);
    }

    @GET
    public UUID getAuth(@QueryParam("login") String login,
                        @QueryParam("pass") String passwordSha1Hash,
                        @QueryParam("licenseRequestId") String licenseRequestId) {
        return doAuth(login, passwordSha1Hash, licenseRequestId);
    }

    private UUID doAuth(String login, String passwordSha1Hash, @Nullable String licenseRequestIdString) {
        // Pruning first means the reuse lookup below never hands back a connection the license
        // service has already dropped.
        clean();
        AuthData authData;
        try {
            authData = new LoginPasswordAuthorizer(login, passwordSha1Hash).authorize();
        } catch (AuthException e) {
            throw new WebApplicationException(e, Response.status(Response.Status.UNAUTHORIZED)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(e.getMessage()).build());
        }
        // Puts the user id and login into the logging MDC, so later log lines on this thread carry
        // them.
        MdcUtils.putUserId(authData.getUser().getId());
        MdcUtils.putUserLogin(authData.getUser().getLoginNameOrCode());
        // повторный запрос авторизации с тем же licenseRequestId
        // получает тот же connectionKey, пока он действителен
        UUID licenseRequestIdUuid = UUIDProvider.validateNullable(StringUtils.trimToNull(licenseRequestIdString));
        if (licenseRequestIdUuid != null) {
            Guid connectionId = LICENSE_REQUEST_TOKEN_MAP.get(licenseRequestIdUuid);
            if (connectionId != null) {
                AuthData existingAuthData = AUTH_MAP.get(connectionId);
                // The token is reused only for the same user id. A different user presenting the
                // same request id falls through, gets a new connection, and the put further down
                // then remaps the id to that new connection.
                if (existingAuthData != null
                        && Objects.equals(existingAuthData.getUser().getId(), authData.getUser().getId())) {
                    LOG.warn(String.format("Returning existing token key for second login attempt of %s with same licenseRequestToken=%s", //$NON-NLS-1$
                            authData.getUser(),
                            licenseRequestIdString));
                    addCookie(connectionId);
                    return connectionId.toUUID();
                } else {
                    LOG.warn(String.format("There were no existing token key for second login attempt of %s with licenseRequestToken=%s", //$NON-NLS-1$
                            authData.getUser(),
                            licenseRequestIdString));
                }
            }
        }
        // Each new connection is counted against the REST_API module's license. If none is
        // available, the response is a 403 that names the module.
        GetConnectionResult connection = LicenseService.getConnection(ModuleId.REST_API.getValue());
        if (connection.isSuccess()) {
            final Guid connectionId = connection.getConnectionId();
            // The token is stored before it is returned, so getAuthData can resolve it on the
            // caller's next request.
            AUTH_MAP.put(connectionId, authData);
            if (licenseRequestIdUuid != null) {
                LICENSE_REQUEST_TOKEN_MAP.put(licenseRequestIdUuid, connectionId);
            }
            addCookie(connectionId);
            return connectionId.toUUID();
        } else {
            throw new WebApplicationException(Response.status(Response.Status.FORBIDDEN)
                    .type(MediaType.TEXT_PLAIN_TYPE.withCharset("UTF-8")) //$NON-NLS-1$
                    .entity(String.format("License enhancement is required: no connections available for module %s", //$NON-NLS-1$
                            LicenseService.formatSystemModuleId(ModuleId.REST_API))).build());
        }
    }

    /**
     * Sets a cookie named "key" holding the formatted connection id. The debug line logs only the
     * cookie name, not its value.
     */
    private void addCookie(Guid connectionId) {
        if (response != null) {
            Cookie cookie = new Cookie("key", connectionId.format()); //$NON-NLS-1$
            cookie.setHttpOnly(false);
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Setting auth cookie with connectionId for client: %s", //$NON-NLS-1$
                        cookie.getName()));
            }
            response.addCookie(cookie);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Response not mapped, not adding cookie for connectionId"); //$NON-NLS-1$
            }
        }
    }

    /**
     * A null set means no requirement. An empty set also passes, because allMatch on an empty
     * stream is true.
     */
    static boolean hasPermissions(@NotNull User user, @Nullable Set<Permission> permissions) {
        return permissions == null || permissions.stream().allMatch(user::hasPermission);
    }

    public static void clean() {
        // Calling removeIf on the keySet and values views removes the matching entries from the
        // backing maps themselves.
        removeInvalid(AUTH_MAP.keySet());
        removeInvalid(LICENSE_REQUEST_TOKEN_MAP.values());
    }

    private static void removeInvalid(@NotNull Collection<Guid> connectionIds) {
        connectionIds.removeIf(connectionId -> !LicenseService.isValidConnectionIdForModule(connectionId, ModuleId.REST_API.getValue()));
    }

    /**
     * Returns null for a token that was never issued or has already been pruned by clean.
     */
    @Nullable
    public static AuthData getAuthData(Guid token) {
        return AUTH_MAP.get(token);
    }

}
