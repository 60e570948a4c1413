/*
 * Authenticates and authorizes each REST API request before it reaches a resource, and records the
 * request for activity tracking and logging. The nested Configurer registers one filter per
 * resource class: a disabled filter for the excluded classes, and otherwise an enabled one
 * carrying the module id and permission set read from the class annotations. filter() sets up
 * tracking and MDC data and checks that the runtime has started. When enabled, it then calls
 * checkTokenKeyLicense to build a TerminalSession, stores that session for the current call, and
 * only then acquires a request resource. Its finally block logs the request whether or not those
 * steps threw, and every refusal is a WebApplicationException built by newApiAuthException.
 */
package resto.api.v1;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.glassfish.jersey.message.internal.MediaTypes;
import org.glassfish.jersey.server.ContainerRequest;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ClientTypes;
import resto.RestoException;
import resto.api.RestoModuleId;
import resto.api.RestoPermissions;
import resto.api.util.ApiHelper;
import resto.api.util.ExceptionMappers;
import resto.caller.TerminalSession;
import resto.caller.TerminalSessionImpl;
import resto.core.RequestProcessingInfo;
import resto.core.RequestProcessingType;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.Guid;
import resto.devices.Terminal;
import resto.front.User;
import resto.front.card.AuthData;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.localization.RestoMessageSourceAccessor;
import resto.monitoring.activity.ActivityManager;
import resto.monitoring.activity.RequestInfo;
import resto.monitoring.activity.RequestInfoFactory;
import resto.permissions.FrontRequestAuthorizer;
import resto.permissions.Permission;
import resto.permissions.UserAuthorizer;
import resto.rpc.RPCHeaders;
import resto.rpc.RestrictionsHandler;
import resto.rpc.ServiceMethodCallStatistic;
import resto.rpc.ServiceMethodCaller;
import resto.utils.Pair;
import resto.utils.collect.CollectionsUtil;
import resto.utils.log4j.AccessLogger;
import resto.utils.log4j.ActivityLogger;
import resto.utils.log4j.MdcUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Фильтр доступа к REST API.
 */
public class ApiAccessFilter implements ContainerRequestFilter {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Название параметра, содержащего токен авторизации.
     */
    @NonNls
    public static final String ACCESS_TOKEN_NAME = "key";

    /**
     * Ресурсы, для которых проверка прав не нужна.
     */
    protected static final Set<Class<?>> EXCLUDED_RESOURCES = Sets.newHashSet(ApiAuth.class, ApiLicence.class);

    /**
     * When false, filter() still tracks, checks startup, acquires the resource and logs, but skips
     * authentication and permission checks entirely.
     */
    private final boolean enabled;
    /**
     * Null only for the disabled filter; checkTokenKeyLicense refuses to run with a null module
     * id.
     */
    @Nullable
    private final Integer moduleId;
    /**
     * Null when the resource class has no RestoPermissions annotation; it is passed to
     * ApiAuth.hasPermissions as is.
     */
    @Nullable
    private final Set<Permission> permissions;

