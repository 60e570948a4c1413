/*
 * Gives Jersey a handler that, before each resource method call, passes MdcUtils a
 * StacktraceWrapperException named "Class.method" and then invokes the method reflectively on its
 * target.
 */
package resto.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.glassfish.jersey.server.model.Invocable;
import org.glassfish.jersey.server.spi.internal.ResourceMethodInvocationHandlerProvider;

import resto.utils.exceptions.StacktraceWrapperException;
import resto.utils.log4j.MdcUtils;

public class RestoApiHandlerProvider implements ResourceMethodInvocationHandlerProvider {

    @Override
    public InvocationHandler create(Invocable invokableMethod) {
        return (target, method, args) -> {
            String classMethodName = String.format("%s.%s",
                method.getDeclaringClass().getSimpleName(), method.getName());
            MdcUtils.putStacktraceWrapper(StacktraceWrapperException.getInstance(classMethodName));
            // Any exception thrown by the method arrives wrapped by Method.invoke in an
            // InvocationTargetException.
            return method.invoke(target, args);
        };
    }

}
