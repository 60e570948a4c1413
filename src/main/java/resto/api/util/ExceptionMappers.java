/*
 * Maps exceptions thrown while serving a request to HTTP responses, with one JAX-RS provider per
 * exception type. Every mapper extends AbstractExceptionMapper, which stores the exception in the
 * thread-local TL_EXCEPTION before building the response. Most mappers check the current
 * RequestInfo first. For API v3 requests they hand off to processError, which logs an XML error
 * result and streams it with a status from resolveStatus; for other requests they log the
 * exception and return plain UTF-8 text. JAX-RS picks the mapper whose type is closest to the
 * thrown exception, so RootExceptionMapper handles anything that no narrower mapper covers.
 */
package resto.api.util;

import static java.lang.String.format;
import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.CONFLICT;
import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;
import static javax.ws.rs.core.Response.Status.TOO_MANY_REQUESTS;
import static resto.RestoException.getAllCausesMessage;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.dom4j.io.XMLWriter;
import org.glassfish.jersey.server.ParamException;
import org.jetbrains.annotations.NotNull;

import resto.DisplayableException;
import resto.RestApiException;
import resto.api.DisplayableApiException;
import resto.api.util.exceptions.EntityNotFoundException;
import resto.api.v3.protocol.RestApiCallResult;
import resto.back.security.ConnectionResult;
import resto.db.upgrade.XMLValue;
import resto.monitoring.activity.ActivityManager;
import resto.monitoring.activity.RequestInfo;
import resto.permissions.AuthException;
import resto.permissions.IncorrectClientVersionException;
import resto.permissions.IncorrectServerVersionException;
import resto.rpc.RPCHeaders;
import resto.rpc.ServiceMethodCallStatistic;
import resto.rpc.TooManyRequestsException;
import resto.utils.log4j.RestoLogger;
import resto.web.ServiceUnavailableException;

public class ExceptionMappers {

    public static final RestoLogger LOG = RestoLogger.getLogger(ExceptionMappers.class);

    /**
     * Content type shared by every plain-text response in this class.
     */
    private static final String PLAIN_TEXT_UTF8 = "text/plain; charset=UTF-8";

    /**
     * Запоминает исключение в {@link ExceptionMappers#TL_EXCEPTION} перед построением ответа.
     */
    public static abstract class AbstractExceptionMapper<T extends Throwable> implements ExceptionMapper<T> {

        @Override
        public Response toResponse(T exception) {
            // Set before the response is built, so code running later on the same thread can read
            // the exception. Nothing in this class clears it, so the value stays until the next
            // mapper call on that thread.
            TL_EXCEPTION.set(exception);
            return toResponseInternal(exception);
        }

        /**
         * Subclasses build the actual response; toResponse has already recorded the exception.
         */
        protected abstract Response toResponseInternal(T exception);
    }

    @Provider
    public static class RootExceptionMapper extends AbstractExceptionMapper<Throwable> {

        @Override
        protected Response toResponseInternal(Throwable exception) {
            // A null RequestInfo, or a request that is not API v3, falls through to the plain-text
            // answer below.
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            // Logged at error level, unlike the other mappers. Responds 500 with the messages of
            // the whole cause chain joined by newlines.
            LOG.error.format(exception, "Unexpected server exception: %s", exception.getMessage());
            return Response.status(INTERNAL_SERVER_ERROR).type(PLAIN_TEXT_UTF8)
                    .entity(getAllCausesMessage("\n", exception) + "\n")
                    .build();
        }
    }

    @Provider
    public static class AuthExceptionMapper extends AbstractExceptionMapper<AuthException> {

        @Override
        protected Response toResponseInternal(AuthException exception) {
            // Responds 401 and reports AUTH_FAILED as the connection result.
            Response.Status status = Response.Status.UNAUTHORIZED;
            ConnectionResult connectionResult = ConnectionResult.AUTH_FAILED;
            return logExceptionAndCreateResponse(connectionResult, status, exception);
        }
    }

    @Provider
    public static class IncorrectServerVersionExceptionMapper extends AbstractExceptionMapper<IncorrectServerVersionException> {

        @Override
        protected Response toResponseInternal(IncorrectServerVersionException exception) {
            // The server-version and client-version mappers both respond 403. They differ only in
            // the connection result: INCORRECT_SERVER_VERSION here, INCORRECT_BACK_VERSION in the
            // client mapper.
            Response.Status status = Response.Status.FORBIDDEN;
            ConnectionResult connectionResult = ConnectionResult.INCORRECT_SERVER_VERSION;
            return logExceptionAndCreateResponse(connectionResult, status, exception);
        }
    }

    @Provider
    public static class IncorrectClientVersionExceptionMapper extends AbstractExceptionMapper<IncorrectClientVersionException> {

        @Override
        protected Response toResponseInternal(IncorrectClientVersionException exception) {
            Response.Status status = Response.Status.FORBIDDEN;
            ConnectionResult connectionResult = ConnectionResult.INCORRECT_BACK_VERSION;
            return logExceptionAndCreateResponse(connectionResult, status, exception);
        }
    }


