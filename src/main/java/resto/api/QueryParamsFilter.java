/*
 * JAX-RS request filter that inspects the resource method chosen for the request. For each
 * parameter carrying both @QueryParam and @Required, the named query parameter must be present;
 * otherwise the request is answered with 400 and a plain-text message.
 */
package resto.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;

import resto.api.util.ApiHelper;

/**
 * Refuses a request that lacks a query parameter its resource method marks {@link Required}; a method marked
 * {@link IgnoreQueryParamsFilter} is not checked.
 */
public class QueryParamsFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext request) {
        Method method = ApiHelper.getResourceMethod(request);
        // Requests with no resolved method, and methods marked IgnoreQueryParamsFilter, pass
        // unchecked.
        if (method == null || method.isAnnotationPresent(IgnoreQueryParamsFilter.class)) {
            return;
        }
        for (Annotation[] annotations : method.getParameterAnnotations()) {
            QueryParam queryParam = null;
            boolean required = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof QueryParam) {
                    queryParam = (QueryParam) annotation;
                } else if (annotation instanceof Required) {
                    required = true;
                }
            }
            // Only presence is checked, so "?id=" counts as given. @Required without @QueryParam
            // is ignored. The first missing name ends the request, for example with the message:
            // Query parameter "id" is required.
            if (required && queryParam != null && !request.getUriInfo().getQueryParameters().containsKey(queryParam.value())) {
                throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST)
                        .type("text/plain; charset=UTF-8")
                        .entity(String.format("Query parameter \"%s\" is required", queryParam.value())).build());
            }
        }
    }
}
