/*
 * Serves a v3 call in two steps: build finds the operation by service name and method name, and
 * invoke runs it and wraps its return value in a RestApiCallResult streamed as XML. Service
 * classes come from a classpath scan that is done once and cached. Failures are not turned into
 * error results here; they leave build or invoke as exceptions.
 */
package resto.api.v3.protocol;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.dom4j.io.XMLWriter;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import resto.RestApiException;
import resto.RestoException;
import resto.caller.Op;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.EntityManager;
import resto.db.upgrade.XMLValue;
import resto.monitoring.activity.ActivityManager;
import resto.rpc.NotTransacted;
import resto.rpc.RefuseWhileStarting;
import resto.rpc.RemoteService;

/**
 * A call of the v3 API: "service.operation" names an operation ({@link Op}) of a class annotated
 * {@link RemoteService}; the operation runs in a transaction unless it is {@link NotTransacted}, and its return value
 * is answered in a {@link RestApiCallResult}.
 */
public final class RestApiCaller {

    /**
     * Maps service names to classes and is filled lazily by getServices. It is volatile so that a
     * map built by one thread is fully visible to the others.
     */
    private static volatile Map<String, Class<?>> services;

    @NotNull
    private final Method operation;

    private RestApiCaller(@NotNull Method operation) {
        this.operation = operation;
    }

    @NotNull
    public static RestApiCaller build(@NotNull String service, @NotNull String method, @NotNull HttpHeaders headers,
                                      @NotNull InputStream request) {
        Class<?> serviceClass = getServices().get(service);
        if (serviceClass == null) {
            throw new RestApiException(String.format("Unknown service: %s", service));
        }
        // getMethods lists public methods, inherited ones included. Only a static, parameterless
        // @Op method with the exact name qualifies, and the first match in that unspecified order
        // wins.
        for (Method candidate : serviceClass.getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(Op.class)
                    && Modifier.isStatic(candidate.getModifiers()) && candidate.getParameterCount() == 0) {
                return new RestApiCaller(candidate);
            }
        }
        throw new RestApiException(String.format("Unknown operation: %s.%s", service, method));
    }

    @NotNull
    public Response invoke() throws Exception {
        // Operations marked RefuseWhileStarting fail until the RuntimeManager reports the server
        // started; other operations run at any time.
        if (operation.isAnnotationPresent(RefuseWhileStarting.class) && !RestoServiceLocator.get(RuntimeManager.class).isStarted()) {
            throw new RestApiException("The server is starting");
        }
        Callable<Object> call = () -> {
            try {
                return operation.invoke(null);
            } catch (InvocationTargetException e) {
                throw RestoException.rethrow(e.getCause());
            }
        };
        // Without NotTransacted the call runs inside EntityManager.callTransacted; with it, the
        // call runs directly.
        Object returnValue = operation.isAnnotationPresent(NotTransacted.class)
                ? call.call()
                : RestoServiceLocator.get(EntityManager.class).callTransacted(call);
        RestApiCallResult result = RestApiCallResult.buildSuccess();
        result.logResult(ActivityManager.getCurrentRequestInfo(), null);
        XMLValue xml = result.createServerResult(returnValue);
        // The body is written later, when the JAX-RS runtime streams the response, so the XML must
        // be fully built before invoke returns.
        StreamingOutput output = os -> {
            XMLWriter writer = new XMLWriter(os, RestApiCallResult.getOutputFormat());
            writer.write(xml.getElement());
            writer.flush();
        };
        return Response.ok(output, MediaType.APPLICATION_XML_TYPE).build();
    }

    private static Map<String, Class<?>> getServices() {
        // Two threads may both see null and both scan. Each publishes a complete map with one
        // volatile write, and the later write replaces the earlier one.
        if (services == null) {
            Map<String, Class<?>> found = new HashMap<>();
            // false turns off Spring's default component filters, so the scan finds only classes
            // annotated RemoteService under the resto package.
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(RemoteService.class));
            for (BeanDefinition definition : scanner.findCandidateComponents("resto")) {
                try {
                    Class<?> cls = Class.forName(definition.getBeanClassName());
                    // If two classes declare the same service name, only the one scanned last is
                    // kept.
                    found.put(cls.getAnnotation(RemoteService.class).name(), cls);
                } catch (ClassNotFoundException e) {
                    // services stays null on failure, so the next call scans again.
                    throw RestoException.rethrow(e);
                }
            }
            services = found;
        }
        return services;
    }
}
