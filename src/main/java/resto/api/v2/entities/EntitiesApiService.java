/*
 * Serves generic reference entities as JSON in two ways. The list endpoint accepts only the type
 * names registered in a fixed map; it loads each requested type from the EntityManager, keeps
 * entries changed after a revision and converts them to type-specific DTOs. The ids endpoint
 * instead looks up any persisted entity class on the classpath by its simple name and returns only
 * the ids. The static initializer checks the registered classes when the class loads, so a class
 * that breaks the rule stops the service from loading rather than failing a single request.
 */
package resto.api.v2.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.api.v2.entities.dto.AccountDto;
import resto.api.v2.entities.dto.AccountingCategoryDto;
import resto.api.v2.entities.dto.AlcoholClassDto;
import resto.api.v2.entities.dto.AllergenGroupEntityDto;
import resto.api.v2.entities.dto.AttendanceTypeEntityDto;
import resto.api.v2.entities.dto.ConceptionDto;
import resto.api.v2.entities.dto.CookingPlaceTypeEntityDto;
import resto.api.v2.entities.dto.DiscountTypeDto;
import resto.api.v2.entities.dto.EntityDto;
import resto.api.v2.entities.dto.MeasureUnitDto;
import resto.api.v2.entities.dto.OrderTypeDto;
import resto.api.v2.entities.dto.OuterEanCodeDto;
import resto.api.v2.entities.dto.PaymentTypeDto;
import resto.api.v2.entities.dto.ProductCategoryEntityDto;
import resto.api.v2.entities.dto.ProductScaleEntityDto;
import resto.api.v2.entities.dto.ProductSizeEntityDto;
import resto.api.v2.entities.dto.ScheduleTypeEntityDto;
import resto.api.v2.entities.dto.TaxCategoryDto;
import resto.back.accounting.Account;
import resto.back.employees.AttendanceType;
import resto.back.employees.ScheduleType;
import resto.back.sales.OrderType;
import resto.back.store.AccountingCategory;
import resto.back.store.AllergenGroup;
import resto.back.store.MeasureUnit;
import resto.back.store.ProductCategory;
import resto.back.store.ProductScale;
import resto.back.store.ProductSize;
import resto.back.store.TaxCategory;
import resto.back.store.alcohol.AlcoholClass;
import resto.config.Conception;
import resto.config.CookingPlaceType;
import resto.db.ClassPathEntityClassesResolver;
import resto.db.EntityManager;
import resto.db.PersistedEntity;
import resto.front.User;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.front.order.discount.DiscountType;
import resto.front.payment.PaymentType;
import resto.utils.Named;
import resto.utils.WithCode;

import static resto.core.RestoServiceLocator.get;

/**
 * Сервис доступа к произвольным справочным сущностям:
 * resto/api/v2/entities/list
 */
@Path("v2/entities")
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
public class EntitiesApiService {

    /**
     * Maps the public type name used in the rootType query parameter to its entity class; it is
     * filled once in the static block and read-only afterwards.
     */
    private static final Map<String, Class<? extends PersistedEntity>> ALLOWED_TYPES;

    static {
        // A LinkedHashMap keeps the registration order, so the key set used in the checks iterates
        // in the order listed here.
        final Map<String, Class<? extends PersistedEntity>> allowedTypes = new LinkedHashMap<>();
        allowedTypes.put("Account", Account.class);
        allowedTypes.put("AccountingCategory", AccountingCategory.class);
        allowedTypes.put("AlcoholClass", AlcoholClass.class);
        allowedTypes.put("AllergenGroup", AllergenGroup.class);
        allowedTypes.put("AttendanceType", AttendanceType.class);
        allowedTypes.put("Conception", Conception.class);
        allowedTypes.put("CookingPlaceType", CookingPlaceType.class);
        allowedTypes.put("DiscountType", DiscountType.class);
        allowedTypes.put("MeasureUnit", MeasureUnit.class);
        allowedTypes.put("OrderType", OrderType.class);
        allowedTypes.put("OuterEconomicActivityNomenclatureCode", OuterEconomicActivityNomenclatureCode.class);
        allowedTypes.put("PaymentType", PaymentType.class);
        allowedTypes.put("ProductCategory", ProductCategory.class);
        allowedTypes.put("ProductScale", ProductScale.class);
        allowedTypes.put("ProductSize", ProductSize.class);
        allowedTypes.put("ScheduleType", ScheduleType.class);
        allowedTypes.put("TaxCategory", TaxCategory.class);

        // Every registered class must implement Named; a class that does not makes this throw
        // during class initialization.
        for (Class<? extends PersistedEntity> cls : allowedTypes.values()) {
            if (!Named.class.isAssignableFrom(cls))
                throw RestoException.format("Class must implement Named: %s", cls);
        }

        // Only a subset of the registered classes must also implement WithCode, and User is
        // checked here although it is not in the map.
        assertWithCode(Account.class);
        assertWithCode(AccountingCategory.class);
        assertWithCode(AlcoholClass.class);
        assertWithCode(AllergenGroup.class);
        assertWithCode(Conception.class);
        assertWithCode(MeasureUnit.class);
        assertWithCode(PaymentType.class);
        assertWithCode(User.class);

        // Wrapped as unmodifiable so that requests cannot alter the set of allowed types.
        ALLOWED_TYPES = Collections.unmodifiableMap(allowedTypes);
    }

    /**
     * Throws if the class does not implement WithCode; it is called only from the static block.
     */
    private static void assertWithCode(final Class<?> cls){
        if (!WithCode.class.isAssignableFrom(cls))
            throw RestoException.format("Class must implement WithCode: %s", cls);
    }

