package resto.caller;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.devices.Terminal;
import resto.front.User;

/**
 * A session of a request; the current thread keeps the one of the request it serves.
 */
public class TerminalSessionImpl implements TerminalSession {

    /**
     * One session per thread. A reused thread keeps its last session until forgetLocally is
     * called.
     */
    private static final ThreadLocal<TerminalSession> CURRENT = new ThreadLocal<>();

    private final BackSession backSession = new BackSession();
    @Nullable
    private final Terminal terminal;
    @Nullable
    private String clientType;

    public TerminalSessionImpl() {
        this(null);
    }

    public TerminalSessionImpl(@Nullable Terminal terminal) {
        this.terminal = terminal;
    }

    @NotNull
    @Override
    public BackSession back() {
        return backSession;
    }

    @Nullable
    @Override
    public Terminal getTerminal() {
        return terminal;
    }

    public void setClientType(@Nullable String clientType) {
        this.clientType = clientType;
    }

    /**
     * Binds the session to the calling thread only; other threads see their own session or none.
     */
    public static void setSession(@NotNull TerminalSession session) {
        CURRENT.set(session);
    }

    @Nullable
    public static TerminalSession tryGet() {
        return CURRENT.get();
    }

    /**
     * Call this when the request ends, or the next request on the thread sees this session.
     */
    public static void forgetLocally() {
        CURRENT.remove();
    }

    /**
     * The user of the current thread's session, null when there is none.
     */
    @Nullable
    public static User getUserSafe() {
        TerminalSession session = CURRENT.get();
        return session == null ? null : session.back().getUserSafe();
    }

    /**
     * The date operations of the session are made on: now.
     */
    @NotNull
    public static Date getOpDate() {
        // Each call makes a new Date, so two calls in one operation may differ.
        return new Date();
    }

    /**
     * Now, by the user of the current thread's session (none on a background thread).
     */
    @NotNull
    public static OperationInfo getOperationInfo() {
        // Takes its own new Date rather than calling getOpDate. The user is null when the thread
        // has no session or it is not authorized.
        return new OperationInfo(new Date(), getUserSafe());
    }

    @Override
    public String toString() {
        // clientType prints as null until it is set.
        return String.format("%s session of %s on %s", clientType, backSession.getUserSafe(), terminal);
    }
}
