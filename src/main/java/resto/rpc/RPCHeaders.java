package resto.rpc;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP headers of the server's protocol.
 */
public enum RPCHeaders {
    /**
     * Carries an id that ties together the log entries of one request.
     */
    CORRELATION_ID("X-Resto-CorrelationId"),
    /** The type of the client: a front terminal type, or anything else for the REST API. */
    AUTH_TYPE("X-Resto-AuthType"),
    TERMINAL_ID("X-Resto-TerminalId"),
    TERMINAL_TOKEN("X-Resto-TerminalToken"),
    /** The id of the user a request acts for, on behalf of the one it is authorized as. */
    IMPERSONATED_USER_ID("X-Resto-ImpersonatedUserId"),
    AUTH_RESULT("X-Resto-AuthResult");

    private final String name;

    RPCHeaders(String name) {
        this.name = name;
    }

    /**
     * The header as written over HTTP. It differs from name(), which gives the constant, such as
     * TERMINAL_ID.
     */
    @NotNull
    public String getName() {
        return name;
    }
}
