/*
 * Puts request details into log4j's MDC for the current thread, so every log line of that thread
 * can carry them. Each value stays until it is overwritten or cleared with null. Values must be
 * set on the thread that serves the request.
 */
package resto.utils.log4j;

import org.apache.log4j.MDC;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * What the log lines of the current thread carry about the request being served.
 */
public final class MdcUtils {

    /**
     * The MDC keys; log layouts that refer to these names depend on them staying the same.
     */
    private static final String STACKTRACE_WRAPPER = "stacktraceWrapper";
    private static final String SERVICE_METHOD = "serviceMethod";
    private static final String REQUEST_TOKEN = "requestToken";
    private static final String REQUEST_TOKEN_INHERITED = "requestTokenInherited";
    private static final String IS_REQUEST = "isRequest";
    private static final String USER_ID = "userId";
    private static final String USER_LOGIN = "userLogin";

    private MdcUtils() {
    }

    public static void putStacktraceWrapper(@Nullable Throwable wrapper) {
        put(STACKTRACE_WRAPPER, wrapper);
    }

    public static void putServiceMethodName(@Nullable String serviceMethod) {
        put(SERVICE_METHOD, serviceMethod);
    }

    public static void putRequestToken(@Nullable String requestToken, boolean inherited) {
        put(REQUEST_TOKEN, requestToken);
        // The boolean is boxed and never null, so this key is always set, even when the token is
        // cleared.
        put(REQUEST_TOKEN_INHERITED, inherited);
    }

    @Nullable
    public static String getRequestToken() {
        Object token = MDC.get(REQUEST_TOKEN);
        // Uses toString because MDC holds Objects.
        return token == null ? null : token.toString();
    }

    public static void putIsRequest(boolean isRequest) {
        put(IS_REQUEST, isRequest);
    }

    public static void putUserId(@Nullable Guid userId) {
        // Stores the formatted string rather than the Guid object, so layouts print its formatted
        // form.
        put(USER_ID, userId == null ? null : userId.format());
    }

    public static void putUserLogin(@Nullable String userLogin) {
        put(USER_LOGIN, userLogin);
    }

    private static void put(String key, @Nullable Object value) {
        // Null removes the key rather than storing null, so a cleared value leaves no trace in
        // later lines.
        if (value == null) {
            MDC.remove(key);
        } else {
            MDC.put(key, value);
        }
    }
}
