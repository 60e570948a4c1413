package resto.utils.log4j;

/**
 * The log of user activity: requests coming in and completing.
 */
public final class ActivityLogger {

    /**
     * Looked up by name, so its log4j settings go under "activity".
     */
    public static final RestoLogger LOG = RestoLogger.getLogger("activity");

    private ActivityLogger() {
    }
}
