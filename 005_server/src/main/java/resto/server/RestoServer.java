package resto.server;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.core.RestoCoreProperties;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.core.threadpool.BackgroundTaskTracker;
import resto.db.AsyncEntityManagerUtil;
import resto.db.EntityManager;
import resto.db.EntityManagerImpl;
import resto.db.hibernate.HibernateConfiguration;
import resto.db.revisions.RevisionDao;
import resto.db.revisions.RevisionManager;
import resto.db.upgrade.UpgradeManager;
import resto.localization.DbLocaleAccessor;
import resto.localization.RestoMessageSourceAccessor;

/**
 * The start of the server.
 */
public final class RestoServer {

    private RestoServer() {
    }

    /**
     * Fills the service locator with the services of the server.
     */
    public static void registerServices(@NotNull RestoProperties properties) {
        RestoServiceLocator.register(RestoProperties.class, properties);
        RestoServiceLocator.register(RestoCoreProperties.class, properties);
        RestoServiceLocator.register(HibernateConfiguration.class, new HibernateConfiguration(properties));
        RevisionDao revisionDao = new RevisionDao();
        RestoServiceLocator.register(RevisionDao.class, revisionDao);
        RestoServiceLocator.register(RevisionManager.class, new RevisionManager(revisionDao));
        RestoServiceLocator.register(UpgradeManager.class, new UpgradeManager());
        EntityManager entityManager = new EntityManagerImpl(new AsyncEntityManagerUtil());
        RestoServiceLocator.register(EntityManager.class, entityManager);
        RestoServiceLocator.register(RestoExecutor.class, new RestoExecutor(entityManager));
        DbLocaleAccessor localeAccessor = new DbLocaleAccessor(Locale.forLanguageTag(properties.getLocale()));
        RestoServiceLocator.register(DbLocaleAccessor.class, localeAccessor);
        RestoServiceLocator.register(RestoMessageSourceAccessor.class, new RestoMessageSourceAccessor(localeAccessor));
        RestoServiceLocator.register(BackgroundTaskTracker.class, new BackgroundTaskTracker());
    }
}
