package resto.config;

/**
 * How a group serves its guests.
 */
public enum GroupServiceMode {
    /**
     * The order of the constants fixes ordinal(), so reordering them changes any use of ordinal().
     */
    FAST_FOOD,
    TABLE_SERVICE,
    PETROLEUM
}
