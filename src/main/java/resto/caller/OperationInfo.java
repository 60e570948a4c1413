/*
 * Pairs a non-null date with a user that may be null; both the constructor and getDate pass the
 * date through DateUtils.copyDateNotNull rather than handing the field over directly.
 */
package resto.caller;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.front.User;
import resto.utils.DateUtils;

/**
 * When and by whom an entity was created or changed.
 */
public class OperationInfo {

    @NotNull
    private Date date;
    @Nullable
    private User user;

    public OperationInfo(@NotNull Date date, @Nullable User user) {
        this.date = DateUtils.copyDateNotNull(date);
        this.user = user;
    }

    @NotNull
    public Date getDate() {
        return DateUtils.copyDateNotNull(date);
    }

    @Nullable
    public User getUser() {
        return user;
    }
}
