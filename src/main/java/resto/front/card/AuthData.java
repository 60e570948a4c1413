/*
 * Immutable wrapper around the one non-null user that an authorization found; it carries no other
 * state.
 */
package resto.front.card;

import org.jetbrains.annotations.NotNull;

import resto.front.User;

/**
 * The user an authorization found.
 */
public final class AuthData {

    @NotNull
    private final User user;

    public AuthData(@NotNull User user) {
        this.user = user;
    }

    @NotNull
    public User getUser() {
        return user;
    }
}
