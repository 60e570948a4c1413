package resto.chain.menu;

/**
 * Which way a price is rounded.
 */
public enum RoundMode {
    /**
     * RoundRule stores the mode together with the precision prices round to a multiple of.
     */
    UP,
    DOWN,
    MATH
}
