/*
 * JAX-RS resource under test_replication, limited to the server module and to callers with the
 * administration-access permission. It exposes endpoints that drive and inspect replication by
 * hand. They can force a replication run on a non-chain edition, raise the revision column of
 * cached entity tables to the next DBVersion revision, and create test data: a department, a
 * product with a processed menu change document, or a delivery terminal. They can also read a
 * product's current price for a department. Ids arrive as query strings parsed with
 * Guid.parseUUID, and bad or unknown ids produce 409 plain-text responses.
 */
package resto.api.v1.replication;

import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.classic.Session;

import resto.api.RestoModuleId;
import resto.api.RestoPermissions;
import resto.back.Result;
import resto.back.documents.DocumentStatus;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductSizeKey;
import resto.back.store.ProductsService;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.corporation.JurPerson;
import resto.chain.menu.PriceListItem;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.chain.menu.TreeMenuChangeDocumentItem;
import resto.config.CookingPlaceType;
import resto.core.RestoServiceLocator;
import resto.customization.EditionManager;
import resto.db.CachedEntity;
import resto.db.EntitiesDatabaseSynchronizer;
import resto.db.Entity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.RootCachedEntity;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.HibernateConfiguration;
import resto.db.hibernate.HibernateSession;
import resto.db.loaders.TimestampedEntityLoader;
import resto.delivery.terminal.DeliveryPluginProtocol;
import resto.delivery.terminal.DeliveryTerminal;
import resto.delivery.terminal.dao.DeliveryTerminalDao;
import resto.devices.Terminal;
import resto.event.RestoEvent;
import resto.licensing.ModuleId;
import resto.permissions.Permission;
import resto.replication.ServerInstance;
import resto.replication.backoffice.BackRegistrationResult;
import resto.replication.backoffice.ReplicationResultWithException;
import resto.replication.backoffice.ReplicationSlaveServerService;
import resto.utils.log4j.RestoLogger;

/**
 * Test forms of replication API.
 */
@Path("test_replication")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@RestoModuleId(ModuleId.SERVER)
@RestoPermissions(Permission.CAN_ACCESS_ADMINISTRATION)
public final class TestReplicationApiService {
    private static final RestoLogger LOG = RestoLogger.getLogger();

    // HQL format taking the entity's simple name and the new revision. It updates every row of
    // that entity.
    public static final String UPDATE_REVISION_QUERY =
            "UPDATE %s SET revision = %s";
    // The third placeholder is the name of the entity's date property. Only rows dated at or after
    // the bound periodStartDate parameter are changed.
    public static final String UPDATE_REVISION_BY_DATE_QUERY =
            "UPDATE %s SET revision = %s WHERE %s >= :periodStartDate";
    // Native SQL returning the stored DBVersion revision plus one; for example, a stored 41 yields
    // 42.
    public static final String SELECT_REVISION_FROM_DBVERSION_QUERY =
            "SELECT revision + 1 FROM DBVersion";

    @GET
    @Path("initReplication")
    public static Result initReplication() {
        // This check uses the edition rather than ServerInstance. A chain edition is rejected with
        // 409 before any replication work starts.
        if (EditionManager.getInstance().current().isChain()) {
            throw new WebApplicationException(Response
                    .status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity("Method can not be called for Chain.")
                    .build());
        }

        ReplicationSlaveServerService replicationSlaveServerService = new ReplicationSlaveServerService();
        // Runs the replication and reports the result's text. A ReplicationResultWithException is
        // flagged as an error, and any other result type as success.
        BackRegistrationResult backRegistrationResult = replicationSlaveServerService.runForcedReplication();
        boolean error = backRegistrationResult instanceof ReplicationResultWithException;
        return new Result(backRegistrationResult.toString(), error);
    }

    @GET
    @Path("increaseRevision")
    public static Result increaseRevision() {
        try {
            // The whole bulk update runs in a single HibernateSession.exec call. Any
            // RuntimeException, including those wrapped by the update helpers, is logged and
            // returned as an error Result instead of propagating.
            HibernateSession.exec(TestReplicationApiService::increaseRevisionForEntities);
            return new Result("REVISION INCREASED SUCCESSFULLY", false);
        } catch (RuntimeException e) {
            LOG.error.stacktrace(e);
            return new Result(e.toString(), true);
        }
    }

