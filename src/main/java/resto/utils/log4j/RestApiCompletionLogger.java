package resto.utils.log4j;

/**
 * The log of REST API answers (headers and bodies, at trace level).
 */
public final class RestApiCompletionLogger {

    /**
     * Settings go under the name "rest-api-completion", not under a class name.
     */
    public static final RestoLogger LOG = RestoLogger.getLogger("rest-api-completion");

    private RestApiCompletionLogger() {
    }
}
