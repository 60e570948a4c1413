/*
 * Authorizes a user by login and password hash: it finds the first user not deleted whose login is
 * exactly the given one and whose hash check passes, then hands that user to UserAuthorizer to
 * produce the AuthData.
 */
package resto.permissions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;
import resto.front.card.AuthData;

/**
 * Authorizes by login and the SHA-1 hash of the password (hexadecimal, either case).
 */
public class LoginPasswordAuthorizer {

    @Nullable
    private final String login;
    @Nullable
    private final String passwordSha1Hash;

    public LoginPasswordAuthorizer(@Nullable String login, @Nullable String passwordSha1Hash) {
        this.login = login;
        this.passwordSha1Hash = passwordSha1Hash;
    }

    @NotNull
    public AuthData authorize() throws AuthException {
        // A missing login or hash fails before any user is loaded.
        if (login == null || passwordSha1Hash == null) {
            throw new AuthException("Login and password are required");
        }
        // A linear scan over all users not deleted, so its cost grows with the number of users.
        for (User user : RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(User.class)) {
            if (login.equals(user.getLoginName()) && user.isPasswordHash(passwordSha1Hash)) {
                return new UserAuthorizer(user).authorize();
            }
        }
        // The same message for an unknown login and a wrong password.
        throw new AuthException("Wrong login or password");
    }
}
