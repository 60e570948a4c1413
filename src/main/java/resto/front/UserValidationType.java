package resto.front;

/**
 * The outcome of checking a user before it is saved.
 */
public enum UserValidationType {
    /**
     * The constants after SUCCESS each name why the check failed.
     */
    SUCCESS,
    EMPTY_NAME,
    CODE_ALREADY_USED,
    LOGIN_ALREADY_USED
}