    @GET
    @Path("list")
    public static Collection<? extends EntityDto> getEntitiesByTypes(@QueryParam("rootType") List<String> rootTypes,
                                                                     @QueryParam("includeDeleted") @DefaultValue("true") boolean includeDeleted,
                                                                     @QueryParam("revisionFrom") @DefaultValue("-1")  int revisionFrom) {
        // An absent rootType parameter arrives as an empty list and is rejected before any lookup.
        if (rootTypes.isEmpty())
            throw new DisplayableApiException("rootType is not specified");
        // Unknown names are collected in request order without repeats. For
        // rootType=Account&rootType=Foo&rootType=Foo the set becomes [Foo], and the whole request
        // fails, so no partial result is returned.
        final Set<String> notSupported = new LinkedHashSet<>(rootTypes);
        notSupported.removeAll(ALLOWED_TYPES.keySet());
        if (!notSupported.isEmpty())
            throw new DisplayableApiException(String.format("Following types are not supported: %s", notSupported));
        final EntityManager em = get(EntityManager.class);
        final List<EntityDto> result = new ArrayList<>();
        // Types are processed in request order, and a repeated name is loaded again, so asking for
        // Account twice returns every account twice.
        for (String rootTypeName : rootTypes) {
            final Class<? extends PersistedEntity> cls = ALLOWED_TYPES.get(rootTypeName);
            // Unlike the other endpoints here, includeDeleted defaults to true, so getAll is used
            // unless the caller passes false.
            final Collection<? extends PersistedEntity> entities = includeDeleted ? em.getAll(cls) : em.getAllNotDeletedCopy(cls);
            // toCollection, given a supplier that returns the shared result list, appends each
            // type's DTOs to that list instead of creating a new one.
            entities.stream().filter(entity -> entity.getRevision() > revisionFrom).map(EntitiesApiService::createDto).collect(Collectors.toCollection(() -> result));
        }
        return result;
    }

    /**
     * Picks the DTO class through an instanceof chain with one branch for each registered type;
     * the first matching branch wins.
     */
    private static EntityDto createDto(PersistedEntity entity) {
        if (entity instanceof Account)
            return new AccountDto((Account) entity);
        if (entity instanceof AccountingCategory)
            return new AccountingCategoryDto((AccountingCategory) entity);
        if (entity instanceof AlcoholClass)
            return new AlcoholClassDto((AlcoholClass) entity);
        if (entity instanceof AllergenGroup)
            return new AllergenGroupEntityDto((AllergenGroup) entity);
        if (entity instanceof AttendanceType)
            return new AttendanceTypeEntityDto((AttendanceType) entity);
        if (entity instanceof Conception)
            return new ConceptionDto((Conception) entity);
        if (entity instanceof CookingPlaceType)
            return new CookingPlaceTypeEntityDto((CookingPlaceType) entity);
        if (entity instanceof DiscountType)
            return new DiscountTypeDto((DiscountType) entity);
        if (entity instanceof MeasureUnit)
            return new MeasureUnitDto((MeasureUnit) entity);
        if (entity instanceof OrderType)
            return new OrderTypeDto((OrderType) entity);
        if (entity instanceof OuterEconomicActivityNomenclatureCode)
            return new OuterEanCodeDto((OuterEconomicActivityNomenclatureCode) entity);
        if (entity instanceof PaymentType)
            return new PaymentTypeDto((PaymentType) entity);
        if (entity instanceof ProductCategory)
            return new ProductCategoryEntityDto((ProductCategory) entity);
        if (entity instanceof ProductScale)
            return new ProductScaleEntityDto((ProductScale) entity);
        if (entity instanceof ProductSize)
            return new ProductSizeEntityDto((ProductSize) entity);
        if (entity instanceof ScheduleType)
            return new ScheduleTypeEntityDto((ScheduleType) entity);
        if (entity instanceof TaxCategory)
            return new TaxCategoryDto((TaxCategory) entity);
        // Reached only for an entity that matches none of the checks above, which then gets the
        // generic EntityDto.
        return new EntityDto(entity);
    }

    @GET
    @Path("{entityType}/ids")
    public List<UUID> getEntityIdsByEntityType(
            @PathParam("entityType") @NotNull String entityType,
            @QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1")  int revisionFrom
    ) {
        EntityManager em = get(EntityManager.class);
        // Unlike the list endpoint, this one is not limited to the registered map: it accepts any
        // class from the classpath resolver that is a PersistedEntity and whose simple name equals
        // the path segment.
        Collection<Class<?>> classes = get(ClassPathEntityClassesResolver.class).getEntityClasses();
        // Matching is by simple name only, so if two such classes share a name, whichever the
        // resolver yields first is used; no match raises a displayable error.
        Class<?> entityClass = classes.stream()
                .filter(cls -> PersistedEntity.class.isAssignableFrom(cls) && entityType.equals(cls.getSimpleName()))
                .findFirst()
                .orElseThrow(() -> new DisplayableApiException(String.format("Entity type %s is not supported", entityType)));

        // The raw Class cast lets a Class<?> be passed to the generic EntityManager methods; the
        // result can be treated as PersistedEntity because the filter above checked that.
        @SuppressWarnings("unchecked")
        Collection<? extends PersistedEntity> entities = includeDeleted ? em.getAll((Class) entityClass) : em.getAllNotDeletedCopy((Class) entityClass);
        Stream<? extends PersistedEntity> filteredStream = entities.stream();

        // The revision filter is skipped entirely at -1, so here an entity with a negative
        // revision would still be returned, whereas the list endpoint always compares revisions.
        if (revisionFrom != -1) {
            filteredStream = filteredStream.filter(entity -> entity.getRevision() > revisionFrom);
        }

        // Returns only each entity's id, converted to a UUID.
        return filteredStream
                .map(entity -> entity.getId().toUUID())
                .collect(Collectors.toList());
    }
}
