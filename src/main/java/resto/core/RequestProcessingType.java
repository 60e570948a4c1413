package resto.core;

/**
 * The choice only matters while the server is starting, as the two constants say.
 */
public enum RequestProcessingType {
    /** Refused while the server is starting. */
    REJECT_WHILE_STARTING,
    /** Served while the server is starting too. */
    ALLOW_WHILE_STARTING
}
