/*
 * Scans the resto packages on the class path for every class assignable to CachedEntity and loads
 * each one. It keeps the list, so later calls return the same unmodifiable list without scanning
 * again.
 */
package resto.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

import resto.RestoException;

/**
 * The classes of cached entities of the resto packages, found on the class path once.
 */
public class ClassPathEntityClassesResolver {

    private volatile List<Class<?>> entityClasses;

    public Collection<Class<?>> getEntityClasses() {
        if (entityClasses == null) {
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
                @Override
                protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                    // Accepting every definition lets abstract classes, such as CachedEntity
                    // itself, pass; the scanner's default test would drop them.
                    return true;
                }
            };
            // With the default filters turned off, this filter alone decides which classes are
            // found.
            scanner.addIncludeFilter(new AssignableTypeFilter(CachedEntity.class));
            List<Class<?>> classes = new ArrayList<>();
            try {
                for (BeanDefinition definition : scanner.findCandidateComponents("resto")) {
                    // Class.forName loads and initializes each class; a class name that can't be
                    // loaded fails the whole scan.
                    classes.add(Class.forName(definition.getBeanClassName()));
                }
            } catch (ClassNotFoundException e) {
                throw RestoException.rethrow(e);
            }
            entityClasses = Collections.unmodifiableList(classes);
        }
        return entityClasses;
    }
}
