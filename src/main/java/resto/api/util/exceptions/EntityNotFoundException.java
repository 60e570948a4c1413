package resto.api.util.exceptions;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * An entity a request names that does not exist: 404.
 */
public class EntityNotFoundException extends WebApplicationException {

    public EntityNotFoundException(String message) {
        // Thrown by the entity helpers when an id is missing or filtered out.
        super(message, Response.Status.NOT_FOUND);
    }
}