    public ApiAccessFilter(boolean enabled, @Nullable Integer moduleId, @Nullable Set<Permission> permissions) {
        this.enabled = enabled;
        this.moduleId = moduleId;
        // Copies the caller's set into an immutable enum set, so the EnumSet built by Configurer
        // cannot change the filter's rules afterwards.
        this.permissions = permissions == null ? null : Sets.immutableEnumSet(permissions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void filter(ContainerRequestContext request) throws IOException {
        request.setProperty("ServletUtils.requestType", AccessLogger.API);
        // Cleared at the very start of every request, before any step below can fail.
        ExceptionMappers.TL_EXCEPTION.set(null);
        String correlationIdString = request.getHeaderString(RPCHeaders.CORRELATION_ID.getName());
        // These locals live outside the try so the finally block can log whatever was filled in
        // before a failure; a null userLogin is logged as "anonymous".
        Guid userId = null;
        String userLogin = null;
        Terminal terminal = null;
        Locale locale = null;

        RequestInfo apiRequest = null;
        try {
            // Statistics for this call must be initialised before the deserialization time below
            // is recorded into them.
            ServiceMethodCaller.initCurrentCallInfoStatistics();

            final HttpServletRequest httpServletRequest;
            // When the servlet listener ran, it stored the start time and the raw request; the
            // time since then is logged as deserialization time. For example, a start of 1000000
            // and a current time of 3500000 log 2500000 ns. Otherwise the start time is stored now
            // and there is no raw request.
            if (Boolean.TRUE.equals(request.getProperty("RestoServletRequestListener.enabled"))) {
                Long requestStart = (Long) request.getProperty("ServletUtils.requestStartNanos");
                if (requestStart != null) {
                    ServiceMethodCallStatistic.logDeserializationTime(System.nanoTime() - requestStart);
                }
                httpServletRequest = (HttpServletRequest) request.getProperty("ServletUtils.requestRawReference");
            } else {
                request.setProperty("ServletUtils.requestStartNanos", System.nanoTime());
                httpServletRequest = null;
            }

            // If this call throws, apiRequest stays null and the finally block logs
            // "{parameters=unknown}" with the current date instead of the begin date.
            apiRequest = RequestInfoFactory.createApiRequest(request, httpServletRequest);
            MdcUtils.putServiceMethodName(apiRequest.getServiceMethod());

            // Tracking and the MDC request token are set up before the startup check, so a request
            // rejected while the runtime is starting still appears in activity tracking and the
            // logs.
            RestoServiceLocator.get(ActivityManager.class).startTracking(apiRequest);
            MdcUtils.putRequestToken(apiRequest.getCallId().format(), false);
            MdcUtils.putIsRequest(true);
            RestoServiceLocator.get(RuntimeManager.class).assertStarted(new RestApiRequestProcessingInfo(request));

            if (enabled) {
                final TerminalSession terminalSession = checkTokenKeyLicense(request, apiRequest);
                TerminalSessionImpl.setSession(terminalSession);
                // Uses the first acceptable language unless the list is empty or its first entry
                // is the "*" wildcard, in which case the default locale is used. Within this
                // method the locale only feeds the log line below.
                locale = request.getAcceptableLanguages().isEmpty()
                        || "*".equals(request.getAcceptableLanguages().get(0).getLanguage()) ?
                        RestoServiceLocator.get(RestoMessageSourceAccessor.class).getDefaultLocaleAccessor().getLocale() :
                        request.getAcceptableLanguages().iterator().next();

                // A null user leaves userId and userLogin null, so the log line reports the
                // request as anonymous.
                final User user = terminalSession.back().getUserSafe();
                if (user != null) {
                    userId = user.getId();
                    userLogin = user.getLoginName();

                    apiRequest.setUserId(userId);
                    apiRequest.setUserLogin(userLogin);
                }
                // Stays null for sessions created on the token path.
                terminal = terminalSession.getTerminal();
            }

            // Reached only when every earlier step succeeded, so a rejected request never acquires
            // a resource here.
            RestrictionsHandler.acquireResource(apiRequest);
        } finally {
            // Runs on both success and failure, so a refused or failed request is still logged
            // with the fields gathered so far.
            if (ActivityLogger.LOG.isInfoEnabled()) {
                final String userLoginQuoted = userLogin == null
                        ? "anonymous"
                        : String.format("'%s'", userLogin);
                final String preparedParams = apiRequest == null
                        ? "{parameters=unknown}"
                        : apiRequest.formatArguments();
                String pathInfo = request.getUriInfo().getPath();
                AccessLogger.API.logStart(request.getUriInfo().getRequestUri().toString(), pathInfo, preparedParams,
                        apiRequest == null ? new Date() : apiRequest.getBeginDate());
                // Для путей v3 префикс версии отбрасывается
                String finalPathInfo = pathInfo.startsWith("v3/") ? pathInfo.substring(3) : "/" + pathInfo;
                // The path is normalised for the log line: "v3/orders" becomes "/orders", while
                // "v1/items" becomes "/v1/items".
                ActivityLogger.LOG.info.format("%-9s REST API request '%s' %s: %s %s with correlationId=[%s]," +
                                " using locale '%s' authorized as %s [%s] (%s)", "Incoming", finalPathInfo, preparedParams,
                        request.getMethod(), request.getUriInfo().getRequestUri(), correlationIdString, locale, userLoginQuoted,
                        userId, terminal);
            }

            if (ActivityLogger.LOG.isTraceEnabled()) {
                final MultivaluedMap<String, String> headers = request.getHeaders();
                try {
                    // The body is read with a limit of 10240. When the first value of the pair is
                    // true, the second is the body text; otherwise the second is logged as it is.
                    final Pair<Boolean, String> pair = ApiHelper.limitedHttpBodyRead(request, 10240);
                    ActivityLogger.LOG.trace.format("Request headers='%s', %s", headers,
                            Boolean.TRUE.equals(pair.getFirst()) ? String.format("body='%s'", pair.getSecond()) : pair.getSecond());
                } catch (Exception e) {
                    ActivityLogger.LOG.trace.format("Request headers='%s'", headers);
                    ActivityLogger.LOG.error("Cannot read request body.", e);
                }
            }
        }
    }

    /**
     * Проверить, что пользователь авторизован и у него есть необходимые права.
     * <p/>
     * Пользователь может быть авторизован различными способами — напрямую, выпустив токен авторизации
     * Rest API, либо по отдельности авторизовавшись от имени терминального приложения и залогинившись под конкретным пользователем.
     *
     * @param request параметры входящего запроса
     * @return данные об операторе-"владельце" Rest API
     * @throws WebApplicationException для неавторизованных - UNAUTHORIZED
     * @throws WebApplicationException для недостаточных прав - FORBIDDEN
     * @throws WebApplicationException для отсутствующих параметров - BAD REQUEST
     */
    private @NotNull TerminalSession checkTokenKeyLicense(@NotNull ContainerRequestContext request,
                                                          @NotNull RequestInfo requestInfo) throws WebApplicationException {
        // Only filters registered by Configurer with enabled set to true carry a module id, so
        // reaching here without one is a configuration error rather than a client error.
        if (!enabled || moduleId == null) {
            throw new IllegalStateException("ApiAccessFilter misconfigured");
        }

        // A front client type taken from the AUTH_TYPE header is kept as the session's client
        // type; any other value, or a missing header, falls back to "RESTAPI". Only the non-front
        // path is subject to the module licence check below.
        final String bundleKey = ClientTypes.isFront(request.getHeaderString(RPCHeaders.AUTH_TYPE.getName()))
                ? request.getHeaderString(RPCHeaders.AUTH_TYPE.getName())
                : "RESTAPI";
        // проверка доступности модуля
        if (!ClientTypes.isFront(bundleKey) && !LicenseService.isModulePresent(moduleId)) {
            throw newApiAuthException(Response.Status.FORBIDDEN,
                    String.format("Module %s is blocked within current license", moduleId));
        }
        User impersonatedUser = FrontRequestAuthorizer.tryGetImpersonatedUser(request);
        final Terminal terminal;
        final User userToCheckApiPermission;
        final User userToAuthorize;
        final String userLogin;
        // Front path: the terminal id and terminal token headers are validated, and any
        // RestoException from validation or the visibility check becomes 401. The terminal is then
        // looked up by its launcher id.
        if (ClientTypes.isFront(bundleKey)) {
            final String terminalId = request.getHeaderString(RPCHeaders.TERMINAL_ID.getName());
            final String tokenIdStr = request.getHeaderString(RPCHeaders.TERMINAL_TOKEN.getName());

            try {
                FrontRequestAuthorizer.validate(bundleKey, null, terminalId, tokenIdStr, impersonatedUser);
                FrontRequestAuthorizer.checkVisibility(requestInfo, impersonatedUser);
            } catch (RestoException e1) {
                throw newApiAuthException(Response.Status.UNAUTHORIZED, e1.getMessage());
            }
            terminal = Terminal.getByLauncherIdAndRestoreIfDeleted(terminalId);

            // Without an impersonated user, the session carries only the terminal and returns
            // before the permission check and user authorization below.
            if (impersonatedUser == null) {
                TerminalSessionImpl session = new TerminalSessionImpl(terminal);
                session.setClientType(bundleKey);
                return session;
            }

            userToAuthorize = Validate.notNull(impersonatedUser);
            userToCheckApiPermission = impersonatedUser;
            userLogin = impersonatedUser.getLoginNameOrCode();
        } else {

            final Guid connectionId;
            // Token path: a missing token yields 401 from extractTokenStrict, and an unparsable
            // one yields 400 here.
            final String connectionIdStr = extractTokenStrict(request);

            try {
                connectionId = Guid.valueOf(connectionIdStr);
                Validate.notNull(connectionId);
            } catch (RestoException e) {
                throw newApiAuthException(Response.Status.BAD_REQUEST, String.format("Wrong %s value: %s", ACCESS_TOKEN_NAME, e));
            }
            // The connection id is validated against the REST_API module, independent of the
            // moduleId field checked above.
            if (!LicenseService.isValidConnectionIdForModule(connectionId, ModuleId.REST_API.getValue())) {
                throw newApiAuthException(Response.Status.UNAUTHORIZED, "Token is expired or invalid");
            }

            final AuthData authData = ApiAuth.getAuthData(connectionId);
            // An unknown token clears the stored auth token and releases its licensed connection
            // before answering 401.
            if (authData == null) {
                ApiAuth.AUTH_TOKEN.set(null);
                LicenseService.releaseConnections(Collections.singleton(connectionId));
                throw newApiAuthException(Response.Status.UNAUTHORIZED, "API access token expired");
            }

            // authentication with api key or impersonating to other user

            if (impersonatedUser == null) {
                ApiAuth.AUTH_TOKEN.set(connectionId);
                userToCheckApiPermission = authData.getUser();
                userToAuthorize = authData.getUser();
                userLogin = authData.getUser().getLoginNameOrCode();
            } else {
                // Impersonation requires CAN_ACCESS_ADMINISTRATION on the token owner. API
                // permissions are still checked against the token owner, but the session is
                // authorized as the impersonated user, and the login becomes, for example,
                // "cashier@admin".
                if (!authData.getUser().hasPermission(Permission.CAN_ACCESS_ADMINISTRATION)) {
                    throw newApiAuthException(Response.Status.FORBIDDEN, "User is not allowed to impersonate others");
                }
                ApiAuth.AUTH_TOKEN.set(connectionId);
                userToCheckApiPermission = authData.getUser();
                userToAuthorize = impersonatedUser;
                userLogin = String.format("%s@%s", impersonatedUser.getLoginNameOrCode(), authData.getUser().getLoginNameOrCode());
            }
            terminal = null;
        }

        // permissions
        if (!ApiAuth.hasPermissions(userToCheckApiPermission, permissions)) {
            throw newApiAuthException(Response.Status.FORBIDDEN, "Permission denied: " +
                    permissions.stream().map(Permission::getCode).collect(Collectors.joining(", ")));
        }
        final TerminalSessionImpl session;
        if (terminal == null) {
            session = new TerminalSessionImpl();
        } else {
            session = new TerminalSessionImpl(terminal);
        }
        // The MDC user fields are set only after authorization, so the log context names the user
        // the session actually runs as.
        session.back().authorize(new UserAuthorizer(userToAuthorize));
        MdcUtils.putUserId(userToAuthorize.getId());
        MdcUtils.putUserLogin(userLogin);
        session.setClientType(bundleKey);
        return session;
    }

    /**
     * Получить токен авторизации.
     * Токен ищется в следующем порядке:
     * <ol>
     * <li>параметр {@code "key"} пути;
     * <li>параметр {@code "key"} запроса;
     * <li>cookie {@code "key"} (например, {@code Cookie: key=value});
     * <li>параметр {@code "key"} формы application/x-www-form-urlencoded.
     * </ol>
     *
     * @throws IllegalArgumentException параметр задан несколько раз
     * @throws WebApplicationException отсутствует токен
     */
    private static @NotNull String extractTokenStrict(ContainerRequestContext requestContext) {
        // The token is taken from the first non-null source in this order: path parameter, query
        // parameter, cookie. Iterables.getOnlyElement throws IllegalArgumentException when a
        // parameter is repeated, instead of silently picking one value.
        MultivaluedMap<String, String> pathParameters = requestContext.getUriInfo().getPathParameters();
        MultivaluedMap<String, String> queryParameters = requestContext.getUriInfo().getQueryParameters();
        String token = CollectionsUtil.firstNotNull(
                pathParameters.containsKey(ACCESS_TOKEN_NAME) ?
                        Iterables.getOnlyElement(pathParameters.get(ACCESS_TOKEN_NAME)) : null,
                queryParameters.containsKey(ACCESS_TOKEN_NAME) ?
                        Iterables.getOnlyElement(queryParameters.get(ACCESS_TOKEN_NAME)) : null,
                requestContext.getCookies().containsKey(ACCESS_TOKEN_NAME) ?
                        requestContext.getCookies().get(ACCESS_TOKEN_NAME).getValue() : null);
        // The form body is tried last, and only for application/x-www-form-urlencoded requests.
        // Buffering the entity first lets the resource method still read the same body after this
        // filter has consumed it.
        if (token == null) {
            ContainerRequest request = (ContainerRequest) requestContext;
            if (request.hasEntity() && MediaTypes.typeEqual(MediaType.APPLICATION_FORM_URLENCODED_TYPE, request.getMediaType())) {
                request.bufferEntity();
                Form f = request.readEntity(Form.class);
                token = f.asMap().getFirst(ACCESS_TOKEN_NAME);
            }
        }
        // Empty and whitespace-only tokens are treated the same as a missing token.
        if (StringUtils.isBlank(token)) {
            throw newApiAuthException(Response.Status.UNAUTHORIZED,
                    "API access token expected in \"" + ACCESS_TOKEN_NAME + "\" request parameter or in cookie, but was not found.");
        }
        return token;
    }

    /**
     * Returns rather than throws, so callers write throw newApiAuthException(...). The response
     * body is the plain UTF-8 message text, which is also logged when info logging is enabled.
     */
    @NotNull
    private static WebApplicationException newApiAuthException(Response.Status status, String text) {
        if (ActivityLogger.LOG.isInfoEnabled()) {
            LOG.info.format("Authorization error. Status: %s. Message: %s", status.getStatusCode(), text);
        }
        return new WebApplicationException(Response.status(status).type("text/plain; charset=UTF-8").entity(text).build());
    }

    /**
     * Called once per resource class. A missing RestoModuleId annotation falls back to the
     * REST_API module, and a RestoPermissions annotation with no values fails registration instead
     * of being read as "no permissions required".
     */
    @Provider
    public static class Configurer implements DynamicFeature {
        @Override
        public void configure(ResourceInfo resourceInfo, FeatureContext context) {
            Class<?> resourceClass = resourceInfo.getResourceClass();
            if (EXCLUDED_RESOURCES.contains(resourceClass)) {
                // Excluded resources get a disabled filter, so they are still tracked and logged
                // but are never authenticated.
                context.register(new ApiAccessFilter(false, null, null));
            } else {
                RestoModuleId restoModuleId = resourceClass.getAnnotation(RestoModuleId.class);
                int moduleIdValue = restoModuleId != null ? restoModuleId.value().getValue() : ModuleId.REST_API.getValue();
                Set<Permission> permissionSet = null;
                RestoPermissions restoPermissions = resourceClass.getAnnotation(RestoPermissions.class);
                if (restoPermissions != null) {
                    Permission[] permissionsToCheck = restoPermissions.value();
                    if (permissionsToCheck.length == 0) {
                        throw new IllegalArgumentException("Empty list of permissions is invalid");
                    }
                    permissionSet = EnumSet.copyOf(Arrays.asList(permissionsToCheck));
                }
                context.register(new ApiAccessFilter(true, moduleIdValue, permissionSet));
            }
        }
    }

    /**
     * Passed to RuntimeManager.assertStarted for every request. It always reports that a licence
     * is required and that the request should be rejected while the runtime is starting.
     */
    class RestApiRequestProcessingInfo implements RequestProcessingInfo {
        private final ContainerRequestContext request;

        RestApiRequestProcessingInfo(ContainerRequestContext request) {
            this.request = request;
        }

        @Override
        public boolean isLicenseRequired() {
            return true;
        }

        @Override
        public RequestProcessingType getProcessingType() {
            return RequestProcessingType.REJECT_WHILE_STARTING;
        }
    }
}
