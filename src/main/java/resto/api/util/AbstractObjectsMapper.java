package resto.api.util;

import com.google.common.base.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Base for two-way mappers: subclasses supply the no-arg factories and the two copy methods, and
 * the copying overloads and conversion functions here are built from them.
 */
public abstract class AbstractObjectsMapper<A, B> implements ObjectsMapper<A, B> {

    /**
     * Creates new primary object using {@link #createPrimary()} and fills it with new secondary object data by calling {@link #copyBackward(Object, Object)}
     *
     * @param secondary secondary object, which data will be copied into new primary object
     * @return new primary object
     */
    @NotNull @Override
    public A createPrimary(B secondary) {
        // The target is created empty first and then filled, so copyBackward must set every field
        // the primary needs.
        A primary = createPrimary();
        copyBackward(secondary, primary);
        return primary;
    }

    /**
     * Creates new secondary object using {@link #createSecondary()} and fills it with new primary object data by calling {@link #copyForward(Object, Object)}
     *
     * @param primary primary object which data will be copied into new secondary object
     * @return new secondary object
     */
    @NotNull @Override
    public B createSecondary(A primary) {
        B secondary = createSecondary();
        copyForward(primary, secondary);
        return secondary;
    }

    /**
     * Returns forward conversion {@link Function},  using {@link #createSecondary(Object)}
     */
    @Override
    public Function<A, B> asForwardConvertFunction() {
        // The returned function makes a new secondary object on each call, so results never share
        // instances.
        return this::createSecondary;
    }

    /**
     * Returns backward conversion {@link Function},  using {@link #createPrimary(Object)}
     */
    @Override
    public Function<B, A> asBackwardConvertFunction() {
        return this::createPrimary;
    }

}