    /**
     * Shared by the auth and version mappers; it never checks for API v3 requests. The connection
     * result goes into the AUTH_RESULT header, and its enum name forms the body. For example, an
     * AuthException gives 401, that header set to AUTH_FAILED, and the body "AUTH_FAILED".
     */
    private static Response logExceptionAndCreateResponse(
            @NotNull ConnectionResult connectionResult,
            @NotNull Response.Status status,
            @NotNull Exception e
    ) {
        LOG.info.format("Error processing api request. Returning [%s] with extra header [%s: %s] due to %s",
                status.getStatusCode(), RPCHeaders.AUTH_RESULT.getName(), connectionResult, e);

        return Response.status(status)
                .header(RPCHeaders.AUTH_RESULT.getName(), connectionResult)
                .type(PLAIN_TEXT_UTF8)
                .entity(connectionResult.name()).build();
    }

    @Provider
    public static class TooManyRequestsExceptionMapper extends AbstractExceptionMapper<TooManyRequestsException> {

        @Override
        protected Response toResponseInternal(TooManyRequestsException exception) {
            // Never takes the API v3 path. Responds 429 with Retry-After set to the exception's
            // getRetryAfter() value, written as a decimal string.
            LOG.info.format("Too many requests. %s", exception.getMessage());

            return Response.status(TOO_MANY_REQUESTS)
                    .header("Retry-After", Long.toString(exception.getRetryAfter()))
                    .type(PLAIN_TEXT_UTF8)
                    .entity(exception.getMessage() + "\n")
                    .build();
        }
    }

    @Provider
    public static class DisplayableApiExceptionMapper extends AbstractExceptionMapper<DisplayableApiException> {

        @Override
        protected Response toResponseInternal(DisplayableApiException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Sending displayable api error message to user: %s", exception.getMessage());
            // Responds 409 Conflict with the message and a trailing newline.
            return Response.status(CONFLICT).type(PLAIN_TEXT_UTF8)
                    .entity(exception.getMessage() + "\n").build();
        }
    }

    @Provider
    public static class DisplayableExceptionMapper extends AbstractExceptionMapper<DisplayableException> {

        @Override
        protected Response toResponseInternal(DisplayableException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Sending displayable error message to user: %s", exception.getMessage());

            // The body is the description alone when it equals the localized message. Otherwise a
            // blank line and the localized message follow it: description "Save failed" with
            // message "Disk full" gives "Save failed\n\nDisk full\n".
            String description = exception.getDescription();
            String localizedMessage = exception.getLocalizedMessage();

            return Response.status(CONFLICT).type(PLAIN_TEXT_UTF8)
                    .entity(format("%s%s\n",
                            description, description.equals(localizedMessage) ? "" : "\n\n" + localizedMessage)).build();
        }
    }


    @Provider
    public static class NotFoundExceptionMapper extends AbstractExceptionMapper<NotFoundException> {

        /**
         * Injected by JAX-RS, so the 404 text below can echo the requested URI.
         */
        @Context
        private HttpServletRequest request;

        @Override
        protected Response toResponseInternal(NotFoundException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Creating custom 404 http response for uri: %s", request.getRequestURI());
            return Response.status(Response.Status.NOT_FOUND)
                    .entity("HTTP 404 Not Found " + request.getRequestURI())
                    .type(PLAIN_TEXT_UTF8).build();
        }
    }

    @Provider
    public static class RestApiExceptionMapper extends AbstractExceptionMapper<RestApiException> {

        @Override
        protected Response toResponseInternal(RestApiException exception) {
            // Always answers through processError and skips the API v3 check. requireNonNull
            // throws if no request info is tracked for the current thread.
            RequestInfo requestInfo = Objects.requireNonNull(ActivityManager.getCurrentRequestInfo());
            return processError(requestInfo, exception);
        }
    }

    @Provider
    public static class EntityNotFoundExceptionMapper extends AbstractExceptionMapper<EntityNotFoundException> {

        @Override
        protected Response toResponseInternal(EntityNotFoundException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Creating text/plain http response for EntityNotFoundException: %s", exception.getMessage());
            // Keeps the status carried by the exception's own response instead of a fixed code.
            return Response.status(exception.getResponse().getStatusInfo())
                    .type(PLAIN_TEXT_UTF8)
                    .entity(exception.getMessage())
                    .build();
        }
    }

    @Provider
    public static class ServiceUnavailableExceptionMapper extends AbstractExceptionMapper<ServiceUnavailableException> {

        @Override
        protected Response toResponseInternal(ServiceUnavailableException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Creating a text/plain http response for ServiceUnavailableException: %s"
                    , exception.getMessage());

