/*
 * Logs the completion of REST API requests and clears per-request thread state. The response
 * filter takes one of two paths. When the request property RestoServletRequestListener.enabled is
 * TRUE, it stores the response, the query parameters and the write start time, and logging waits
 * for logCompletion once the servlet has written the response. Otherwise it logs at once, with no
 * write timing. Both paths end in logCompletionImpl, which records timings, activity, trace and
 * access logs, finishes activity tracking and resets thread-local state.
 */
package resto.api.v1;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

import org.glassfish.jersey.server.ContainerRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.ExceptionMappers;
import resto.core.RestoServiceLocator;
import resto.db.Guid;
import resto.monitoring.activity.ActivityManager;
import resto.monitoring.activity.RequestInfo;
import resto.rpc.RestrictionsHandler;
import resto.rpc.ServiceMethodCallStatistic;
import resto.rpc.ServiceMethodCaller;
import resto.utils.DateUtils;
import resto.utils.log4j.AccessLogger;
import resto.utils.log4j.ActivityLogger;
import resto.utils.log4j.MdcUtils;
import resto.utils.log4j.RestApiCompletionLogger;
import resto.utils.log4j.RestoLogger;
import resto.web.RequestCompletionListener;
import resto.web.ServletHelper;

public class ApiLogFilter implements ContainerRequestFilter, ContainerResponseFilter, RequestCompletionListener {

    private static final RestoLogger LOG = RestoLogger.getLogger();


    /**
     * Property names under which the response filter hands data to logCompletion.
     */
    private static final String ATTRIBUTE_RESPONSE = ApiLogFilter.class.getSimpleName() + ".response"; //$NON-NLS-1$
    private static final String ATTRIBUTE_REQUEST_PARAMS = ApiLogFilter.class.getSimpleName() + ".requestParams"; //$NON-NLS-1$


    /**
     * The request phase needs no work; all logging happens after the response.
     */
    @Override
    public void filter(ContainerRequestContext request) throws IOException {
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) throws IOException {
        if (Boolean.TRUE.equals(request.getProperty("RestoServletRequestListener.enabled"))) { //$NON-NLS-1$
            // до завершения запроса по старой модели - логируем там и с имеющимися данными
            request.setProperty(ATTRIBUTE_RESPONSE, response);
            request.setProperty(ATTRIBUTE_REQUEST_PARAMS, String.valueOf(request.getUriInfo().getQueryParameters()));
            request.setProperty("ServletUtils.writeStartNanos", System.nanoTime()); //$NON-NLS-1$
        } else {
            // The write start is passed as null here, so no serialization time is recorded on this
            // path.
            logCompletionImpl((Long)request.getProperty("ServletUtils.requestStartNanos"), //$NON-NLS-1$
                    null,
                    ((ContainerRequest)request.getRequest()).getRequestUri().toString(),
                    request.getUriInfo().getPath(),
                    String.valueOf(request.getUriInfo().getQueryParameters()),
                    response);
        }
    }

    @Override
    public void logCompletion(@NotNull HttpServletRequest request) {

        String pathInfo = request.getPathInfo();
        // Strips the leading slash so the path matches the relative form passed by the
        // immediate-logging path.
        if (pathInfo != null && pathInfo.startsWith("/")) { //$NON-NLS-1$
            pathInfo = pathInfo.substring(1);
        }

        logCompletionImpl(
                (Long)request.getAttribute("ServletUtils.requestStartNanos"), //$NON-NLS-1$
                (Long)request.getAttribute("ServletUtils.writeStartNanos"), //$NON-NLS-1$
                ServletHelper.getFullUrl(request),
                pathInfo,
                (String)request.getAttribute(ATTRIBUTE_REQUEST_PARAMS),
                (ContainerResponseContext)request.getAttribute(ATTRIBUTE_RESPONSE)
                );
    }

    private void logCompletionImpl(@Nullable Long requestStartNanos,
                                   @Nullable Long writeStartNanos,
                                   @Nullable String requestFullUrl,
                                   @Nullable String requestPathInfoWithoutSlash,
                                   @Nullable String requestParams,
                                   @Nullable ContainerResponseContext response) {
        // A write start exists only on the deferred path. The elapsed time is reported as
        // serialization time.
        if (writeStartNanos != null) {
            long serializeNanos = System.nanoTime() - writeStartNanos;
            ServiceMethodCallStatistic.logWriteTime(serializeNanos);
        }

        // A missing start time gives a duration of 0 ms instead of failing.
        double durationMs = requestStartNanos == null
                ? 0
                : DateUtils.convertNanosToMillis(System.nanoTime() - requestStartNanos);

        // The activity line is built only when ActivityLogger's debug level is enabled.
        if (requestPathInfoWithoutSlash != null && ActivityLogger.LOG.isDebugEnabled()) {
            // Maps "v3/orders" to "/orders", and "auth" to "/auth".
            String finalRequestPath = requestPathInfoWithoutSlash.startsWith("v3/") ? //$NON-NLS-1$
                    requestPathInfoWithoutSlash.substring(3) // strip the "v3" prefix, keep the slash
                    : "/" + requestPathInfoWithoutSlash;
            ActivityLogger.LOG.info.format("%-9s REST API request '%s' Ttotal = %.2fms; %s.", //$NON-NLS-1$
                    "Completed", //$NON-NLS-1$
                    finalRequestPath,
                    durationMs,
                    ServiceMethodCaller.getCurrentCallInfoStatistics());
        }

        if (response != null && RestApiCompletionLogger.LOG.isTraceEnabled()) {
            MultivaluedMap<String, Object> headers = response.getHeaders();

            String body = null;
            if (response.hasEntity()) {
                body = response.getEntity().toString();
                // The body is cut to at most 10,240 characters. A 50,000-character body logs only
                // its first 10,240.
                body = body.substring(0, Math.min(body.length(), 10 * 1024));
            }

            RestApiCompletionLogger.LOG.trace.format("Response headers='%s', body='%s'", headers, body); //$NON-NLS-1$
        }

        RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
        // Without current request info, the access log uses the current time as the start.
        Date requestStartedAt = requestInfo == null ? new Date() : requestInfo.getBeginDate();
        // Releases the restriction resource held for this request. The request info passed may be
        // null.
        RestrictionsHandler.releaseResource(requestInfo);

        // The status is null when no response context is available. The exception is whatever
        // ExceptionMappers left in its thread-local for this request.
        AccessLogger.API.logCompletion(response == null ? null : response.getStatus(),
                ExceptionMappers.TL_EXCEPTION.get(),
                requestFullUrl, requestPathInfoWithoutSlash, requestParams,
                requestStartedAt,
                durationMs,
                ServiceMethodCaller.getCurrentCallInfoStatistics());

        String requestToken = MdcUtils.getRequestToken();
        if (requestToken != null) {
            // The MDC request token is parsed back to a Guid to close activity tracking with the
            // measured duration.
            Guid requestId = Guid.parseUUID(requestToken);
            ActivityManager activityManager = RestoServiceLocator.get(ActivityManager.class);
            activityManager.finishTracking(requestId, durationMs);
        }
        // Clears the thread-local method name and exception, so a reused thread's next request
        // does not inherit them.
        MdcUtils.putServiceMethodName(null);
        ExceptionMappers.TL_EXCEPTION.set(null);
    }
}
