package resto.back.reports;

/**
 * Which movements of a store a report shows: those into it, those out of it, or both.
 */
public enum StoreDataDirection {
    INCOMING,
    OUTGOING,
    /**
     * Covers what INCOMING and OUTGOING cover together.
     */
    ALL
}
