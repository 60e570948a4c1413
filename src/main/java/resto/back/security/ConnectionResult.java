package resto.back.security;

/**
 * Why a client's connection was refused.
 */
public enum ConnectionResult {
    /**
     * A refusal caused by the database state, not by what the client sent.
     */
    DB_UPGRADING,
    AUTH_FAILED,
    INCORRECT_SERVER_VERSION,
    INCORRECT_BACK_VERSION
}
