/*
 * Maps closed-session events to API status values. hasStatus builds a filter predicate over
 * CloseSessionEvent for a requested status, and the two convertStatus overloads turn an event or a
 * request string into a status. ANY matches every event, OPEN and CLOSED use the event's own
 * flags, and the other three compare its ClosedSessionStatus.
 */
package resto.api.v2.closedSessions.dto;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.back.sales.CloseSessionEvent;
import resto.back.sales.ClosedSessionStatus;

public enum SessionStatusDto {
    ANY,
    OPEN,
    CLOSED,
    ACCEPTED,
    UNACCEPTED,
    HASWARNINGS;

    public static Predicate<CloseSessionEvent> hasStatus(@NotNull SessionStatusDto status) {
        // The switch runs each time the predicate is tested, not when it is built, so any
        // exception surfaces during filtering.
        return (CloseSessionEvent sess) -> {
            switch (status) {
                case OPEN:
                    return sess.isOpen();
                case CLOSED:
                    return sess.isClosed();
                case ACCEPTED:
                    return sess.getSessionStatus() == ClosedSessionStatus.ACCEPTED;
                case UNACCEPTED:
                    return sess.getSessionStatus() == ClosedSessionStatus.UNACCEPTED;
                case HASWARNINGS:
                    return sess.getSessionStatus() == ClosedSessionStatus.HASWARNINGS;
                case ANY:
                    return true;
                default:
                    throw new DisplayableApiException(String.format("Status from request does not supported: %s", status.name()));
            }
        };
    }

    public static SessionStatusDto convertStatus(CloseSessionEvent closeSessionEvent) {
        // An open event becomes OPEN without reading its ClosedSessionStatus; otherwise that
        // status's constant name goes through the string overload, so a name outside the six
        // listed throws.
        return closeSessionEvent.isOpen() ? OPEN : convertStatus(closeSessionEvent.getSessionStatus().name());
    }

    public static SessionStatusDto convertStatus(String sessionStatusDto) {
        // Matching ignores case, so "hasWarnings" gives HASWARNINGS; Locale.ROOT keeps
        // upper-casing independent of the server's default locale.
        switch (sessionStatusDto.toUpperCase(Locale.ROOT)) {
            case "OPEN":
                return OPEN;
            case "CLOSED":
                return CLOSED;
            case "ACCEPTED":
                return ACCEPTED;
            case "UNACCEPTED":
                return UNACCEPTED;
            case "HASWARNINGS":
                return HASWARNINGS;
            case "ANY":
                return ANY;
            default:
                throw new DisplayableApiException(String.format("Can not construct instance from String value '%s': value not one of declared Enum instance names: %s", sessionStatusDto, Arrays.asList(SessionStatusDto.values())));
        }
    }
}
