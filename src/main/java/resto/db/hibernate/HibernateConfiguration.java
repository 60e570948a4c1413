/*
 * Builds one Hibernate session factory when it is constructed. It scans the resto packages for
 * classes annotated as JPA entities, registers each with the annotation configuration and records
 * it in a list. It then sets PostgreSQL connection settings from the properties and installs the
 * query rewriter as the interceptor for every session. Other code reads the recorded classes and
 * the factory, and close releases the factory.
 */
package resto.db.hibernate;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import resto.RestoException;
import resto.RestoProperties;
import resto.db.Entity;

/**
 * The Hibernate mapping of the server's database: every class of the resto packages annotated
 * {@link javax.persistence.Entity}, over the connection the settings name.
 */
public class HibernateConfiguration {

    private final List<Class<? extends Entity>> persistedClasses = new ArrayList<>();
    private final SessionFactory sessionFactory;

    public HibernateConfiguration(@NotNull RestoProperties properties, @NotNull QueryRewriter queryRewriter) {
        // false turns off Spring's default stereotype filters, so only the JPA entity annotation
        // added below selects classes.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(javax.persistence.Entity.class));
        AnnotationConfiguration configuration = new AnnotationConfiguration();
        for (BeanDefinition definition : scanner.findCandidateComponents("resto")) {
            try {
                // asSubclass throws ClassCastException when an annotated class does not extend the
                // project's Entity, and that aborts construction.
                Class<? extends Entity> cls = Class.forName(definition.getBeanClassName()).asSubclass(Entity.class);
                persistedClasses.add(cls);
                configuration.addAnnotatedClass(cls);
            } catch (ClassNotFoundException e) {
                throw RestoException.rethrow(e);
            }
        }
        Properties hibernate = new Properties();
        hibernate.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");
        hibernate.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
        hibernate.setProperty("hibernate.connection.url", properties.getDbUrl());
        hibernate.setProperty("hibernate.connection.username", properties.getDbUser());
        hibernate.setProperty("hibernate.connection.password", properties.getDbPassword());
        // Pool size 20 caps Hibernate's built-in connection pool, and autocommit false keeps each
        // session's work inside its explicit transaction.
        hibernate.setProperty("hibernate.connection.pool_size", "20");
        hibernate.setProperty("hibernate.connection.autocommit", "false");
        // Bean validation is switched off, so Hibernate runs no JSR-303 checks when entities are
        // saved.
        hibernate.setProperty("javax.persistence.validation.mode", "none");
        configuration.addProperties(hibernate);
        configuration.setInterceptor(queryRewriter);
        sessionFactory = configuration.buildSessionFactory();
    }

    @NotNull
    public List<Class<? extends Entity>> getPersistedClasses() {
        return persistedClasses;
    }

    @NotNull
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void close() {
        sessionFactory.close();
    }
}
