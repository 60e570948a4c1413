/*
 * Logs out the current REST API caller. It releases the connection held in ApiAuth.AUTH_TOKEN for
 * this thread and expires the "key" cookie. The GET and POST variants both run doLogout.
 */
package resto.api.v1;

import java.util.Collections;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.Validate;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.licensing.LicenseService;
import resto.utils.log4j.RestoLogger;

@Path("logout") //$NON-NLS-1$
@Produces(MediaType.TEXT_PLAIN) //$NON-NLS-1$
public class ApiLogout {
    private static final RestoLogger LOG = RestoLogger.getLogger();
    @Context
    @Nullable
    private HttpServletResponse response;

    @POST
    public String logout(@FormParam("key") String key) {
        return doLogout();
    }

    @GET
    public String getLogout() {
        return doLogout();
    }

    private String doLogout() {
        Guid connectionId = ApiAuth.AUTH_TOKEN.get();
        // Validate.notNull throws NullPointerException with this message when the thread has no
        // token.
        Validate.notNull(connectionId, "Cannot logout: you are not logged in"); //$NON-NLS-1$
        // ApiAuth's map keeps its entry until ApiAuth.clean finds the connection no longer valid.
        LicenseService.releaseConnections(Collections.singleton(connectionId));
        if (response != null) {
            // An empty value with max age 0 tells the client to delete its "key" cookie.
            Cookie cookie = new Cookie("key", ""); //$NON-NLS-1$//$NON-NLS-2$
            cookie.setMaxAge(0);
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Resetting auth cookie with connectionId for client: %s=%s (age=%s)", //$NON-NLS-1$
                        cookie.getName(), cookie.getValue(), cookie.getMaxAge()));
            }
            response.addCookie(cookie);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Request not mapped, not resetting cookie for connectionId %s", //$NON-NLS-1$
                        connectionId.format()));
            }
        }
        return String.format("Connection released: %s", connectionId);
    }
}
