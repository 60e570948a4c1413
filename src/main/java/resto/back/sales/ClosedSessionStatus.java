package resto.back.sales;

/**
 * How far the back office has accepted a closed cash session.
 */
public enum ClosedSessionStatus {
    /**
     * Every item starts with this status.
     */
    UNACCEPTED,
    ACCEPTED,
    /** Accepted, but with something the manager has to look into. */
    HASWARNINGS
}
