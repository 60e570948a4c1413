/*
 * Names the client types a request may declare and tells whether one of them is a front client,
 * that is FRONT or FRONT_WEB.
 */
package resto;

import java.util.Set;

import com.google.common.collect.ImmutableSet;

import org.jetbrains.annotations.Nullable;

/**
 * Client types a request names in its auth type header.
 */
public final class ClientTypes {

    public static final String REST_API = "RESTAPI";
    public static final String FRONT = "FRONT";
    public static final String FRONT_WEB = "FRONT_WEB";

    private static final Set<String> FRONT_TYPES = ImmutableSet.of(FRONT, FRONT_WEB);

    private ClientTypes() {
    }

    public static boolean isFront(@Nullable String clientType) {
        // Null gives false, and so does any value other than the two front types, REST_API
        // included.
        return clientType != null && FRONT_TYPES.contains(clientType);
    }
}
