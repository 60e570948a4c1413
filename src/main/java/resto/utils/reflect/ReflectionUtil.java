package resto.utils.reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;

public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * The object as the class, null for null; an object of another class is a failure.
     */
    @Nullable
    public static <T> T checkedCast(@NotNull Class<T> cls, @Nullable Object object) {
        if (object == null) {
            return null;
        }
        if (!cls.isInstance(object)) {
            // The message uses the object's toString.
            throw RestoException.format("%s is not %s", object, cls.getName());
        }
        return cls.cast(object);
    }

    /**
     * The methods the class and its superclasses declare, of any access.
     */
    @NotNull
    public static List<Method> getAllMethods(@NotNull Class<?> cls) {
        List<Method> methods = new ArrayList<>();
        // The walk stops before Object, and interfaces and their default methods are not searched.
        // An overridden method appears once for each class that declares it, subclass first.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                methods.add(method);
            }
        }
        return methods;
    }
}
