package resto.permissions;

import javax.ws.rs.container.ContainerRequestContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.monitoring.activity.RequestInfo;
import resto.rpc.RPCHeaders;

/**
 * Authorizes the requests of front terminals: a terminal's token is a connection the licence granted to it.
 */
public final class FrontRequestAuthorizer {

    private FrontRequestAuthorizer() {
    }

    /**
     * The user the request acts for (header {@link RPCHeaders#IMPERSONATED_USER_ID}), null when it names none.
     */
    @Nullable
    public static User tryGetImpersonatedUser(@NotNull ContainerRequestContext request) {
        String userId = request.getHeaderString(RPCHeaders.IMPERSONATED_USER_ID.getName());
        // A missing or empty header means the request acts for no other user.
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        User user = RestoServiceLocator.get(EntityManager.class).get(User.class, Guid.parseUUID(userId));
        // An id that names no user is an error, unlike a missing header.
        if (user == null) {
            throw RestoException.format("No user has the id %s", userId);
        }
        return user;
    }

    /**
     * Refuses the terminal unless its token is a valid licence connection for the front.
     */
    public static void validate(@NotNull String clientType, @Nullable Object clientVersion, @Nullable String terminalId,
                                @Nullable String token, @Nullable User impersonatedUser) {
        // Both are needed before the licence is consulted.
        if (terminalId == null || token == null) {
            throw RestoException.format("Terminal %s of type %s has no id or token", terminalId, clientType);
        }
        // The token is read as a UUID and checked against the connections of the SERVER module.
        if (!LicenseService.isValidConnectionIdForModule(Guid.parseUUID(token), ModuleId.SERVER.getValue())) {
            throw RestoException.format("Token of terminal %s is expired or invalid", terminalId);
        }
    }

    /**
     * Refuses a request made for a deleted user.
     */
    public static void checkVisibility(@NotNull RequestInfo requestInfo, @Nullable User user) {
        // A null user passes: a request that acts for no user is not refused here.
        if (user != null && user.isDeleted()) {
            throw RestoException.format("User %s is deleted: %s", user.getLoginNameOrCode(), requestInfo.getServiceMethod());
        }
    }
}
