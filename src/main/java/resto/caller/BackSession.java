package resto.caller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.front.User;
import resto.front.card.AuthData;
import resto.permissions.AuthException;
import resto.permissions.UserAuthorizer;

/**
 * The back-office side of a session: the user it is authorized as.
 */
public class BackSession {

    @Nullable
    private AuthData authData;

    /**
     * An AuthException becomes a RestoException with the same message. On failure, the previous
     * authorization stays.
     */
    public void authorize(@NotNull UserAuthorizer authorizer) {
        try {
            authData = authorizer.authorize();
        } catch (AuthException e) {
            throw new RestoException(e.getMessage(), e);
        }
    }

    /**
     * The authorized user, null before authorization.
     */
    @Nullable
    public User getUserSafe() {
        // Null before authorize succeeds, or when the auth data has no user.
        return authData == null ? null : authData.getUser();
    }
}
