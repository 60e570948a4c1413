package resto.push;

/**
 * The state of a push notifier.
 */
public enum NotifierStatus {
    /**
     * RUNNING is the only status from which a notifier can be stopped.
     */
    RUNNING,
    STOPPED,
    /** Its configuration is disabled and may not be subscribed again. */
    FORCED_DISABLED,
    EXPIRED,
    /** It stopped after failing to deliver too many times in a row. */
    EXCEED_MAX_RETRY,
    EXCEPTION_OCCURRED
}
