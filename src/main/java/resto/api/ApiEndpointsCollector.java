/*
 * Runs once over the scanned resource classes and turns each HTTP-annotated method into an
 * ApiEndpoint passed to RestrictionsHandler. The class-level path picks the endpoint type by
 * prefix. Each method path is joined onto "/api/" plus that class path. HTTP_METHODS is filled in
 * the static block and only read afterwards.
 */
package resto.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import resto.rpc.ApiEndpoint;
import resto.rpc.RestrictionsHandler;
import resto.utils.reflect.ReflectionUtil;

/**
 * Регистрирует в RestrictionsHandler HTTP-методы классов REST API (кроме V3)
 */
class ApiEndpointsCollector {

    /**
     * Annotation types that mark a method as an HTTP handler; carrying any one of them is enough
     * for registration.
     */
    private static final Set<Class<?>> HTTP_METHODS = new HashSet<>();

    static {
        HTTP_METHODS.add(GET.class);
        HTTP_METHODS.add(POST.class);
        HTTP_METHODS.add(PUT.class);
        HTTP_METHODS.add(DELETE.class);
        HTTP_METHODS.add(PATCH.class);
        HTTP_METHODS.add(HEAD.class);
        HTTP_METHODS.add(OPTIONS.class);
    }

    static void collectApiClasses(Set<Class<?>> classes) {
        for (Class<?> cls : classes) {
            // Classes without a class-level @Path are skipped, so providers and filters found by
            // the same scan register nothing.
            if (!cls.isAnnotationPresent(Path.class)) {
                continue;
            }

            Path classPath = cls.getAnnotation(Path.class);
            String clsPath = classPath.value();

            ApiEndpoint.ApiEndpointType type = determineType(clsPath);
            if (type == ApiEndpoint.ApiEndpointType.API_V3) {
                //методы V3 API не регистрируются
                continue;
            }

            for (Method method : ReflectionUtil.getAllMethods(cls)) {
                // Only the annotation types are checked, so a method with both GET and POST still
                // yields a single endpoint.
                if (isHttpAnnotationPresent(method)) {
                    String path = createPath(clsPath, method);
                    ApiEndpoint endpoint = new ApiEndpoint(type, path);
                    RestrictionsHandler.INSTANCE.registerEndpoint(endpoint);
                }
            }
        }
    }

    private static boolean isHttpAnnotationPresent(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            if (HTTP_METHODS.contains(annotation.annotationType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The prefix test is case-sensitive and checks no separator: "v2" and "v2x/foo" both give
     * API_V2, "V2" gives API_V1, and any other path, empty included, falls back to API_V1.
     */
    private static ApiEndpoint.ApiEndpointType determineType(String path) {
        if (path.startsWith("v2")) {
            return ApiEndpoint.ApiEndpointType.API_V2;
        }
        if (path.startsWith("v3")) {
            return ApiEndpoint.ApiEndpointType.API_V3;
        }
        return ApiEndpoint.ApiEndpointType.API_V1;
    }

    /**
     * Example: class path "v2/orders" with method path "{id}" gives "/api/v2/orders/{id}". A
     * method path of length 0 or 1, such as "/", adds nothing, giving "/api/v2/orders". A leading
     * slash on the class path is kept, so "/orders" gives "/api//orders".
     */
    private static String createPath(String clsPath, Method method) {
        StringBuilder builder = new StringBuilder("/api/");
        builder.append(clsPath);
        if (method.isAnnotationPresent(Path.class)) {
            String methodPath = method.getAnnotation(Path.class).value();
            if (methodPath.length() > 1) {
                // A slash is inserted only when neither side supplies one; if both do, as with
                // "v2/" and "/x", the result keeps "//".
                if (!methodPath.startsWith("/") && !clsPath.endsWith("/")) {
                    builder.append("/");
                }
                builder.append(methodPath);
            }
        }
        return builder.toString();
    }

}
