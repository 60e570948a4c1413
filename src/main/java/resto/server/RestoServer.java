/*
 * Starts the server in one of two modes chosen by the settings. main turns "--key=value" arguments
 * into system properties before the settings are built, then blocks on the Jetty server that start
 * returns. In the working mode the services are registered first, the runtime manager is built
 * from the registered entity manager, Jetty starts, and only then does the runtime start up, after
 * which push notifications and the EGAIS exchange begin. The shrink mode uses its own entity and
 * runtime managers and starts neither push nor EGAIS. Both modes tie stopping Jetty and closing
 * Hibernate to the runtime manager's shutdown listeners.
 */
package resto.server;

import java.util.Locale;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;
import org.jetbrains.annotations.NotNull;

import resto.DbShrinkRuntimeManager;
import resto.RestoEnvironment;
import resto.RestoProperties;
import resto.RuntimeManagerImpl;
import resto.api.RestoApiApplication;
import resto.back.accounting.dao.DbTransactionsDao;
import resto.back.accounting.dao.LoadedTransactions;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.documents.DocumentsDao;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.employees.PaymentTable;
import resto.back.employees.dao.AllAttendanceEntries;
import resto.back.employees.dao.AllScheduleItems;
import resto.back.employees.dao.LoadedUsers;
import resto.back.employees.dao.UsersDao;
import resto.back.sales.dao.LoadedCloseSessionEvents;
import resto.back.store.dao.LoadedAccountsStoresDao;
import resto.back.store.dao.LoadedProductsDao;
import resto.back.store.dao.LoadedStoreEvents;
import resto.back.store.pricelist.SupplierPriceListTable;
import resto.chain.monitoring.dao.SyncroEntityDao;
import resto.core.RestoCoreProperties;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.core.threadpool.BackgroundTaskTracker;
import resto.db.AsyncEntityManagerUtil;
import resto.db.DbShrinkEntityManager;
import resto.db.ClassPathEntityClassesResolver;
import resto.db.EntitiesDatabaseSynchronizer;
import resto.db.EntityManager;
import resto.db.EntityManagerImpl;
import resto.db.hibernate.HibernateConfiguration;
import resto.db.hibernate.QueryRewriter;
import resto.db.lock.DbLockManager;
import resto.db.metadata.ClassResolver;
import resto.db.revisions.RevisionDao;
import resto.db.revisions.RevisionManager;
import resto.db.upgrade.UpgradeManager;
import resto.delivery.terminal.dao.DeliveryTerminalDao;
import resto.event.EventsMetadata;
import resto.event.dao.EventsDao;
import resto.external.egais.dao.LoadedEgaisBalanceDocumentsDao;
import resto.external.egais.dao.LoadedEgaisIncomingDocumentsDao;
import resto.external.egais.dao.LoadedEgaisInternalDocumentsDao;
import resto.external.egais.dao.LoadedEgaisOutgoingDocumentsDao;
import resto.external.egais.transfer.EgaisExchange;
import resto.front.setup.dao.LoadedQuickLabelsDao;
import resto.front.waiterteam.WaiterTeamDao;
import resto.localization.DbLocaleAccessor;
import resto.localization.RestoMessageSourceAccessor;
import resto.monitoring.activity.ActivityManager;
import resto.push.PushNotificationManager;
import resto.push.configuration.PushSubscriberConfigurationDao;
import resto.replication.ServerChangeSetHolder;
import resto.utils.log4j.LoggerSetupHelper;
import resto.utils.log4j.RestoLogSummaryCollector;
import resto.utils.log4j.RestoLogger;
import resto.validate.ValidationProvider;

/**
 * The start of the server: reads the settings (resto.properties, then system properties and environment variables,
 * then "--key=value" arguments), fills the service locator, serves the REST API at
 * http://localhost:&lt;port&gt;/resto/api/* and starts the runtime.
 */
