/*
 * Turns the ids and codes that arrive in REST requests into loaded entities, taken from the
 * EntityManager, DAOs and ServerInstance that RestoServiceLocator returns at call time; the class
 * holds no state of its own. Lookups either fail with a readable DisplayableApiException, or carry
 * a specific HTTP status in a WebApplicationException (400 for a malformed id, 409 for a missing
 * product). The order of precedence differs by method: some try the id first, while accounts and
 * stores try the code first. Code lookups require exactly one match, so both "none" and "several"
 * are errors. The collection helpers map each element through the single-id resolver, so one bad
 * element fails the whole call.
 */
package resto.api.v1.helper;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.StringUtils;

import resto.DisplayableException;
import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.back.accounting.Account;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.employees.AttendanceType;
import resto.back.employees.ScheduleType;
import resto.back.employees.dao.UsersDao;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.back.store.dao.LoadedAccountsStoresDao;
import resto.back.store.dao.LoadedProductsDao;
import resto.chain.corporation.DepartmentEntity;
import resto.config.Conception;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.edi.systems.EdiSystem;
import resto.edi.systems.EdiSystemType;
import resto.front.User;
import resto.replication.ServerInstance;
import resto.utils.DateUtils;

public class EntityResolverHelper {
    @NotNull
    public static <T extends CachedEntity> T resolveCachedEntity(@NotNull Class<T> cls,
                                                                 @NotNull String idStr) throws WebApplicationException {
        // A null result from parsing is treated as malformed text. It is answered with a
        // plain-text 400 Bad Request before any entity lookup happens.
        Guid id = Guid.parseUUID(idStr);
        if (id == null) {
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST)
                    .type("text/plain; charset=UTF-8")
                    .entity(String.format("Malformed %s id: '%s'", cls.getSimpleName(), idStr)).build());
        }

        // From here the lookup is the same as for callers that already hold a Guid, including the
        // not-found error.
        return resolveCachedEntity(cls, id);
    }

    @NotNull
    public static <T extends CachedEntity> T resolveCachedEntity(@NotNull Class<T> cls,
                                                                 @NotNull UUID uuid) throws WebApplicationException {
        // Converts the UUID to a Guid and reuses the Guid overload, so a missing entity raises the
        // same DisplayableApiException.
        return resolveCachedEntity(cls, Guid.parseUUID(uuid));
    }

    @NotNull
    public static <T extends CachedEntity> T resolveCachedEntity(@NotNull Class<T> cls, @NotNull Guid id) throws WebApplicationException {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // A null from the EntityManager is the only failure case here. The error text combines the
        // class's simple name and the id, e.g. "Store entity with id '…' not found".
        T entity = em.get(cls, id);
        if (entity == null) {
            throw new DisplayableApiException(String.format("%s entity with id '%s' not found", cls.getSimpleName(), id));
        }

        return entity;
    }

    @Nullable
    public static <T extends CachedEntity> T getEntityById(@NotNull Class<T> cls, @NotNull UUID id) {
        // Unlike resolveCachedEntity, a missing entity is returned as null rather than raised, so
        // callers must check the result.
        return RestoServiceLocator.get(EntityManager.class).get(cls, Guid.fromUUID(id));
    }

    @Nullable
    public static <T extends CachedEntity> List<T> resolveCachedEntitiesToNull(@NotNull Class<T> cls,
                                                                               @NotNull Collection<String> collectionIdStr) {
        // Each string goes through the throwing resolver, so a malformed id ends the stream with a
        // 400 and an unknown id with a DisplayableApiException. No partial list is returned.
        List<T> result = collectionIdStr.stream().map(s -> resolveCachedEntity(cls, s)).collect(Collectors.toList());
        // An empty input collection yields null instead of an empty list. Callers therefore cannot
        // tell "no ids given" from a null argument.
        return result.isEmpty() ? null : result;
    }

    @Nullable
    public static <T extends CachedEntity> List<T> resolveCachedEntities(@NotNull Class<T> cls,
                                                                         @Nullable Collection<String> collectionIdStr) {
        // A null collection gives null, while an empty collection gives an empty list. This
        // differs from resolveCachedEntitiesToNull, which maps empty to null.
        return collectionIdStr == null ? null : collectionIdStr.stream().map(s -> resolveCachedEntity(cls, s)).collect(Collectors.toList());
    }

    @NotNull
    public static Account resolveAccount(@Nullable String accountCode,
                                         @Nullable Account defaultValue) throws RestoException {
        // Account codes are looked up through the accounts/stores DAO, not by scanning the
        // EntityManager.
        LoadedAccountsStoresDao storesDao = RestoServiceLocator.get(LoadedAccountsStoresDao.class);

        Account resolvedAccount;

        // hasText treats null, empty and whitespace-only codes as absent. In those cases the
        // default account is used instead of a code lookup.
        if (StringUtils.hasText(accountCode)) {
            Set<Account> accountsByCode = storesDao.getAccountsByCode(accountCode);
            // A code must identify exactly one account. Two accounts sharing a code is rejected
            // rather than resolved to an arbitrary one.
            if (accountsByCode.size() > 1) {
                throw new DisplayableApiException(String.format("Multiple accounts with code %s found", accountCode));
            }

            if (accountsByCode.isEmpty()) {
                throw new DisplayableApiException(String.format("No account with code %s found", accountCode));
            }

            // Exactly one element remains at this point, so the iterator's first element is that
            // account.
            resolvedAccount = accountsByCode.iterator().next();
        } else if (defaultValue != null) {
            resolvedAccount = defaultValue;
        } else {
            // With no usable code and no default, the caller must supply one or the other; null is
            // never returned.
            throw new DisplayableApiException("Account not specified and no default account applicable");
        }

        return resolvedAccount;
    }

    @Nullable
    public static Conception resolveConception(@Nullable UUID conceptionId,
                                               @Nullable String conceptionCode) throws RestoException {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        Conception conception;
        if (conceptionId != null) {
            // The id takes precedence over the code, even when both are given. An id that matches
            // nothing returns null here rather than raising an error.
            conception = em.get(Conception.class, Guid.fromUUID(conceptionId));
        } else if (StringUtils.hasText(conceptionCode)) {
            // Code matching is a linear scan over every conception the EntityManager holds, using
            // exact, case-sensitive equality with getCode().
            Collection<Conception> conceptionsByCode = em.getAll(Conception.class).stream()
                    .filter(c -> conceptionCode.equals(c.getCode()))
                    .collect(Collectors.toList());

            if (conceptionsByCode.size() > 1) {
                throw new DisplayableApiException(String.format("Multiple conceptions with code %s found", conceptionCode));
            }

            if (conceptionsByCode.isEmpty()) {
                throw new DisplayableApiException(String.format("No conception with code %s found", conceptionCode));
            }

            conception = conceptionsByCode.iterator().next();
        } else {
            // Neither an id nor a non-blank code means "no conception requested", so null is
            // returned.
            conception = null;
        }

        return conception;
    }

    @Nullable
    public static AttendanceType resolveAttendanceType(@Nullable UUID attendanceTypeId,
                                                       @Nullable String attendanceTypeCode) {
        // The null check covers only null. An empty-string code passes it and goes on to the code
        // search below.
        if (attendanceTypeId == null && attendanceTypeCode == null) {
            return null;
        }

        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        if (attendanceTypeId != null) {
            // An explicit id that is not found is an error here, unlike resolveConception, which
            // returns null in that case.
            AttendanceType attendanceType = em.get(AttendanceType.class, Guid.fromUUID(attendanceTypeId));
            if (attendanceType == null) {
                throw new DisplayableApiException(String.format("Cannot find attendance type by id %s", attendanceTypeId));
            }

            return attendanceType;
        } else {
            // Only non-deleted attendance types are searched, matched by exact equality of
            // getNotationLocal() with the given code.
            Collection<AttendanceType> attendanceTypes = em.getAllNotDeletedCopy(AttendanceType.class).stream()
                    .filter(type -> type.getNotationLocal().equals(attendanceTypeCode))
                    .collect(Collectors.toList());

            // The switch enforces uniqueness: zero or several matches raise an error, and the
            // message for several lists the matching types.
            switch (attendanceTypes.size()) {
                case 0:
                    throw new DisplayableApiException(String.format("Attendance type with code %s not found", attendanceTypeCode));
                case 1:
                    return attendanceTypes.iterator().next();
                default:
                    throw new DisplayableApiException(String.format("Too many attendance types with code %s found: %s", attendanceTypeCode, attendanceTypes));
            }
        }
    }

    @NotNull
    public static ScheduleType resolveScheduleType(@Nullable UUID scheduleTypeId,
                                                   @Nullable String scheduleTypeCode) {
        // No early null return exists for missing arguments, so this method either returns a
        // schedule type or throws.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        if (scheduleTypeId != null) {
            ScheduleType scheduleType = em.get(ScheduleType.class, Guid.fromUUID(scheduleTypeId));
            if (scheduleType == null) {
                throw new DisplayableApiException(String.format("Cannot find schedule type by id %s", scheduleTypeId));
            }

            return scheduleType;
        } else {
            // Codes are matched against getNotationLocal() of non-deleted schedule types, the same
            // rule as for attendance types.
            Collection<ScheduleType> scheduleTypes = em.getAllNotDeletedCopy(ScheduleType.class).stream()
                    .filter(scheduleType -> scheduleType.getNotationLocal().equals(scheduleTypeCode))
                    .collect(Collectors.toList());

            switch (scheduleTypes.size()) {
                case 0:
                    throw new DisplayableApiException(String.format("Schedule type with code %s not found", scheduleTypeCode));
                case 1:
                    return scheduleTypes.iterator().next();
                default:
                    throw new DisplayableApiException(String.format("Too many Schedule types with code %s found: %s", scheduleTypeCode, scheduleTypes));
            }
        }
    }

    @NotNull
    public static EdiSystem resolveEdiSystem(@NotNull Guid ediSystemId) {
        // The id is already a Guid, so no parsing step or 400 response applies here.
        EdiSystem ediSystem = RestoServiceLocator.get(EntityManager.class).get(EdiSystem.class, ediSystemId);

        if (ediSystem == null) {
            throw new DisplayableApiException(String.format("Failed to find sender by id: %s", ediSystemId));
        }

        // Only systems of type EXTERNAL_EDI_SYSTEM are accepted. The messages call the system a
        // "sender", which reflects how callers use it.
        if (ediSystem.getSystemType() != EdiSystemType.EXTERNAL_EDI_SYSTEM) {
            throw new DisplayableApiException(String.format("Sender is not external: %s", ediSystemId));
        }

        return ediSystem;
    }

    @NotNull
    public static Product resolveProduct(@Nullable UUID productId,
                                         @Nullable String productArticle,
                                         boolean supplier) {

        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        LoadedProductsDao productsDao = RestoServiceLocator.get(LoadedProductsDao.class);

        Product product = null;
        if (productId != null) {
            // The id is tried first. If it is absent or matches nothing, the article lookup below
            // still gets a chance.
            product = em.get(Product.class, Guid.parseUUID(productId));
        }
        // The article fallback runs only when no product was found yet and the article is
        // non-blank. The supplier flag is passed to the DAO unchanged.
        if (product == null && StringUtils.hasText(productArticle)) {
            try {
                product = productsDao.getProductByArticleNum(productArticle, supplier);
            } catch (RestoException e) {
                // Checked RestoException from the DAO is rewrapped as DisplayableException,
                // keeping its message and cause.
                throw new DisplayableException(e.getMessage(), e);
            }
        }

        if (product == null) {
            // When both lookups fail, the caller gets a 409 Conflict rather than a
            // DisplayableApiException.
            throw exceptionProductNotFound(productArticle, productId);
        }

        return product;
    }

    /**
     * Only builds the exception; the caller throws it. The text includes both keys, either of
     * which may print as null.
     */
    private static WebApplicationException exceptionProductNotFound(@Nullable String productArticle, @Nullable UUID productId) {
        return new WebApplicationException(Response.status(Response.Status.CONFLICT)
                .type("text/plain; charset=UTF-8")
                .entity(String.format("Product is not found neither by id=%s nor by article=%s", productId, productArticle)).build());
    }

    @Nullable
    public static Container resolveProductContainer(@NotNull Product product,
                                                    @Nullable UUID containerId,
                                                    @Nullable String containerCode) throws WebApplicationException {
        // With neither id nor code, no container was requested and null is returned. Otherwise a
        // container must be found.
        if (containerId != null || containerCode != null) {
            Container container = null;
            if (containerId != null) {
                // Containers are looked up on the given product only, so a container id that
                // belongs to another product is not found.
                container = product.getContainerById(Guid.fromUUID(containerId));
            }
            if (container == null && containerCode != null) {
                // The code is tried only after the id fails or is absent. It is matched with
                // getContainerByNum.
                container = product.getContainerByNum(containerCode);
            }
            if (container == null) {
                // The message lists the product's containers so the client can see the valid
                // choices.
                throw new DisplayableApiException(String.format("Product container is not found neither by id=%s nor by code=%s. Valid containers of '%s' are: %s",
                        containerId, containerCode, product.getName(), product.getContainers()));
            }
            return container;
        }

        return null;
    }

    @Nullable
    public static Store resolveStoreNullable(@Nullable UUID storeId,
                                             @Nullable String storeCode) {
        // Returns null only when there is no id and the code is blank. If either is given,
        // resolveStore must succeed or throw.
        if (storeId == null && !StringUtils.hasText(storeCode)) {
            return null;
        }

        return resolveStore(storeId, storeCode);
    }

    @NotNull
    public static Store resolveStore(@Nullable UUID storeId,
                                     @Nullable String storeCode) throws DisplayableApiException {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        LoadedAccountsStoresDao storesDao = RestoServiceLocator.get(LoadedAccountsStoresDao.class);

        Store store;

        // The code takes precedence over the id: when both are present, the id is ignored.
        if (StringUtils.hasText(storeCode)) {
            Set<Store> storesByCode = storesDao.getStoresByCode(storeCode);
            if (storesByCode.size() > 1) {
                throw new DisplayableApiException(String.format("Multiple stores with code %s found", storeCode));
            }

            if (storesByCode.isEmpty()) {
                throw new DisplayableApiException(String.format("No store with code %s found", storeCode));
            }

            store = storesByCode.iterator().next();
        } else if (storeId != null) {
            // The id is converted with Guid.parseUUID and then loaded directly from the
            // EntityManager.
            store = em.get(Store.class, Guid.parseUUID(storeId));
            if (store == null) {
                throw new DisplayableApiException(String.format("No store with id %s found", storeId));
            }

            // On a non-chain server, a store found by id must belong to this server's RMS
            // department. For example, if the store's department id differs from the current
            // department id, the request is rejected. This check sits only in the id branch.
            if (!ServerInstance.isChain()) {
                Guid currentRMSDepartmentId = ServerInstance.getCurrent().getRmsDepartment().getId();
                Guid storeDepartmentId = store.getDepartment().getId();
                if (!Objects.equals(currentRMSDepartmentId, storeDepartmentId)) {
                    throw new DisplayableApiException(String.format("Store %s(%s) belongs to department %s(%s). Current RMS server department is %s",
                            store.getName(), store.getId(),
                            store.getDepartment().getName(), store.getDepartment().getId(),
                            ServerInstance.getCurrent().getRmsDepartment()));
                }
            }
        } else {
            // This is reached when the code is blank and the id is null.
            throw new DisplayableApiException("No store id or code listed or store id is malformed");
        }

        return store;
    }

    @Nullable
    public static User resolveCounteragentUser(@Nullable UUID counteragentId,
                                               @Nullable String counteragentCode,
                                               @Nullable Store defaultStore) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        User counteragent;

        if (counteragentId != null) {
            // The id wins over the code. A missing user by id or code is not an error and gives
            // null.
            counteragent = em.get(User.class, Guid.fromUUID(counteragentId));
        } else if (StringUtils.hasText(counteragentCode)) {
            counteragent = RestoServiceLocator.get(UsersDao.class).getUserByCode(counteragentCode);
        } else {
            counteragent = null;
        }

        // A counteragent representing a store means an internal transfer between departments
        if (counteragent != null && counteragent.isRepresentsStore()) {
            // Finds the non-deleted stores whose representative supplier is this user. Exactly one
            // is required, so the transfer target is unambiguous.
            Collection<Store> storesByRepresentativeUser = em.getAllNotDeletedCopy(Store.class).stream()
                    .filter(s -> counteragent.equals(s.getRepresentativeSupplier()))
                    .collect(Collectors.toList());

            if (storesByRepresentativeUser.size() > 1) {
                // These two cases raise RestoException.format rather than DisplayableApiException,
                // unlike the request-validation errors below.
                throw RestoException.format("User represents multiple stores: %s, %s", counteragent, storesByRepresentativeUser);
            }

            if (storesByRepresentativeUser.isEmpty()) {
                throw RestoException.format("User represents store, but no linked store found: %s", counteragent);
            }

            // An internal transfer needs a source store. It must be given and must be marked as
            // used for internal transfers.
            if (defaultStore == null) {
                throw new DisplayableApiException(String.format("Document must define defaultStore for internal transfer to %s", counteragent));
            }
            if (!defaultStore.isUsedForInternalTransfers()) {
                throw new DisplayableApiException(String.format("defaultStore is not used for internal transfer to %s", counteragent));
            }

            Store targetStore = storesByRepresentativeUser.iterator().next();
            DepartmentEntity targetDepartment = targetStore.getDepartment();

            DepartmentEntity sourceDepartment = defaultStore.getDepartment();
            // The source and target departments must differ. A transfer from a department to one
            // of its own stores is rejected.
            if (sourceDepartment.equals(targetDepartment)) {
                throw new DisplayableApiException(String.format(
                        "Target store %s represented by %s must not relate to source department %s",
                        targetStore, counteragent, sourceDepartment));
            }
        }

        // The user is returned, not the target store. The store checks above only validate the
        // request.
        return counteragent;
    }

    @Nullable
    public static Set<DepartmentEntity> resolveDepartmentSetByCodes(@Nullable Set<String> codes) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // A null set of codes returns null without reading any departments.
        if (codes != null) {
            Set<DepartmentEntity> departments = Sets.newHashSet();
            Collection<DepartmentEntity> allDepartments = em.getAllNotDeletedCopy(DepartmentEntity.class);
            for (DepartmentEntity department : allDepartments) {
                // Codes are compared with getDepartmentId(). Unknown codes are skipped silently,
                // so codes {"A","X"} where only A exists give just department A.
                if (codes.contains(department.getDepartmentId())) {
                    departments.add(department);
                }
            }

            // When no code matched anything, the result is null instead of an empty set.
            return departments.isEmpty() ? null : departments;
        } else {
            return null;
        }
    }

    @Nullable
    public static DepartmentEntity resolveDepartmentByCode(@Nullable String code) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // A null code means "not specified" and returns null. Any non-null code must match exactly
        // one department.
        if (code != null) {
            Set<DepartmentEntity> departments = Sets.newHashSet();
            Collection<DepartmentEntity> allDepartments = em.getAllNotDeletedCopy(DepartmentEntity.class);
            for (DepartmentEntity department : allDepartments) {
                if (Objects.equals(code, department.getDepartmentId())) {
                    departments.add(department);
                }
            }

            // Zero matches and several matches both raise the same error, which lists whatever
            // departments matched.
            if (departments.size() == 1) {
                return departments.iterator().next();
            } else {
                throw new DisplayableApiException(String.format("No unique department with code %s found: %s", code, departments));
            }
        } else {
            return null;
        }
    }

    @NotNull
    public static Set<DepartmentEntity> resolveDepartmentSetByIds(@NotNull Collection<UUID> departmentIds) {
        // Each id must resolve, or resolveCachedEntity throws. Repeated ids or equal entities
        // collapse in the resulting set.
        return departmentIds.stream()
                .map(id -> resolveCachedEntity(DepartmentEntity.class, id))
                .collect(Collectors.toSet());
    }

    @Nullable
    public static <TDoc extends AbstractDocument<?>> TDoc resolveSingleDocumentByNumber(@NotNull DocumentType documentType,
                                                                                        @Nullable String documentNumber,
                                                                                        @Nullable Date dateIncoming,
                                                                                        @NotNull DepartmentEntity department) {
        // Both a non-blank number and a date are required. Without them the method throws instead
        // of returning null, even though the parameters are marked nullable.
        if (StringUtils.hasText(documentNumber) && dateIncoming != null) {
            DocumentsDao documentsDao = RestoServiceLocator.get(DocumentsDao.class);

            Collection<AbstractDocument> documentsByNumber = documentsDao.getDocumentByNumber(documentType, documentNumber);

            // Documents of that type and number are narrowed to those whose single department
            // equals the given one and whose incoming date falls on the same calendar day.
            Collection<AbstractDocument> existingDocuments = documentsByNumber.stream()
                    .filter(d -> Objects.equals(department, d.getSingleDepartment())
                            && compareDatesWithoutTime(dateIncoming, d.getDateIncoming()))
                    .collect(Collectors.toList());

            // Several matches are an error. The message reports the first match's type and the
            // total count.
            if (existingDocuments.size() > 1) {
                throw new DisplayableApiException(String.format("Multiple documents found with given type %s, " +
                                "number %s and date %s: %d",
                        existingDocuments.iterator().next().getType(), documentNumber,
                        DateUtils.DATE_FORMAT.format(dateIncoming), existingDocuments.size()));
            }

            // With one match it is cast to the caller's TDoc without a runtime check. With no
            // match it returns null, meaning no such document exists yet.
            return existingDocuments.size() == 1 ? (TDoc) existingDocuments.iterator().next() : null;
        } else {
            throw new DisplayableApiException(String.format("Cannot find document of type %s by number '%s' and date '%tF'",
                    documentType, documentNumber, dateIncoming));
        }
    }

    @NotNull
    public static <TDoc extends AbstractDocument<?>> TDoc resolveDocumentById(Class<TDoc> clazz, @NotNull UUID id) {
        DocumentsDao documentsDao = RestoServiceLocator.get(DocumentsDao.class);

        // A null from the DAO becomes a DisplayableApiException naming the requested class.
        TDoc doc = documentsDao.getDocument(clazz, Guid.fromUUID(id));
        if (doc == null) {
            throw new DisplayableApiException(String.format("Cannot find %s document by id %s.", clazz.getSimpleName(), id));
        }

        return doc;
    }

    private static boolean compareDatesWithoutTime(Date date1, Date date2) {
        // Only the LocalDate parts are compared, so two timestamps on the same day but at
        // different hours count as equal.
        return DateUtils.toLocalDate(date1).equals(DateUtils.toLocalDate(date2));
    }
}