    /**
     * Creates a test department with the given id.
     * @param depId uuid of the new department
     */
    @GET
    @Path("createDepartment")
    public static Result createDepartment(@QueryParam("departmentId") String depId) {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);

        Guid departmentId = Guid.parseUUID(depId);
        // A null id from parseUUID is rejected with 409 before anything is read or written.
        if (departmentId == null) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Department id %s is not valid", depId))
                    .build());
        }
        // The department is attached to the first JurPerson that getAll returns. If none exists,
        // Iterables.get throws IndexOutOfBoundsException.
        JurPerson jurPerson = Iterables.get(entityManager.getAll(JurPerson.class), 0);
        // The department is constructed and saved inside one transaction under a fixed test name.
        entityManager.runTransacted(() -> new Department(departmentId, "Test RMS department", jurPerson, false).save());
        return new Result(String.format("Department with id %s was created successfully", depId), false);
    }

    /**
     * Creates a processed tree menu change document with one new product for all departments
     * and flushes the entities to the database.
     * @param price price of the created product
     * @return id of created product
     */
    @GET
    @Path("createProductWithTreeMenuChangeDocument")
    public static Result createProductWithTreeMenuChangeDocument(@QueryParam("price") BigDecimal price) {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        // The product, document and item are created in one transaction. Its return value, the
        // product id, becomes the response text.
        Guid productId = entityManager.callTransacted(() -> {
            // Fresh Guids are used for the measure unit and the cooking place type, so each call
            // creates new ones alongside the product.
            Product product = Product.createDish("test product", new MeasureUnit(Guid.next(), "unit"),
                    "1", BigDecimal.ZERO,
                    new CookingPlaceType(Guid.next(), "Cooking place type", 1000));
            final TreeMenuChangeDocument document = new TreeMenuChangeDocument("1", new Date());
            document.setStatus(DocumentStatus.PROCESSED);
            // Every stored Department becomes a target of the single item, so the new price is set
            // for all departments at once.
            Set<DepartmentEntity> departments = new HashSet<>(entityManager.getAll(Department.class));
            TreeMenuChangeDocumentItem item = new TreeMenuChangeDocumentItem(
                    document,
                    0,
                    departments,
                    product,
                    null);
            item.setNewPrice(price);
            item.setIncluding(true);
            document.addItem(item);
            document.save();
            return product.getId();
        });
        EntitiesDatabaseSynchronizer sync = RestoServiceLocator.get(EntitiesDatabaseSynchronizer.class);
        sync.flushNow();
        return new Result(productId.toString(), false);
    }

    /**
     * Creation delivery terminal with department id.
     * @param depId id of department
     */
    @GET
    @Path("createDeliveryTerminal")
    public static Result createDeliveryTerminal(@QueryParam("departmentId") String depId) {
        DeliveryTerminalDao deliveryTerminalDao = RestoServiceLocator.get(DeliveryTerminalDao.class);
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        Guid departmentId = Guid.parseUUID(depId);
        if (departmentId == null) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Not valid GUID as department id %s", depId)).build());
        }

        // A malformed id and a well-formed id with no stored Department both produce 409, each
        // with its own message.
        Department department = entityManager.get(Department.class, departmentId);
        if (department == null) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Department with id %s is not found", departmentId)).build());
        }

        // createTerminal commits the underlying Terminal in its own transaction first, before the
        // delivery terminal is built around it.
        final DeliveryTerminal deliveryTerminal = DeliveryTerminal.createDeliveryTerminalWithDefaultSettings(
                createTerminal(entityManager),
                departmentId,
                true,
                false,
                "RMS: delivery terminal",
                "",
                null,
                "2.4",
                DeliveryPluginProtocol.MULTIPLE_CASH_REGISTERS.getVersion(),
                null);
        // The revision is read from DBVersion in the same Hibernate session that saves the
        // terminal. For example, a stored revision of 41 gives the terminal revision 42.
        HibernateSession.exec(() -> {
            deliveryTerminal.setRevision(getNextRevisionFromDbVersion(HibernateSession.get()));
            deliveryTerminalDao.saveOrUpdate(deliveryTerminal);
        });
        return new Result(String.format("Delivery terminal with id [%s] was created successfully", deliveryTerminal
                .getId()), false);
    }

    @GET
    @Path("getPriceByProductDepartment")
    public static Result getPriceByProductDepartment(@QueryParam("departmentId") String depId,
                                                     @QueryParam("productId") String prodId) {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        DepartmentEntity department;
        // Without a department id, a non-chain server falls back to its own RMS department. A
        // chain has no such default and answers 409.
        if (Strings.isNullOrEmpty(depId)) {
            if (ServerInstance.isChain()) {
                throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                        .type("text/plain; charset=UTF-8")
                        .entity("Department ID should be set when calling this method at Chain").build());
            } else
                department = ServerInstance.getCurrent().getRmsDepartment();
        } else {
            Guid departmentId = Guid.parseUUID(depId);
            if (departmentId == null) {
                throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                        .type("text/plain; charset=UTF-8")
                        .entity(String.format("Not valid GUID as department id %s", depId)).build());
            }

            // An explicit id must both parse and match a stored Department.
            department = entityManager.get(Department.class, departmentId);
            if (department == null) {
                throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                        .type("text/plain; charset=UTF-8")
                        .entity(String.format("Department with id %s does not exist", departmentId)).build());
            }
        }

        // The product id is required in every mode, and it goes through the same parse-then-exists
        // checks as the department.
        Guid productId = Guid.parseUUID(prodId);
        if (productId == null) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Not valid GUID as product id %s", prodId)).build());
        }

        Product product =  entityManager.get(Product.class, productId);
        if (product == null) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Product with id %s does not exist", productId)).build());
        }

        // Looks up price list items in effect now for just this department and product. The result
        // is keyed first by product size, then by department.
        Map<ProductSizeKey, Map<DepartmentEntity, PriceListItem>> priceListItems = ProductsService.getPriceListItemsForProducts(
                new Date(),
                Collections.singleton(department),
                Collections.singleton(product),
                null
        );
        // The text NULL with a success flag means "no price" rather than an error. It covers both
        // a missing size entry and a missing department entry.
        Result resultNull = new Result("NULL", false);
        // Only the entry keyed by ProductSizeKey.of(product, null) is read, so prices for specific
        // sizes are never returned.
        Map<DepartmentEntity, PriceListItem> priceListItemsByDept = priceListItems.get(ProductSizeKey.of(product, null));
        if (priceListItemsByDept == null)
            return resultNull;
        // The inner map is searched with the same department instance that was passed to the
        // lookup.
        PriceListItem priceListItem = priceListItemsByDept.get(department);
        return priceListItem == null ? resultNull : new Result(priceListItem.getPrice().toString(), false);
    }

    private static Terminal createTerminal(EntityManager entityManager) {
        // Builds a Terminal with a fresh Guid and fixed test values inside a transaction, and
        // returns it to the caller.
        return entityManager.callTransacted(() -> new Terminal(Guid.next(), "test", "test", true, false, "test"));
    }

    // The next revision is fetched once and the same value is written to every qualifying table,
    // so all updated rows share one revision.
    private static void increaseRevisionForEntities() {
        HibernateConfiguration configuration = RestoServiceLocator.get(HibernateConfiguration.class);
        @SuppressWarnings("unchecked")
        List<Class<? extends Entity>> persistedClasses = configuration.getPersistedClasses();
        Session hs = HibernateSession.get();
        // Getting next revision
        Integer revision = getNextRevisionFromDbVersion(hs);

        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Date periodStartDate = em.getPeriodStartDate();


        for (Class<? extends Entity> persistedClass : persistedClasses) {
            final javax.persistence.Entity entityAnnotation = persistedClass.getAnnotation(javax.persistence.Entity.class);
            // Only classes that carry the JPA @Entity annotation and implement CachedEntity are
            // touched; every other persisted class is skipped.
            if (entityAnnotation != null && CachedEntity.class.isAssignableFrom(persistedClass)) {
                RootCachedEntity rootAnnotation = persistedClass.getAnnotation(RootCachedEntity.class);
                // RestoEvent subclasses are checked before the root annotation, so they are always
                // limited by their DATE property. For example, events dated before periodStartDate
                // keep their old revision.
                if (RestoEvent.class.isAssignableFrom(persistedClass)) {
                    updateEntitiesWithDateProperty(
                            hs,
                            revision,
                            periodStartDate,
                            persistedClass,
                            UPDATE_REVISION_BY_DATE_QUERY,
                            RestoEvent.DATE.getName());
                    continue;
                }
                // A root-annotated class with a TimestampedEntityLoader is limited by that
                // loader's date property. Classes without the annotation get every row updated.
                if (rootAnnotation != null) {
                    Class<? extends TimestampedEntityLoader<?>> loader = rootAnnotation.loader();
                    if (TimestampedEntityLoader.class.isAssignableFrom(loader)) {
                        updateEntitiesWithTimestampedClassLoader(hs, revision, periodStartDate, persistedClass, loader);
                        continue;
                    }
                    updateGeneralEntity(hs, revision, persistedClass, UPDATE_REVISION_QUERY);
                } else {
                    updateGeneralEntity(hs, revision, persistedClass, UPDATE_REVISION_QUERY);
                }
            }
        }
    }

    private static Integer getNextRevisionFromDbVersion(Session hs) {
        // The single scalar from the native query is cast to Integer. Hibernate's uniqueResult
        // throws if DBVersion yields more than one row.
        return (Integer) hs.createSQLQuery(SELECT_REVISION_FROM_DBVERSION_QUERY).uniqueResult();
    }

    private static <T extends TimestampedEntityLoader<?>> void updateEntitiesWithTimestampedClassLoader(Session hs,
            Integer revision,
            Date periodStartDate,
            Class<? extends Entity> persistedClass,
            Class<T> loader) {
        ComparableProperty<?> dateProperty;
        try
        {
            // The private dateProperty field of TimestampedEntityLoader is read by reflection from
            // a newly created loader. This means the loader class needs an accessible no-argument
            // constructor.
            Field datePropertyField = TimestampedEntityLoader.class.getDeclaredField("dateProperty");
            datePropertyField.setAccessible(true);
            TimestampedEntityLoader<?> loaderPrototype = loader.newInstance();
            dateProperty = (ComparableProperty<?>) datePropertyField.get(loaderPrototype);
        } catch (Exception e) {
            // Any reflection failure is wrapped in a RuntimeException, which ends the whole update
            // and is reported by increaseRevision as an error.
            throw new RuntimeException(e);
        }
        updateEntitiesWithDateProperty(
                hs,
                revision,
                periodStartDate,
                persistedClass,
                UPDATE_REVISION_BY_DATE_QUERY,
                dateProperty.getName());
    }

    private static void updateEntitiesWithDateProperty(Session hs,
            Integer revision,
            Date periodStartDate,
            Class<? extends Entity> persistedClass,
            String queryFormatWithDate,
            String datePropertyName) {
        // Example: for class Foo, revision 42 and date property date, the query becomes UPDATE Foo
        // SET revision = 42 WHERE date >= :periodStartDate.
        String query = String.format(queryFormatWithDate,
                persistedClass.getSimpleName(),
                revision,
                datePropertyName);
        LOG.info(query);
        try {
            hs.createQuery(query)
                    .setParameter("periodStartDate", periodStartDate)
                    .executeUpdate();
        } catch (Exception e) {
            LOG.error.format("UNABLE TO UPDATE CLASS %s", persistedClass.getSimpleName());
            throw new RuntimeException(e);
        }
    }

    private static void updateGeneralEntity(Session hs,
            Integer revision,
            Class<? extends Entity> persistedClass,
            String queryFormat) {
        // Example: class Foo and revision 42 give UPDATE Foo SET revision = 42, which touches
        // every row of that entity.
        String query = String.format(queryFormat, persistedClass.getSimpleName(), revision);
        LOG.info(query);
        try {
            // createQuery takes HQL, so the simple class name must match the mapped entity name
            // for the update to run.
            hs.createQuery(query).executeUpdate();
        } catch (Exception e) {
            LOG.error.format("UNABLE TO UPDATE CLASS %s", persistedClass.getSimpleName());
            throw new RuntimeException(e);
        }
    }
}
