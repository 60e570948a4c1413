package resto.back.store.dao;

import resto.RestoException;

/**
 * More than one entity has the article asked for.
 */
public class DuplicateNumException extends RestoException {

    /**
     * findOnly passes the article and the two entities found holding it.
     */
    public DuplicateNumException(String message) {
        super(message);
    }
}
