package resto.caller;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.front.User;

/**
 * When and by whom something was done.
 */
public final class OperationInfo {

    private Date date;
    @Nullable
    private User user;

    private OperationInfo() {
    }

    public OperationInfo(@NotNull Date date, @Nullable User user) {
        this.date = date;
        this.user = user;
    }

    /**
     * Now, by the user of the current request.
     */
    @NotNull
    public static OperationInfo now() {
        return new OperationInfo(new Date(), TerminalSessionImpl.getUserSafe());
    }

    @NotNull
    public Date getDate() {
        return date;
    }

    @Nullable
    public User getUser() {
        return user;
    }
}
