/*
 * Serves read-only REST lookups under "products" for product entities and the entity classes that
 * products refer to. The plain list and search endpoints go through a PersistedEntityServiceHelper
 * that maps ProductTreeEntity to ProductDto. Each lookup endpoint passes its entity class,
 * includeDeleted and revisionFrom to getNamedEntityInfo. That method builds one shared filter
 * (drop deleted entities unless includeDeleted is set, keep revisions above revisionFrom), then
 * scans every entity of the class from the EntityManager and returns id and name pairs. Nutrition
 * components use the same filter but also return their priority.
 */
package resto.api.v1.document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.jetbrains.annotations.NotNull;

import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.document.dto.product.NutritionComponentInfoDto;
import resto.api.v1.document.dto.product.ProductPropertyInfoDto;
import resto.api.v1.employees.dto.ProductDto;
import resto.back.store.AccountingCategory;
import resto.back.store.CookingType;
import resto.back.store.CustomCategoryList;
import resto.back.store.CustomCategoryValue;
import resto.back.store.MeasureUnit;
import resto.back.store.NutritionComponent;
import resto.back.store.ProductCategory;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.back.store.ProductTypeForCooking;
import resto.back.store.Store;
import resto.back.store.alcohol.AlcoholClass;
import resto.chain.corporation.DepartmentEntity;
import resto.config.CookingPlaceType;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.PersistedEntity;
import resto.front.User;
import resto.utils.Named;
import resto.utils.log4j.RestoLogger;

/**
 * Every endpoint here is a GET, and none of them writes to the EntityManager.
 */
