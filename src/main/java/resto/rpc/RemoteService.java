package resto.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A service whose operations ({@link resto.caller.Op}) clients call as "name.operation" through the v3 API.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteService {
    /**
     * The part before the dot in the "name.operation" that clients call.
     */
    String name();
}
