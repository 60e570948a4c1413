package resto.config;

import resto.db.Entity;

/**
 * A point of sale of a group: a place where orders are paid.
 */
public class PointOfSale extends Entity {

    private String name;

    /**
     * Private and without arguments, so code outside this class cannot write new PointOfSale().
     */
    private PointOfSale() {
    }

    public String getName() {
        return name;
    }
}
