package resto.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import resto.db.loaders.PersistedEntityLoader;

/**
 * Marks the root class of a family of cached entities: the entity manager loads and indexes the family under it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RootCachedEntity {
    /** The loader of the family. */
    @SuppressWarnings("rawtypes")
    Class loader() default PersistedEntityLoader.class;
}