@Path("products")
@Produces({"application/xml", "application/json"})
public class ProductsApiService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    // Handles list and search for ProductTreeEntity, turning each entity into a ProductDto through
    // ProductDto.ProductMapper, with the ordering set in the constructor.
    private final PersistedEntityServiceHelper<ProductTreeEntity, ProductDto> helper;

    @Context
    private UriInfo uriInfo;

    // The EntityManager is looked up once here and kept inside the helper, while the lookup
    // endpoints fetch it again on each call. The ordering is set before any request can reach list
    // or search, so their results follow ProductDto.ALPHABETICAL.
    public ProductsApiService() {
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        helper = new PersistedEntityServiceHelper<>(ProductTreeEntity.class, ProductDto.class,
                new ProductDto.ProductMapper(), entityManager);
        helper.setOrdering(ProductDto.ALPHABETICAL);
    }

    // With no query parameters, includeDeleted is false and revisionFrom is -1, so the result is
    // every group that is not deleted and has a non-negative revision. All the lookup endpoints
    // below follow this same pattern and differ only in the entity class they pass.
    @GET
    @Path("productGroup")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getProductGroup(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(ProductGroup.class, includeDeleted, revisionFrom);
    }

    // Returns the same entity class as list, but only id and name for each, in the order getAll
    // gives them, with no sorting applied.
    @GET
    @Path("productTreeEntity")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getProductTreeEntity(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(ProductTreeEntity.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("productCategory")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getProductCategory(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(ProductCategory.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("accountingCategory")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getAccountingCategory(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(AccountingCategory.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("departmentEntity")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getDepartmentEntity(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(DepartmentEntity.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("customCategoryList")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getCustomCategoryList(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(CustomCategoryList.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("customCategoryValue")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getCustomCategoryValue(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(CustomCategoryValue.class, includeDeleted, revisionFrom);
    }

    // Users are exposed through the same id and name filter as the catalogue classes.
    @GET
    @Path("user")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getUser(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(User.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("alcoholClass")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getAlcoholClass(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(AlcoholClass.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("store")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getStore(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(Store.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("measureUnit")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getMeasureUnit(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(MeasureUnit.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("restaurantSection")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getRestaurantSection(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(RestaurantSection.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("cookingPlaceType")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getCookingPlaceType(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(CookingPlaceType.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("productTypeForCooking")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getProductTypeForCooking(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(ProductTypeForCooking.class, includeDeleted, revisionFrom);
    }

    @GET
    @Path("cookingType")
    @Consumes({"application/xml", "application/json"})
    public List<ProductPropertyInfoDto> getCookingType(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNamedEntityInfo(CookingType.class, includeDeleted, revisionFrom);
    }

    // Goes through its own method because NutritionComponentInfoDto also carries the component
    // priority.
    @GET
    @Path("nutritionComponent")
    @Consumes({"application/xml", "application/json"})
    public List<NutritionComponentInfoDto> getNutritionComponent(
            @QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return getNutritionComponents(includeDeleted, revisionFrom);
    }

    // The revision test is passed to the helper as a predicate, but includeDeleted is passed as a
    // separate flag, so the helper decides the deletion filtering. In getNamedEntityInfo, deletion
    // is checked inside the predicate instead.
    @GET
    public List<ProductDto> list(@QueryParam("includeDeleted") @DefaultValue("false") Boolean includeDeleted,
                                 @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return helper.list(entity -> {
            // A null item is dropped instead of causing a failure.
            // The comparison is strict, so revisionFrom=5 returns revisions 6 and up. With the
            // default of -1, any entity with a non-negative revision is returned.
            return entity != null && entity.getRevision() > revisionFrom;
        }, includeDeleted);
    }

    // The helper reads the filters from the query parameters of the request passed in.
    // includeDeleted and revisionFrom are not declared here, so they get no defaults as they do on
    // the other endpoints.
    @GET
    @Path("search")
    public List<ProductDto> search(@Context UriInfo requestInfo) {
        return helper.search(requestInfo);
    }

    // Example with includeDeleted=false and revisionFrom=10: a deleted entity at revision 12 is
    // dropped, a live entity at revision 10 is dropped because the test is strict, and a live
    // entity at revision 11 is returned.
    private  <TEntity extends PersistedEntity & Named>
    List<ProductPropertyInfoDto> getNamedEntityInfo(@NotNull Class<TEntity> clazz,
                                                    boolean includeDeleted,
                                                    int revisionFrom) {
        Predicate<TEntity> predicate = getRevisionAndIncludeDeletedPredicate(includeDeleted, revisionFrom);
        return getNamedEntityInfo(clazz, predicate);
    }

    // Every NutritionComponent is loaded by getAll and filtered in memory. If nothing passes the
    // filter, the result is an empty list rather than null.
    private static List<NutritionComponentInfoDto> getNutritionComponents(boolean includeDeleted, int revisionFrom) {
        Predicate<NutritionComponent> predicate = getRevisionAndIncludeDeletedPredicate(includeDeleted, revisionFrom);
        List<NutritionComponentInfoDto> result = new ArrayList<>();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Collection <NutritionComponent> entities = em.getAll(NutritionComponent.class);
        for(NutritionComponent entity : entities){
            if (predicate.test(entity)){
                NutritionComponentInfoDto info = new NutritionComponentInfoDto();
                // The stored id is converted with toUUID because the DTO holds a plain UUID.
                info.setId(entity.getId().toUUID());
                info.setName(entity.getName());
                info.setPriority(entity.getPriority());
                result.add(info);
            }
        }
        return result;
    }

    // The lambdas are typed on PersistedEntity, and the raw cast lets the one predicate serve as
    // Predicate<TEntity> for any subtype. This is unchecked but holds, because every TEntity is a
    // PersistedEntity. Since "and" short-circuits, an entity excluded for being deleted never has
    // its revision read.
    private static <TEntity extends PersistedEntity>
    Predicate<TEntity> getRevisionAndIncludeDeletedPredicate(boolean includeDeleted, int revisionFrom) {
        return (Predicate) ((Predicate<PersistedEntity>) entity -> includeDeleted || !entity.isDeleted())
                .and(entity -> entity.getRevision() > revisionFrom);
    }

    // The Named bound supplies getName, and the PersistedEntity bound supplies getId. Each entity
    // that passes include becomes one DTO, with no sorting or de-duplication.
    private  <TEntity extends PersistedEntity & Named>
    List<ProductPropertyInfoDto> getNamedEntityInfo(@NotNull Class<TEntity> clazz,
                                                    @NotNull Predicate<TEntity> include) {
        List<ProductPropertyInfoDto> result = new ArrayList<>();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Collection <TEntity> entities = em.getAll(clazz);
        for(TEntity entity : entities){
            if (include.test(entity)){
                ProductPropertyInfoDto info = new ProductPropertyInfoDto();
                info.setId(entity.getId().toUUID());
                info.setName(entity.getName());
                result.add(info);
            }
        }
        return result;
    }
}