public final class RestoServer {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private RestoServer() {
    }

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            // The key lies between the leading dashes and the first '=', the value after it:
            // "--port=8080" sets "port" to "8080", and "--a=b=c" sets "a" to "b=c".
            int equals = arg.indexOf('=');
            // An argument without the "--" prefix or without any '=' stops the start before any
            // setting is read.
            if (!arg.startsWith("--") || equals < 0) {
                throw new IllegalArgumentException("Arguments are --key=value settings: " + arg);
            }
            System.setProperty(arg.substring(2, equals), arg.substring(equals + 1));
        }
        // join blocks the main thread until Jetty stops, which keeps the process alive; a start
        // whose runtime failed still returns the running server, so the process keeps running then
        // too.
        start(new RestoProperties()).join();
    }

    /**
     * Starts the server: the API answers 503 until the runtime has started; a failed start leaves it so. With a
     * db-shrink-date in the settings the server starts in the database shrink mode instead.
     */
    @NotNull
    public static Server start(@NotNull RestoProperties properties) throws Exception {
        // The shrink check comes first, so in that mode neither the working services nor the push
        // and EGAIS services are created.
        if (properties.getDbShrinkDate() != null) {
            return startDbShrinkMode(properties);
        }
        // Registration must come first: the next lines take the entity manager, Hibernate
        // configuration, push and EGAIS services from the locator.
        registerServices(properties);
        // The cast holds because the one-argument registerServices always registers an
        // EntityManagerImpl.
        RuntimeManagerImpl runtimeManager = new RuntimeManagerImpl(
                (EntityManagerImpl) RestoServiceLocator.get(EntityManager.class), properties);
        RestoServiceLocator.register(RuntimeManager.class, runtimeManager);
        // These services are fetched into locals now, so the shutdown listener below stops and
        // closes these very instances.
        HibernateConfiguration hibernate = RestoServiceLocator.get(HibernateConfiguration.class);
        PushNotificationManager pushNotificationManager = RestoServiceLocator.get(PushNotificationManager.class);
        EgaisExchange egaisExchange = RestoServiceLocator.get(EgaisExchange.class);
        // Jetty starts before the runtime, so requests arriving during startup reach the API
        // instead of a closed port; failing to bind the port throws out of start before the
        // runtime starts.
        Server jetty = serveApi(properties.getPort());
        // Shutdown order: push and EGAIS stop first, then the HTTP server, and Hibernate closes
        // last; a failure to stop Jetty is only logged and does not keep Hibernate from closing.
        runtimeManager.addShutdownListener(() -> {
            pushNotificationManager.stop();
            egaisExchange.stop();
            try {
                jetty.stop();
            } catch (Exception e) {
                LOG.error("Cannot stop the HTTP server", e);
            }
            hibernate.close();
        });
        // The JVM hook runs runtimeManager.shutdown on a thread named "shutdown", so a process
        // exit also goes through the runtime manager's shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread(runtimeManager::shutdown, "shutdown"));
        // Only a RuntimeException is caught: Jetty is still returned and push and EGAIS are not
        // started; an Error propagates out of start.
        try {
            runtimeManager.startupNow(true);
        } catch (RuntimeException e) {
            LOG.error("The server did not start and answers every request with 503", e);
            return jetty;
        }
        // Push notifications start only when the setting enables them, whereas the EGAIS exchange
        // starts after every successful startup.
        if (properties.isPushManagerEnabled()) {
            pushNotificationManager.start();
        }
        egaisExchange.start();
        return jetty;
    }

    /**
     * The database shrink mode: the runtime loads the data, backs the database up, removes what lies before the shrink
     * date and (as the settings say) stops; every API request is refused meanwhile. It runs on this thread, which
     * builds its entity manager.
     */
    @NotNull
    private static Server startDbShrinkMode(@NotNull RestoProperties properties) throws Exception {
        // Startup logging goes into this collector from here on, and the same collector is handed
        // to the runtime manager below.
        RestoLogSummaryCollector logSummaryCollector = new RestoLogSummaryCollector();
        LoggerSetupHelper.enableStartupLogging(logSummaryCollector);
        // A DbShrinkEntityManager takes the place of the EntityManagerImpl of the working mode,
        // and false below disallows database changes for the upgrade manager.
        DbShrinkEntityManager entityManager = new DbShrinkEntityManager(new AsyncEntityManagerUtil());
        registerServices(properties, entityManager, false);
        DbShrinkRuntimeManager runtimeManager = new DbShrinkRuntimeManager(entityManager, properties, logSummaryCollector,
                new DbLockManager());
        RestoServiceLocator.register(RuntimeManager.class, runtimeManager);
        HibernateConfiguration hibernate = RestoServiceLocator.get(HibernateConfiguration.class);
        Server jetty = serveApi(properties.getPort());
        // With no push or EGAIS services in this mode, the listener only stops Jetty and closes
        // Hibernate; no JVM shutdown hook is added here.
        runtimeManager.addShutdownListener(() -> {
            try {
                jetty.stop();
            } catch (Exception e) {
                LOG.error("Cannot stop the HTTP server", e);
            }
            hibernate.close();
        });
        // Any exception from startup propagates out of start, unlike the working mode, which
        // catches RuntimeException and keeps serving.
        runtimeManager.startupNow(false);
        return jetty;
    }

    /**
     * Fills the service locator with the services of the working server.
     */
    public static void registerServices(@NotNull RestoProperties properties) {
        // Always registers an EntityManagerImpl with database changes allowed, which the cast in
        // start relies on.
        registerServices(properties, new EntityManagerImpl(new AsyncEntityManagerUtil()), true);
    }

    /**
     * Fills the service locator; the database is created and upgraded only where changes are allowed.
     */
    private static void registerServices(@NotNull RestoProperties properties, @NotNull EntityManager entityManager,
                                         boolean databaseChangesAllowed) {
        // The same properties object is registered under both types, so RestoCoreProperties
        // lookups get it too.
        RestoServiceLocator.register(RestoProperties.class, properties);
        RestoServiceLocator.register(RestoCoreProperties.class, properties);
        // One QueryRewriter instance is both registered and handed to HibernateConfiguration, so
        // both share it.
        QueryRewriter queryRewriter = new QueryRewriter();
        RestoServiceLocator.register(QueryRewriter.class, queryRewriter);
        RestoServiceLocator.register(HibernateConfiguration.class, new HibernateConfiguration(properties, queryRewriter));
        // RevisionManager is built on the very RevisionDao registered here.
        RevisionDao revisionDao = new RevisionDao();
        RestoServiceLocator.register(RevisionDao.class, revisionDao);
        RestoServiceLocator.register(RevisionManager.class, new RevisionManager(revisionDao));
        // The flag is the only difference this method makes between the modes: true in the working
        // server, false in the shrink mode.
        RestoServiceLocator.register(UpgradeManager.class, new UpgradeManager(databaseChangesAllowed));
        RestoServiceLocator.register(EntityManager.class, entityManager);
        // RestoExecutor is built with the entity manager of the chosen mode, not looked up.
        RestoServiceLocator.register(RestoExecutor.class, new RestoExecutor(entityManager));
        // The locale setting is a language tag such as "en-US"; Locale.forLanguageTag does not
        // throw on an ill-formed tag but keeps only its well-formed leading part.
        DbLocaleAccessor localeAccessor = new DbLocaleAccessor(Locale.forLanguageTag(properties.getLocale()));
        RestoServiceLocator.register(DbLocaleAccessor.class, localeAccessor);
        // The message accessor shares the registered locale accessor.
        RestoServiceLocator.register(RestoMessageSourceAccessor.class, new RestoMessageSourceAccessor(localeAccessor));
        RestoServiceLocator.register(BackgroundTaskTracker.class, new BackgroundTaskTracker());
        RestoServiceLocator.register(ActivityManager.class, new ActivityManager());
        RestoServiceLocator.register(ServerChangeSetHolder.class, new ServerChangeSetHolder());
        RestoServiceLocator.register(SyncroEntityDao.class, new SyncroEntityDao());
        RestoServiceLocator.register(DeliveryTerminalDao.class, new DeliveryTerminalDao());
        RestoServiceLocator.register(EntitiesDatabaseSynchronizer.class, new EntitiesDatabaseSynchronizer());
        RestoServiceLocator.register(RestoEnvironment.class, new RestoEnvironment());
        RestoServiceLocator.register(PushSubscriberConfigurationDao.class, new PushSubscriberConfigurationDao());
        RestoServiceLocator.register(PushNotificationManager.class, new PushNotificationManager());
        RestoServiceLocator.register(ClassPathEntityClassesResolver.class, new ClassPathEntityClassesResolver());
        RestoServiceLocator.register(LoadedProductsDao.class, new LoadedProductsDao());
        RestoServiceLocator.register(LoadedAccountsStoresDao.class, new LoadedAccountsStoresDao());
        RestoServiceLocator.register(LoadedQuickLabelsDao.class, new LoadedQuickLabelsDao());
        RestoServiceLocator.register(DocumentsDao.class, new DocumentsDao());
        RestoServiceLocator.register(DocumentNumberManager.class, new DocumentNumberManager());
        // One LoadedTransactions object is registered under three types, so lookups of any of them
        // share its state; LoadedUsers below is registered the same way under two types.
        LoadedTransactions transactions = new LoadedTransactions();
        RestoServiceLocator.register(LoadedTransactions.class, transactions);
        RestoServiceLocator.register(TransactionsDao.class, transactions);
        RestoServiceLocator.register(DbTransactionsDao.class, transactions);
        RestoServiceLocator.register(LoadedStoreEvents.class, new LoadedStoreEvents());
        RestoServiceLocator.register(SupplierPriceListTable.class, new SupplierPriceListTable());
        RestoServiceLocator.register(ValidationProvider.class, new ValidationProvider());
        LoadedUsers users = new LoadedUsers();
        RestoServiceLocator.register(LoadedUsers.class, users);
        RestoServiceLocator.register(UsersDao.class, users);
        RestoServiceLocator.register(AllAttendanceEntries.class, new AllAttendanceEntries());
        RestoServiceLocator.register(AllScheduleItems.class, new AllScheduleItems());
        RestoServiceLocator.register(PaymentTable.class, new PaymentTable());
        RestoServiceLocator.register(WaiterTeamDao.class, new WaiterTeamDao());
        RestoServiceLocator.register(LoadedCloseSessionEvents.class, new LoadedCloseSessionEvents());
        RestoServiceLocator.register(EventsDao.class, new EventsDao());
        // EventsMetadata.load() runs during registration, so the metadata is loaded before the
        // runtime starts.
        RestoServiceLocator.register(EventsMetadata.class, EventsMetadata.load());
        RestoServiceLocator.register(ClassResolver.class, new ClassResolver());
        RestoServiceLocator.register(LoadedEgaisInternalDocumentsDao.class, new LoadedEgaisInternalDocumentsDao());
        RestoServiceLocator.register(LoadedEgaisIncomingDocumentsDao.class, new LoadedEgaisIncomingDocumentsDao());
        RestoServiceLocator.register(LoadedEgaisOutgoingDocumentsDao.class, new LoadedEgaisOutgoingDocumentsDao());
        RestoServiceLocator.register(LoadedEgaisBalanceDocumentsDao.class, new LoadedEgaisBalanceDocumentsDao());
        RestoServiceLocator.register(EgaisExchange.class, new EgaisExchange());
    }

    @NotNull
    private static Server serveApi(int port) throws Exception {
        // Jetty listens on all interfaces at this port, though the log line names localhost.
        Server jetty = new Server(port);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/resto");
        context.addServlet(new ServletHolder(new ServletContainer(new RestoApiApplication())), "/api/*");
        jetty.setHandler(context);
        jetty.start();
        LOG.info("Serving the REST API at http://localhost:" + port + "/resto/api/");
        return jetty;
    }
}
