package resto.licensing;

/**
 * What a licence restricts for a module.
 */
public enum RestrictionId {
    /** How many connections to the module may be held at once. */
    MAX_CONNECTIONS
}
