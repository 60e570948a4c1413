package resto.caller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.devices.Terminal;

/**
 * The session a request is served in: the terminal it comes from and the user it is authorized as.
 */
public interface TerminalSession {

    @NotNull
    BackSession back();

    /**
     * Null when the request comes from no terminal.
     */
    @Nullable
    Terminal getTerminal();
}
