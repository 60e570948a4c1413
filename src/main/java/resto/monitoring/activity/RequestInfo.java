/*
 * The record of one served request: its generated call id, its start time, its method and path,
 * its endpoint template, its query arguments and whether it is a v3 API call, plus the user filled
 * in later. The user fields and the resource flag are volatile, so a value set by the serving
 * thread is seen by other threads that read the record.
 */
package resto.monitoring.activity;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.utils.DateUtils;

/**
 * One request the server serves: what it calls, with which arguments, when and for whom.
 */
public class RequestInfo {

    /**
     * A new id for each instance; ActivityManager keys its map of active requests by it.
     */
    private final Guid callId = Guid.next();
    private final Date beginDate = new Date();
    @NotNull
    private final String serviceMethod;
    @NotNull
    private final String endpointPath;
    @NotNull
    private final String arguments;
    private final boolean apiV3Request;
    /**
     * Unknown when the request is built; set once it is authorized, and null until then.
     */
    @Nullable
    private volatile Guid userId;
    @Nullable
    private volatile String userLogin;
    private volatile boolean resourceAcquired;

    public RequestInfo(@NotNull String serviceMethod, @NotNull String endpointPath, @NotNull String arguments,
                       boolean apiV3Request) {
        this.serviceMethod = serviceMethod;
        this.endpointPath = endpointPath;
        this.arguments = arguments;
        this.apiV3Request = apiV3Request;
    }

    @NotNull
    public Guid getCallId() {
        return callId;
    }

    @NotNull
    public Date getBeginDate() {
        return DateUtils.copyDateNotNull(beginDate);
    }

    /**
     * "METHOD path" of the request.
     */
    @NotNull
    public String getServiceMethod() {
        return serviceMethod;
    }

    /**
     * The path of the endpoint the request is served by, as its annotations write it ("/api/employees/byId/{id}").
     */
    @NotNull
    public String getEndpointPath() {
        return endpointPath;
    }

    public boolean isApiV3Request() {
        return apiV3Request;
    }

    /**
     * Wraps the stored text, so arguments "{a=[1]}" become "{parameters={a=[1]}}".
     */
    @NotNull
    public String formatArguments() {
        return "{parameters=" + arguments + "}";
    }

    public void setUserId(@Nullable Guid userId) {
        this.userId = userId;
    }

    public void setUserLogin(@Nullable String userLogin) {
        this.userLogin = userLogin;
    }

    public boolean isResourceAcquired() {
        return resourceAcquired;
    }

    public void setResourceAcquired(boolean resourceAcquired) {
        this.resourceAcquired = resourceAcquired;
    }

    @Override
    public String toString() {
        // Before the user is set, login and id print as "null", as in "GET /v3/orders
        // {parameters={}} [id] by null (null)".
        return String.format("%s %s [%s] by %s (%s)", serviceMethod, formatArguments(), callId, userLogin, userId);
    }
}
