/*
 * Builds standard runtime exceptions with messages formatted by String.format; callers throw the
 * returned object themselves.
 */
package resto.utils;

import org.jetbrains.annotations.NotNull;

public final class Exceptions {

    private Exceptions() {
    }

    @NotNull
    public static IllegalStateException illegalState(@NotNull String format, Object... args) {
        // A format and arguments that do not match throw IllegalFormatException here, instead of
        // the intended exception.
        return new IllegalStateException(String.format(format, args));
    }

    @NotNull
    public static IllegalArgumentException illegalArgument(@NotNull String format, Object... args) {
        return new IllegalArgumentException(String.format(format, args));
    }
}
