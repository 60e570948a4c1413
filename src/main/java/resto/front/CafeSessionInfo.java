package resto.front;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.sales.CloseSessionEvent;
import resto.db.Guid;
import resto.utils.DateUtils;

/**
 * A cash session as the sessions list of the events journal shows it: its operation day is the day it was opened.
 */
public class CafeSessionInfo {

    /**
     * A read-only view; every value is read from the close event.
     */
    private final CloseSessionEvent event;

    public CafeSessionInfo(@NotNull CloseSessionEvent event) {
        this.event = event;
    }

    public Guid getSessionId() {
        return event.getSessionId();
    }

    /**
     * Truncated to the start of the opening day. A session opened at 23:50 and closed next morning
     * belongs to the day it was opened.
     */
    public Date getOperationDay() {
        return DateUtils.toStartOfTheDay(event.getOpenDate());
    }

    public int getCashNumber() {
        return event.getCashRegNumber();
    }

    public int getNumber() {
        return event.getSessionNumber();
    }

    public Date getOpenDate() {
        return event.getOpenDate();
    }

    @Nullable
    public Date getCloseDate() {
        return event.getCloseDate();
    }

    public User getManager() {
        return event.getManager();
    }
}
