/*
 * Scans the resto packages once, on first use, for classes that carry RootCachedEntity directly
 * and are their own family root, and builds one loader for each. That loader is either the class
 * the annotation names or a plain PersistedEntityLoader for the root class. A lookup maps any
 * entity class to its root through getRootClass, then the root to its loader.
 */
package resto.db.loaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import resto.RestoException;
import resto.db.CachedEntity;
import resto.db.RootCachedEntity;

/**
 * The loaders of the cached entity families: one for each class of the resto packages annotated
 * {@link RootCachedEntity}.
 */
public final class AllEntityLoaders {

    /**
     * Maps each root class to its loader in scan order; it stays null until the first lookup and
     * is never replaced after. It is volatile so the double-checked locking below is sound.
     */
    private static volatile Map<Class<?>, PersistedEntityLoader<?>> loaders;

    private AllEntityLoaders() {
    }

    /**
     * The root class of the entity class's family: its topmost class annotated {@link RootCachedEntity}; null when none
     * is (an interface, a class no family holds).
     */
    @Nullable
    public static Class<? extends CachedEntity> getRootClass(@NotNull Class<? extends CachedEntity> cls) {
        // Walks from the class up through its superclasses and overwrites root at each annotated
        // one, so the topmost wins: if A and B extends A are annotated and C extends B, then C
        // gives A.
        Class<? extends CachedEntity> root = null;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(RootCachedEntity.class)) {
                root = c.asSubclass(CachedEntity.class);
            }
        }
        return root;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public static <T extends CachedEntity> CachedEntityLoader<T> getEntityLoader(@NotNull Class<? extends T> cls) {
        Class<?> root = getRootClass(cls);
        // A class with no root and a root with no loader end in the same exception.
        PersistedEntityLoader<?> loader = root == null ? null : getLoaders().get(root);
        if (loader == null) {
            throw RestoException.format("No loader for %s", cls.getName());
        }
        return (CachedEntityLoader<T>) loader;
    }

    @NotNull
    public static List<PersistedEntityLoader<?>> getPersistedEntityLoaders() {
        // Returns a copy, so callers cannot change the shared map through the list.
        return Collections.unmodifiableList(new ArrayList<>(getLoaders().values()));
    }

    private static Map<Class<?>, PersistedEntityLoader<?>> getLoaders() {
        // The unlocked volatile read skips the lock once loading is done, and the second check
        // inside the lock stops two threads from both scanning.
        if (loaders == null) {
            synchronized (AllEntityLoaders.class) {
                if (loaders == null) {
                    loaders = findLoaders();
                }
            }
        }
        return loaders;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map<Class<?>, PersistedEntityLoader<?>> findLoaders() {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(org.springframework.beans.factory.annotation.AnnotatedBeanDefinition definition) {
                return true;
            }
        };
        // false: only a direct RootCachedEntity annotation counts, not one carried through another
        // annotation.
        scanner.addIncludeFilter(new AnnotationTypeFilter(RootCachedEntity.class, false));
        Map<Class<?>, PersistedEntityLoader<?>> result = new LinkedHashMap<>();
        try {
            for (BeanDefinition definition : scanner.findCandidateComponents("resto")) {
                Class<? extends CachedEntity> cls = Class.forName(definition.getBeanClassName()).asSubclass(CachedEntity.class);
                // Annotated subclasses of an annotated root are skipped, so each family gets one
                // loader, keyed by its topmost class.
                if (getRootClass(cls) != cls) {
                    continue;
                }
                Class<?> loaderClass = cls.getAnnotation(RootCachedEntity.class).loader();
                // A custom loader class needs a no-argument constructor; a missing or failing one
                // surfaces as the reflective exception rethrown below.
                result.put(cls, loaderClass == PersistedEntityLoader.class
                        ? new PersistedEntityLoader(cls)
                        : (PersistedEntityLoader<?>) loaderClass.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw RestoException.rethrow(e);
        }
        return result;
    }
}
