package resto.permissions;

import org.jetbrains.annotations.NotNull;

import resto.front.User;
import resto.front.card.AuthData;

/**
 * Authorizes a user already known to the server: any user not deleted.
 */
public class UserAuthorizer {

    @NotNull
    private final User user;

    public UserAuthorizer(@NotNull User user) {
        this.user = user;
    }

    @NotNull
    public AuthData authorize() throws AuthException {
        // Being deleted is the only check; AuthData is built for any other user.
        if (user.isDeleted()) {
            throw new AuthException("User is deleted: " + user.getLoginNameOrCode());
        }
        return new AuthData(user);
    }
}
