/*
 * Logs incoming requests and outgoing responses for a fixed set of top-level resources, acting as
 * both a request filter and a response filter. Each pass first checks the path with isIikoBizApi.
 * It then writes method, path, query parameters, correlation id, chosen locale and user agent into
 * one info line. Request bodies are read through ApiHelper up to MAX_BODY_LENGTH, and response
 * entities are cut to the same length from their toString.
 */
package resto.api;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;

import org.jetbrains.annotations.NotNull;

import resto.api.util.ApiHelper;
import resto.core.RestoServiceLocator;
import resto.localization.RestoMessageSourceAccessor;
import resto.rpc.RPCHeaders;
import resto.utils.Pair;
import resto.utils.log4j.RestoLogger;

public class IikoBizApiLogFilter implements ContainerRequestFilter, ContainerResponseFilter {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Character cap for logged bodies: for requests it is passed to ApiHelper.limitedHttpBodyRead,
     * and for responses it cuts the entity's toString.
     */
    private static final int MAX_BODY_LENGTH = 5000;

    private static final String[] IIKO_BIZ_API_PATHS = new String[]{
            "deliverySettings",
            "orders",
            "rmsSettings",
            "stopLists"
    };

    @Override
    public void filter(final ContainerRequestContext requestContext) {
        String path = requestContext.getUriInfo().getPath();
        if (!isIikoBizApi(path)) {
            return;
        }

        String contentLength = requestContext.getHeaderString(HttpHeaders.CONTENT_LENGTH);
        String body = null;
        try {
            Pair<Boolean, String> pair = ApiHelper.limitedHttpBodyRead(requestContext, MAX_BODY_LENGTH);
            // The pair's first value decides the format: TRUE wraps the text as body='...', while
            // anything else logs the second value bare. If the read throws, the error is logged
            // and body stays null, so the line ends with "null".
            body = Boolean.TRUE.equals(pair.getFirst()) ? String.format("body='%s'", pair.getSecond()) : pair.getSecond();
        } catch (Exception ex) {
            LOG.error("Cannot read request body.", ex);
        }

        // "compressed" is true whenever any Content-Encoding header is present, and ", size=N" is
        // appended only when Content-Length was sent.
        LOG.info(String.format("JMS: Incoming REST API request (%s) '%s' with params=%s, correlationId=[%s], using locale '%s', user-agent=[%s], compressed: %s %s, %s",
                requestContext.getMethod(), path, prepareRequestParams(requestContext),
                requestContext.getHeaderString(RPCHeaders.CORRELATION_ID.getName()), obtainRequestLocale(requestContext),
                requestContext.getHeaderString(HttpHeaders.USER_AGENT),
                requestContext.getHeaderString(HttpHeaders.CONTENT_ENCODING) != null, contentLength != null ? String.format(", size=%s", contentLength) : "", body));
    }

    @Override
    public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) {
        String path = requestContext.getUriInfo().getPath();
        if (!isIikoBizApi(path)) {
            return;
        }

        String body = null;
        if (responseContext.hasEntity()) {
            body = responseContext.getEntity().toString();
            // Math.min keeps a body shorter than the cap whole instead of throwing from substring.
            body = body.substring(0, Math.min(body.length(), MAX_BODY_LENGTH));
        }

        // The size is taken from a second, uncut toString, so a 12000-character entity logs
        // size=12000 but only its first 5000 characters as the body.
        LOG.info(String.format(
                "JMS: Sending REST API response (%s) for request: (%s) '%s' with params=%s, correlationId=[%s], using locale '%s', user-agent=[%s]. Response size=%s, body='%s'",
                responseContext.getStatus(), requestContext.getMethod(), path, prepareRequestParams(requestContext),
                requestContext.getHeaderString(RPCHeaders.CORRELATION_ID.getName()), obtainRequestLocale(requestContext),
                requestContext.getHeaderString(HttpHeaders.USER_AGENT),
                responseContext.hasEntity() ? responseContext.getEntity().toString().length() : 0, body));
    }

    /**
     * Renders query parameters as "{key=values, ...}" with each value list printed through its
     * toString, for example {page=[1], tag=[a, b]}; with no parameters it gives "{}".
     */
    @NotNull
    private static String prepareRequestParams(@NotNull final ContainerRequestContext requestContext) {
        //noinspection ConstantConditions
        return String.format("{%s}", requestContext.getUriInfo().getQueryParameters().entrySet().stream()
                .map(entry -> String.format("%s=%s", entry.getKey(), entry.getValue()))
                .collect(Collectors.joining(", ")));
    }

    /**
     * Uses the first Accept-Language entry unless the list is empty or that entry's language is
     * the wildcard "*", in which case the default locale from RestoMessageSourceAccessor is
     * returned.
     */
    @NotNull
    private static Locale obtainRequestLocale(@NotNull final ContainerRequestContext requestContext) {
        //noinspection ConstantConditions
        return ((requestContext.getAcceptableLanguages().isEmpty()
                || "*".equals(requestContext.getAcceptableLanguages().get(0).getLanguage())
                ? RestoServiceLocator.get(RestoMessageSourceAccessor.class).getDefaultLocaleAccessor().getLocale()
                : requestContext.getAcceptableLanguages().iterator().next()));
    }

    /**
     * Passes only paths of exactly two segments whose first segment names a listed resource,
     * ignoring case: "orders/123" and "Orders/x" pass, while "orders/1/items" and "/orders/1" do
     * not. String.split drops trailing empty strings, so "orders/" has one segment and also fails.
     */
    private static boolean isIikoBizApi(String path) {
        String[] splitPath = path.split("/");
        return splitPath.length == 2 && Arrays.stream(IIKO_BIZ_API_PATHS).anyMatch(splitPath[0]::equalsIgnoreCase);
    }

}
