package resto.security.passwords;

import org.jetbrains.annotations.NotNull;

import resto.front.User;

/**
 * Encodes passwords the way users keep them.
 */
public final class RestoPasswordEncoder {

    private RestoPasswordEncoder() {
    }

    @NotNull
    public static String encodeRaw(@NotNull String password) {
        // Delegates to User.sha1, so both give the same encoding for a password.
        return User.sha1(password);
    }
}