            // The status comes from the exception; the body lists every message in its cause
            // chain.
            return Response.status(exception.getStatus())
                    .type(PLAIN_TEXT_UTF8)
                    .entity(getAllCausesMessage("\n", exception) + "\n")
                    .build();
        }
    }

    @Provider
    public static class WebApplicationExceptionMapper extends AbstractExceptionMapper<WebApplicationException> {

        @Override
        protected Response toResponseInternal(WebApplicationException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Creating plain text http response for WebApplicationException: %s"
                    , exception.getMessage());
            // Keeps the status built into the exception, so a 405 stays a 405.
            return Response.status(exception.getResponse().getStatusInfo())
                    .type(PLAIN_TEXT_UTF8)
                    .entity(exception.getMessage()).build();
        }
    }

    /**
     * Отвечает текстом с именем параметра запроса, который не удалось разобрать, и причиной ошибки.
     */
    @Provider
    public static class ParamExceptionMapper extends AbstractExceptionMapper<ParamException> {

        /**
         * Never takes the API v3 path. The body is the status code, the string form of the status
         * info, the parameter name and the messages of the cause chain. The body falls back to the
         * exception itself when it has no cause.
         */
        @Override
        protected Response toResponseInternal(ParamException exception) {
            LOG.warn.format(exception, "Creating plain text http response for ParamException: %s"
                    , exception.getCause().getMessage());
            return Response.status(exception.getResponse().getStatusInfo())
                    .type(PLAIN_TEXT_UTF8)
                    .entity(format("%s %s: Malformed parameter \"%s\": %s",
                            exception.getResponse().getStatus(),
                            exception.getResponse().getStatusInfo(),
                            exception.getParameterName(),
                            getAllCausesMessage("\n", exception.getCause() != null ? exception.getCause() : exception)))
                    .build();
        }
    }

    @Provider
    public static class IllegalArgumentExceptionMapper extends AbstractExceptionMapper<IllegalArgumentException> {

        @Override
        protected Response toResponseInternal(IllegalArgumentException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Request validation error: %s", exception.getMessage());
            // Responds 400 with the messages of the cause chain.
            return Response.status(BAD_REQUEST).type(PLAIN_TEXT_UTF8)
                    .entity(getAllCausesMessage("\n", exception) + "\n")
                    .build();
        }
    }

    @Provider
    public static class IllegalStateExceptionMapper extends AbstractExceptionMapper<IllegalStateException> {

        @Override
        protected Response toResponseInternal(IllegalStateException exception) {
            RequestInfo requestInfo = ActivityManager.getCurrentRequestInfo();
            if (requestInfo != null && requestInfo.isApiV3Request()) {
                return processError(requestInfo, exception);
            }

            LOG.warn.format(exception, "Internal server error: %s", exception.getMessage());
            // Responds 500, the same status resolveStatus gives this exception type on the API v3
            // path.
            return Response.status(INTERNAL_SERVER_ERROR)
                    .type(PLAIN_TEXT_UTF8)
                    .entity(getAllCausesMessage("\n", exception) + "\n")
                    .build();
        }
    }

    /**
     * Builds the error result and logs it immediately. XML serialization is deferred into a
     * StreamingOutput that runs when JAX-RS writes the body. No content type is set here.
     */
    private static Response processError(@NotNull RequestInfo requestInfo, @NotNull Throwable exception) {
        RestApiCallResult errorResult = RestApiCallResult.buildError(requestInfo, exception);
        errorResult.logResult(requestInfo, exception);

        XMLValue xml = errorResult.createServerResult(null);
        StreamingOutput response = os -> {
            // The finally block records the write time even when writing fails part-way.
            long timeStart = System.nanoTime();

            try {
                XMLWriter xmlWriter = new XMLWriter(os, RestApiCallResult.getOutputFormat());
                xmlWriter.write(xml.getElement());
                xmlWriter.flush();
            } finally {
                long timeFinish = System.nanoTime();
                ServiceMethodCallStatistic.logWriteTime(timeFinish - timeStart);
            }
        };
        // The status depends only on the exception type, as decided by resolveStatus.
        return Response.status(resolveStatus(exception))
                .entity(response)
                .build();
    }

    /**
     * Checks run in order and the first match wins; any other type gets 500. A NotFoundException
     * is a WebApplicationException, so its own 404 is kept.
     */
    private static Response.StatusType resolveStatus(@NotNull Throwable e) {
        if (e instanceof IllegalStateException) {
            return INTERNAL_SERVER_ERROR;
        } else if (e instanceof IllegalArgumentException) {
            return BAD_REQUEST;
        } else if (e instanceof WebApplicationException) {
            return ((WebApplicationException) e).getResponse().getStatusInfo();
        } else if (e instanceof RestApiException) {
            return CONFLICT;
        } else if (e instanceof DisplayableException) {
            return CONFLICT;
        } else if (e instanceof DisplayableApiException) {
            return CONFLICT;
        } else {
            return INTERNAL_SERVER_ERROR;
        }
    }

    /**
     * Исключение, переданное мапперу при обработке запроса в текущем потоке.
     */
    public static final ThreadLocal<Throwable> TL_EXCEPTION = new ThreadLocal<>();

}
