package resto.back.store;

/**
 * The stage of an incoming inventory: the first count, or the second that settles the differences.
 */
public enum IncomingInventoryStep {
    /**
     * The count taken first, whose differences the SECOND step settles.
     */
    FIRST,
    SECOND
}
