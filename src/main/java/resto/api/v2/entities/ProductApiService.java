package resto.api.v2.entities;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.api.RestoPermissions;
import resto.api.util.TypeConversions;
import resto.api.v1.document.dto.product.IdCodeDto;
import resto.api.v1.document.dto.product.IdListDto;
import resto.api.v1.dto.IdDto;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ProductCategoryDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.api.v2.entities.product.dto.BarcodeContainerDto;
import resto.api.v2.entities.product.dto.ChoiceBindingDto;
import resto.api.v2.entities.product.dto.ContainerDto;
import resto.api.v2.entities.product.dto.DepartmentFilterDto;
import resto.api.v2.entities.product.dto.ProductDto;
import resto.api.v2.entities.product.dto.ProductGroupDto;
import resto.api.v2.entities.product.dto.ProductTreeEntityDto;
import resto.api.v2.entities.product.dto.ProductTypeDto;
import resto.api.v2.entities.product.dto.ProductsAndGroupsDto;
import resto.back.images.SavedImageInfo;
import resto.back.store.AccountingCategory;
import resto.back.store.AllergenGroup;
import resto.back.store.BarcodeContainer;
import resto.back.store.Container;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.ProductCategory;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.back.store.ProductType;
import resto.back.store.ProductsService;
import resto.back.store.TaxCategory;
import resto.back.store.dao.DuplicateNumException;
import resto.back.store.dao.LoadedProductsDao;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.corporation.DepartmentFilter;
import resto.config.CookingPlaceType;
import resto.config.RestaurantSection;
import resto.config.tableseditor.SavedImage;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.Entity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.PredefinedGuids;
import resto.db.hibernate.HibernateSession;
import resto.db.hibernate.HibernateUtil;
import resto.front.ChoiceBinding;
import resto.front.business.OuterEconomicActivityNomenclatureCode;
import resto.permissions.Permission;
import resto.utils.DecimalUtils;
import resto.utils.RGBColor;
import resto.utils.math.Decimal;

import static com.google.common.collect.Lists.newArrayList;
import static java.lang.String.format;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static resto.api.v1.helper.EntityResolverHelper.resolveCachedEntitiesToNull;
import static resto.api.v1.helper.EntityResolverHelper.resolveCachedEntity;
import static resto.core.EntityUtil.deepClone;
import static resto.db.Guid.formatUUID;
import static resto.db.Guid.fromUUID;
import static resto.db.Guid.parseUUID;
import static resto.utils.DecimalUtils.areEqual;
import static resto.utils.DecimalUtils.guardNulls;

/**
 * REST-сервис управления номенклатурным справочником сущностей {@link ProductDto} и {@link ProductGroupDto}.
 * - Предоставляет операции CRUD для {@link ProductDto} и {@link ProductGroupDto}, включая восстановление и удаление
 * - Выполняет валидацию при всех операциях создания/редактирования/удаления/востановления
 * - Возвращает впомогательные ошибки, описывающие нарушения
 * - Автоматически назначает артикул и быстрый код, если это необходимо
 * - Выполняет операции в транзакциях
 * ------------------------------------------------------------------------------------------------
 * REST service for managing the product directory entities {@link ProductDto} and {@link ProductGroupDto}.
 * - Provides CRUD operations for {@link ProductDto} and {@link ProductGroupDto}, including restoration and deletion.
 * - Performs validation during all creation/editing/deletion/restoration operations.
 * - Returns auxiliary errors describing violations.
 * - Automatically assigns article and fast code if necessary.
 * - Runs operations in transactions.
 */
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Path("v2/entities/products")
@RestoPermissions(Permission.CAN_EDIT_NOMENCLATURE)
public class ProductApiService {

    /**
     * Предельно допустимое значение расчётной закупочной цены продукта (не включая)
     *
     * Maximum acceptable value (exclusive) for the estimated purchase price of a product
     */
    private static final BigDecimal MAX_LIMIT_OF_ESTIMATED_PURCHASE_PRICE = BigDecimal.valueOf(10_000_000);

    /**
     * Возвращает все, подходящие под условия, продукты в виде их {@link ProductDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Возвращает отфильтрованные данные о продуктах
     *
     * Returns all products matching the conditions in the form of their {@link ProductDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Returns filtered data about products
     *
     * @param includeDeleted удалённые сущности номенклатуры также будут включены в ответ
     *
     * @param includeDeleted deleted nomenclature entities will also be included in the response
     *
     * @param revisionFrom ревизия, после которой (не включительно) будет осуществлён возврат результата
     *
     * @param revisionFrom the revision after which (exclusive) the result will be returned
     *
     * @param ids входной список продуктов по их ID
     *
     * @param ids the input list of products by their ID
     *
     * @param nums требуемые артикулы
     *
     * @param nums required numbers
     *
     * @param codes быстрые коды
     *
     * @param codes fast codes
     *
     * @param types типы номенклатурных сущностей
     *
     * @param types types of nomenclature entities
     *
     * @param categoryIds id номенклатурных категорий
     *
     * @param categoryIds IDs of nomenclature categories
     *
     * @param parentIds id родительских номенклатурных элементов
     *
     * @param parentIds id of parent nomenclature elements
     *
     * @return список отфильтрованных продуктов
     *
     * @return list of filtered products
     */
    @GET
    @Path("list")
    public static Collection<ProductDto> getAll(@QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @QueryParam("ids") @Nullable List<UUID> ids,
            @QueryParam("nums") @Nullable List<String> nums,
            @QueryParam("codes") @Nullable List<String> codes,
            @QueryParam("types") @Nullable List<ProductTypeDto> types,
            @QueryParam("categoryIds") @Nullable List<UUID> categoryIds,
            @QueryParam("parentIds") @Nullable List<UUID> parentIds) {
        // A null list becomes an empty set, and filter() treats an empty set as no restriction.
        // The filters are ANDed, and values within one list are ORed. Example: nums=[A1,A2] with
        // types=[DISH] returns only dishes whose num is A1 or A2.
        Set<Guid> guids = ids == null? Collections.emptySet() : ids.stream().map(Guid::fromUUID).collect(toSet());

        // Each DTO type is converted to the stored ProductType so it can be compared with
        // product.getType().
        Set<ProductType> productTypes = types == null? Collections.emptySet() :
                types.stream()
                        .map(ProductTypeDto::valueOf)
                        .collect(toSet());
        // Both conversions yield Guid values, so the sets compare directly with entity ids.
        Set<Guid> productCategories = categoryIds == null? Collections.emptySet() :
                categoryIds.stream()
                        .map(TypeConversions::toGuid)
                        .collect(toSet());
        Set<Guid> parentsGuids = parentIds == null? Collections.emptySet() :
                parentIds.stream()
                        .map(TypeConversions::toGuid)
                        .collect(toSet());

        // A product without a category or parent is compared as null. Once a category or parent
        // filter is given, such products never match.
        return RestoServiceLocator.get(EntityManager.class)
                .getAll(Product.class)
                .stream()
                .filter(product -> product.getRevision() > revisionFrom)
                .filter(product -> includeDeleted || !product.isDeleted())
                .filter(product -> filter(guids, product.getId()))
                .filter(product -> filter(nums, product.getNum()))
                .filter(product -> filter(codes, product.getCode()))
                .filter(product -> filter(productTypes, product.getType()))
                .filter(product -> filter(productCategories, product.getCategory() == null? null : product.getCategory().getId()))
                .filter(product -> filter(parentsGuids, product.getParent() == null? null : product.getParent().getId()))
                .map(ProductDto::new)
                .collect(toList());
    }

    /**
     * Form-body variant of list. It only delegates, so both endpoints always filter the same way.
     */
    @POST
    @Path("list")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public static Collection<ProductDto> listAll(@FormParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
            @FormParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @FormParam("ids") @Nullable List<UUID> ids,
            @FormParam("nums") @Nullable List<String> nums,
            @FormParam("codes") @Nullable List<String> codes,
            @FormParam("types") @Nullable List<ProductTypeDto> types,
            @FormParam("categoryIds") @Nullable List<UUID> categoryIds,
            @FormParam("parentIds") @Nullable List<UUID> parentIds) {
        return getAll(includeDeleted, revisionFrom, ids, nums, codes, types, categoryIds, parentIds);
    }

    /**
     * Null or empty means no restriction; otherwise the value must be contained. filter([], x) is
     * true and filter([a], null) is false.
     */
    private static boolean filter(@Nullable Collection<?> filter, @Nullable Object value) {
        return filter == null || filter.isEmpty() || filter.contains(value);
    }

    /**
     * Создаёт и возвращает только что созданный продукт в виде его {@link ProductDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Возвращает только что созданный продукт или все найденные ошибки валидации
     *
     * Creates and returns the just created product as its {@link ProductDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Returns the newly created product or all found validation errors
     *
     * @param productDto значение создаваемой сущности {@link ProductDto}
     *
     * @param productDto value of the entity being created {@link ProductDto}
     *
     * @param generateFastCode включена ли галка автогенерации быстрого кода
     *
     * @param generateFastCode whether autogeneration of fast code is enabled
     *
     * @param generateNomenclatureCode включена ли галка автогенерации артикула
     *
     * @param generateNomenclatureCode is the nomenclature article autogeneration flag enabled?
     *
     * @return только что созданный продукт с {@link ProductDto} типом в случае успеха (сама сущность в базе создастся только при условии валидности полей), иначе ошибки валидации вместе с переданной {@link ProductDto}
     *
     * @return the newly created product with the {@link ProductDto} type in case of success (the entity itself in the database will be created only if the fields are valid), otherwise the validation errors together with the passed {@link ProductDto}
     */
    @POST
    @Path("save")
    public static ResultDto<ProductDto> saveProduct(@NotNull ProductDto productDto,
                                                    @QueryParam("generateFastCode") @DefaultValue("true") boolean generateFastCode,
                                                    @QueryParam("generateNomenclatureCode") @DefaultValue("true") boolean generateNomenclatureCode) {
        // The image is resolved in its own Hibernate session before the transaction. An unknown
        // image id throws before any validation runs and before anything is written.
        SavedImage savedImage;
        if (productDto.getFrontImageId() == null) {
            savedImage = null;
        } else {
            savedImage = HibernateSession.exec(() -> resolveImage(productDto.getFrontImageId()));
        }

        // The generate flags default to true and are passed on as the override flags. When true,
        // num or fast code are generated and the DTO values are ignored.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() ->  validateAndCreateProduct(productDto, savedImage, generateFastCode, generateNomenclatureCode));
    }

    /**
     * Обновляет указанный продукт и возвращает обновлённое состояние его {@link ProductDto} и возможные ошибки
     * ------------------------------------------------------------------------------------------------------------------
     * Обновляет информацию о продукте, возвращает обновлённую сущность
     *
     * Updates the specified product and returns an updated state of its {@link ProductDto} and possible errors
     * ------------------------------------------------------------------------------------------------------------------
     * Updates product information and returns updated entity
     *
     * @param productDto значение обновляющей сущности {@link ProductDto}
     *
     * @param productDto updated entity value {@link ProductDto}
     *
     * @param overrideFastCode быстрый код будет принудительно и автоматически обновлён
     *
     * @param overrideFastCode the fast code will be forcibly and automatically updated
     *
     * @param overrideNomenclatureCode артикул будет принудительно и автоматически обновлён
     *
     * @param overrideNomenclatureCode the article will be forcibly and automatically updated
     *
     * @return обновлённый продукт с {@link ProductDto} типом в случае успеха (сама сущность в базе обновится только при условии валидности полей), иначе ошибки валидации вместе с переданной {@link ProductDto}
     *
     * @return the updated product with the {@link ProductDto} type in case of success (the entity itself in the database will be updated only if the fields are valid), otherwise the validation errors together with the passed {@link ProductDto}
     */
    @POST
    @Path("update")
    public static ResultDto<ProductDto> updateProduct(@NotNull ProductDto productDto,
                                                      @QueryParam("overrideFastCode") boolean overrideFastCode,
                                                      @QueryParam("overrideNomenclatureCode") boolean overrideNomenclatureCode) {
        // The image is resolved exactly as in saveProduct, before the transaction.
        SavedImage savedImage;
        if (productDto.getFrontImageId() == null) {
            savedImage = null;
        } else {
            savedImage = HibernateSession.exec(() -> resolveImage(productDto.getFrontImageId()));
        }

        // The override flags have no DefaultValue and are false when absent. The num and fast code
        // from the DTO are then validated and kept.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndUpdateProduct(productDto, savedImage, overrideFastCode, overrideNomenclatureCode));
    }

    /**
     * Удаляет пачку уникальных продуктов по их id и возвращает удалённые продукты
     * ------------------------------------------------------------------------------------------------------------------
     * Удаляет пачку уникальных продуктов
     *
     * Deletes a pack of unique products by their id and returns the deleted products
     * ------------------------------------------------------------------------------------------------------------------
     * Deletes a bundle of unique products
     *
     * @param idListDto пачка уникальных id
     *
     * @param idListDto pack of unique ids
     *
     * @return к сожалению, удаление происходит без проверки на уровне {@link ErrorDto}, а лишь {@link DisplayableApiException} в случае неудачи
     *
     * @return unfortunately, deletion occurs without checking at the {@link ErrorDto} level, but only in {@link DisplayableApiException} in case of failure
     */
    @POST
    @Path("delete")
    public static ResultDto<Collection<ProductDto>> deleteProducts(@NotNull IdListDto idListDto) {
        // Delete runs in one transaction. Any failing check throws, so nothing is deleted at all.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndDeleteProducts(idListDto));
    }

    /**
     * Восстанавливает пачку уникальных удалённых продуктов по их идентификатору
     * и возвращает их в виде {@link ProductDto} или ошибку
     * ------------------------------------------------------------------------------------------------------------------
     * Восстанавливает пачку уникальных продуктов
     *
     * Restores a pack of unique deleted products by their ID
     * and returns them in the form of their {@link ProductDto} or an error
     * ------------------------------------------------------------------------------------------------------------------
     * Restores a pack of unique products
     *
     * @param idListDto пачка уникальных id
     *
     * @param idListDto pack of unique ids
     *
     * @param overrideNomenclatureCode артикул будет принудительно и автоматически обновлён
     *
     * @param overrideNomenclatureCode the article will be forcibly and automatically updated
     *
     * @return восстановленные продукты; при совпадении артикула с уже существующим и включённом {@code overrideNomenclatureCode} артикул назначается заново, иначе возвращаются ошибки
     *
     * @return the restored products; if the article duplicates an existing one and {@code overrideNomenclatureCode} is set, a new article is assigned, otherwise errors are returned
     */
    @POST
    @Path("restore")
    public static ResultDto<Collection<ProductDto>> restoreProducts(@NotNull IdListDto idListDto,
                                                                    @QueryParam("overrideNomenclatureCode") boolean overrideNomenclatureCode) {
        // Restore runs in one transaction. Without overrideNomenclatureCode, a duplicate num
        // returns errors and nothing is restored.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndRestoreProducts(idListDto, overrideNomenclatureCode));
    }

    /**
     * Возвращает все, подходящие под условия, продуктовые группы в виде их {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Возвращает отфильтрованные данные о продуктовых группах
     *
     * Returns all product groups matching the conditions in the form of their {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Returns filtered product group data
     *
     * @param includeDeleted удалённые сущности номенклатуры также будут включены в ответ
     *
     * @param includeDeleted deleted nomenclature entities will also be included in the response
     *
     * @param revisionFrom ревизия, после которой (не включительно) будет осуществлён возврат результата
     *
     * @param revisionFrom the revision after which (exclusive) the result will be returned
     *
     * @param ids входной список продуктовых групп по их ID
     *
     * @param ids the input list of product groups by their ID
     *
     * @param nums требуемые артикулы
     *
     * @param nums required numbers
     *
     * @param codes быстрые коды
     *
     * @param codes fast codes
     *
     * @param parentIds id родительских номенклатурных элементов
     *
     * @param parentIds id of parent nomenclature elements
     *
     * @return список отфильтрованных продуктовых групп
     *
     * @return list of filtered product groups
     */
    @GET
    @Path("group/list")
    public static Collection<ProductGroupDto> getAllProductGroups(@QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
                                                                  @QueryParam("ids") @Nullable List<UUID> ids,
                                                                  @QueryParam("nums") @Nullable List<String> nums,
                                                                  @QueryParam("codes") @Nullable List<String> codes,
                                                                  @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
                                                                  @QueryParam("parentIds") @Nullable List<UUID> parentIds) {
        // Same filter rules as the product list, without type and category filters.
        Set<Guid> guids = ids == null? Collections.emptySet() :
                ids.stream()
                        .map(Guid::fromUUID)
                        .collect(toSet());
        Set<Guid> parentsGuids = parentIds == null? Collections.emptySet() :
                parentIds.stream()
                        .map(TypeConversions::toGuid)
                        .collect(toSet());

        return RestoServiceLocator.get(EntityManager.class)
                .getAll(ProductGroup.class)
                .stream()
                .filter(productGroup -> productGroup.getRevision() > revisionFrom)
                .filter(productGroup -> includeDeleted || !productGroup.isDeleted())
                .filter(productGroup -> filter(guids, productGroup.getId()))
                .filter(productGroup -> filter(nums, productGroup.getNum()))
                .filter(productGroup -> filter(codes, productGroup.getCode()))
                .filter(productGroup -> filter(parentsGuids, productGroup.getParent() == null? null : productGroup.getParent().getId()))
                .map(ProductGroupDto::new)
                .collect(toList());
    }

    /**
     * Form-body variant of the group list. It only delegates to the GET method.
     */
    @POST
    @Path("group/list")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public static Collection<ProductGroupDto> listAllProductGroups(@FormParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
                                                                   @FormParam("ids") @Nullable List<UUID> ids,
                                                                   @FormParam("nums") @Nullable List<String> nums,
                                                                   @FormParam("codes") @Nullable List<String> codes,
                                                                   @FormParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
                                                                   @FormParam("parentIds") @Nullable List<UUID> parentIds) {
        return getAllProductGroups(includeDeleted, ids, nums, codes, revisionFrom, parentIds);
    }

    /**
     * Создаёт продуктовую группу и возвращает её в виде {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Возвращает только что созданную продуктовую группу или все найденные ошибки валидации
     *
     * Creates a product group and returns it as its {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Returns the newly created product group or all found validation errors
     *
     * @param productGroupDto значение создаваемой сущности {@link ProductGroupDto}
     *
     * @param productGroupDto value of the entity being created {@link ProductGroupDto}
     *
     * @param generateFastCode включена ли галка автогенерации быстрого кода
     *
     * @param generateFastCode whether autogeneration of fast code is enabled
     *
     * @param generateNomenclatureCode включена ли галка автогенерации артикула
     *
     * @param generateNomenclatureCode is the nomenclature article autogeneration flag enabled?
     *
     * @return только что созданная продуктовая группа с {@link ProductGroupDto} типом в случае успеха (сама сущность в базе создастся только при условии валидности полей), иначе ошибки валидации вместе с переданной {@link ProductGroupDto}
     *
     * @return the newly created product group with the {@link ProductGroupDto} type in case of success (the entity itself in the database will be created only if the fields are valid), otherwise the validation errors together with the passed {@link ProductGroupDto}
     */
    @POST
    @Path("group/save")
    public static ResultDto<ProductGroupDto> saveProductGroup(@NotNull ProductGroupDto productGroupDto,
                                                              @QueryParam("generateFastCode") @DefaultValue("true") boolean generateFastCode,
                                                              @QueryParam("generateNomenclatureCode") @DefaultValue("true") boolean generateNomenclatureCode) {
        // The image is resolved exactly as for products, before the transaction.
        SavedImage savedImage;
        if (productGroupDto.getFrontImageId() == null) {
            savedImage = null;
        } else {
            savedImage = HibernateSession.exec(() -> resolveImage(productGroupDto.getFrontImageId()));
        }

        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndCreateProductGroup(productGroupDto, savedImage, generateFastCode, generateNomenclatureCode));
    }

    /**
     * Обновляет с указанным ID уникальную продуктовую группу и возвращает её обновлённое состояние в виде {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Обновляет информацию о продуктовой группе, возвращает обновлённую сущность
     *
     * Updates the unique product group with the specified ID and returns its updated status as {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Updates the product group information, returns the updated entity
     *
     * @param productGroupDto значение обновляющей сущности {@link ProductGroupDto}
     *
     * @param productGroupDto updated entity value {@link ProductGroupDto}
     *
     * @param overrideFastCode быстрый код будет принудительно и автоматически обновлён
     *
     * @param overrideFastCode the fast code will be forcibly and automatically updated
     *
     * @param overrideNomenclatureCode артикул будет принудительно и автоматически обновлён
     *
     * @param overrideNomenclatureCode the article will be forcibly and automatically updated
     *
     * @return обновлённая продуктовая группа с {@link ProductGroupDto} типом в случае успеха (сама сущность в базе обновится только при условии валидности полей), иначе ошибки валидации вместе с переданной {@link ProductGroupDto}
     *
     * @return the updated product group with the {@link ProductGroupDto} type in case of success (the entity itself in the database will be updated only if the fields are valid), otherwise the validation errors together with the passed {@link ProductGroupDto}
     */
    @POST
    @Path("group/update")
    public static ResultDto<ProductGroupDto> updateProductGroup(@NotNull ProductGroupDto productGroupDto,
                                                                @QueryParam("overrideFastCode") boolean overrideFastCode,
                                                                @QueryParam("overrideNomenclatureCode") boolean overrideNomenclatureCode) {
        SavedImage savedImage;
        if (productGroupDto.getFrontImageId() == null) {
            savedImage = null;
        } else {
            savedImage = HibernateSession.exec(() -> resolveImage(productGroupDto.getFrontImageId()));
        }

        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndUpdateProductGroup(productGroupDto, savedImage, overrideFastCode, overrideNomenclatureCode));
    }

    /**
     * Удаляет пачку уникальных продуктов и продуктовых групп по их id и возвращает удалённые сущности
     * в виде их {@link ProductDto} и {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Удаляет указанные продукты и группы продуктов
     *
     * Deletes a pack of unique products and product groups by their id and returns deleted entities
     * in the form of their {@link ProductDto} and {@link ProductGroupDto}
     * ------------------------------------------------------------------------------------------------------------------
     * Deletes the specified products and product groups
     *
     * @param productsAndGroups входные пачки id удаляемых различных типов сущности (продуктов и продуктовых групп)
     *
     * @param productsAndGroups input packs of ids of deleted different types of entity (products and product groups)
     *
     * @return к сожалению, удаление происходит без проверки на уровне {@link ErrorDto}, а лишь {@link DisplayableApiException} в случае неудачи
     *
     * @return unfortunately, deletion occurs without checking at the {@link ErrorDto} level, but only in {@link DisplayableApiException} in case of failure
     */
    @POST
    @Path("group/delete")
    public static ResultDto<ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>>> deleteProductGroups(@NotNull ProductsAndGroupsDto<IdListDto, IdListDto> productsAndGroups) {
        // Either id list may be null, and the helper treats null as nothing of that kind.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndDeleteProductGroups(productsAndGroups.getProducts(), productsAndGroups.getProductGroups()));
    }

    /**
     * Восстанавливает пачку уникальных удалённых продуктов и продуктовых групп по их id
     * и возвращает их в виде {@link ProductDto} и {@link ProductGroupDto} или ошибку
     * ------------------------------------------------------------------------------------------------------------------
     * Восстанавливает пачку уникальных продуктов или продуктовых групп
     *
     * Restores a pack of unique deleted products and product groups by their id
     * and returns them in the form of their {@link ProductDto} and {@link ProductGroupDto} or an error
     * ------------------------------------------------------------------------------------------------------------------
     * Restores a pack of unique products or product groups
     *
     * @param productsAndGroups входные пачки id восстанавливаемых различных типов сущности (продуктов и продуктовых групп)
     *
     * @param productsAndGroups input packs of ids of different types of restored entities (products and product groups)
     *
     * @param overrideNomenclatureCode артикул будет принудительно и автоматически обновлён
     *
     * @param overrideNomenclatureCode the article will be forcibly and automatically updated
     *
     * @return восстановленные сущности; при совпадении артикула с уже существующим и включённом {@code overrideNomenclatureCode} артикул назначается заново, иначе возвращаются ошибки
     *
     * @return the restored entities; if the article duplicates an existing one and {@code overrideNomenclatureCode} is set, a new article is assigned, otherwise errors are returned
     */
    @POST
    @Path("group/restore")
    public static ResultDto<ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>>> restoreProductGroups(@NotNull ProductsAndGroupsDto<IdListDto, IdListDto> productsAndGroups,
                                                                                                                           @QueryParam("overrideNomenclatureCode") boolean overrideNomenclatureCode) {
        // Products and groups are restored in one transaction, so a failure on one of them undoes
        // all.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndRestoreProductGroups(productsAndGroups.getProducts(), productsAndGroups.getProductGroups(), overrideNomenclatureCode));
    }

    /**
     * Same id and revision filter rules as the product list.
     */
    @GET
    @Path("category/list")
    public static Collection<ProductCategoryDto> getProductCategories(@QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
                                                                      @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
                                                                      @QueryParam("ids") @Nullable List<UUID> ids) {
        Set<Guid> guids = ids == null? Collections.emptySet() :
                ids.stream()
                        .map(Guid::fromUUID)
                        .collect(toSet());

        return RestoServiceLocator.get(EntityManager.class)
                .getAll(ProductCategory.class)
                .stream()
                .filter(productCategory -> productCategory.getRevision() > revisionFrom)
                .filter(productCategory -> includeDeleted || !productCategory.isDeleted())
                .filter(productCategory -> filter(guids, productCategory.getId()))
                .map(ProductCategoryDto::new)
                .collect(toList());
    }

    @POST
    @Path("category/list")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public static Collection<ProductCategoryDto> listProductCategories(@FormParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
                                                                       @FormParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
                                                                       @FormParam("ids") @Nullable List<UUID> ids) {
        return getProductCategories(includeDeleted, revisionFrom, ids);
    }

    @POST
    @Path("category/save")
    public static ResultDto<ProductCategoryDto> importProductCategory(@NotNull ProductCategoryDto category) {
        // Only the name of the DTO is used. A blank name throws before anything is created.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndCreateProductCategory(category));
    }

    @POST
    @Path("category/update")
    public static ResultDto<ProductCategoryDto> updateProductCategory(@NotNull ProductCategoryDto category) {
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndUpdateProductCategory(category));
    }

    @POST
    @Path("category/restore")
    public static ResultDto<ProductCategoryDto> restoreProductCategory(@NotNull IdDto productCategoryDto) {
        // A null id is rejected inside the helper with a message the caller can read.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndRestoreProductCategory(productCategoryDto.getId()));
    }

    @POST
    @Path("category/delete")
    public static ResultDto<ProductCategoryDto> deleteProductCategory(@NotNull IdDto productCategoryDto) {
        // A null id is rejected inside the helper with a message the caller can read.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> validateAndDeleteProductCategory(productCategoryDto.getId()));
    }

    @NotNull
    private static SavedImage resolveImage(@NotNull UUID imageId) {
        // Needs an open Hibernate session. Every caller wraps this method in
        // HibernateSession.exec.
        SavedImage savedImage = HibernateUtil.getById(SavedImage.class, fromUUID(imageId));

        if (savedImage == null) {
            throw new DisplayableApiException(format("SavedImage entity with id '%s' not found", imageId));
        }
        return savedImage;
    }

    private static ResultDto<ProductDto> validateAndCreateProduct(@NotNull ProductDto productDto,
            @Nullable SavedImage sourceImage, boolean generateFastCode, boolean generateNomenclatureCode) {
        List<ErrorDto> errors = newArrayList();
        // Some checks throw here instead of adding errors: missing name, type or unit, and OUTER
        // products.
        Product productToCreate = createOrUpdateProduct(productDto, null, sourceImage, generateFastCode, generateNomenclatureCode, errors);

        ResultDto<ProductDto> result;
        // The product is created only when no error was collected. Otherwise the request DTO goes
        // back with the errors and nothing is saved.
        if (errors.isEmpty()) {
            Product createdProduct = ProductsService.createProduct(ByValue.wrap(productToCreate), false, false);
            result = new ResultDto<>(new ProductDto(createdProduct));
        } else {
            result = new ResultDto<>(errors, productDto);
        }
        return result;
    }

    private static ResultDto<ProductDto> validateAndUpdateProduct(@NotNull ProductDto productDto,
            @Nullable SavedImage sourceImage, boolean overrideFastCode, boolean overrideNomenclatureCode) {
        List<ErrorDto> errors = newArrayList();
        Product productToUpdate = resolveCachedEntity(Product.class, productDto.getId());
        // All edits are made on this deep copy, so the cached product stays unchanged when
        // validation fails and only errors are returned.
        Product oldProduct = deepClone(productToUpdate);
        Product updatedProduct = createOrUpdateProduct(productDto, oldProduct, sourceImage, overrideFastCode,
                overrideNomenclatureCode, errors);

        if (errors.isEmpty()) {
            Product result = ProductsService.updateProduct(ByValue.wrap(updatedProduct), false, false);
            // Position is applied once more, on the entity returned by updateProduct, and only
            // when the DTO carries one.
            if (productDto.getPosition() != null) {
                result.setPosition(productDto.getPosition());
            }
            return new ResultDto<>(new ProductDto(result));
        }

        return new ResultDto<>(errors, productDto);
    }

    private static ResultDto<Collection<ProductDto>> validateAndDeleteProducts(@NotNull IdListDto dto) {
        // Ids that are null are skipped. An empty result rejects the whole request.
        List<Product> productsToDelete = findProductTreeEntity(Product.class, dto);
        if (productsToDelete.isEmpty()) {
            throw new DisplayableApiException("Products not found.");
        }

        // Throws if any product is already deleted, naming every such id, so either all products
        // are deleted or none.
        checkEntitiesNotDeleted(productsToDelete, "Could not delete already deleted products");

        RestoServiceLocator.get(EntityManager.class)
                .runTransacted(() -> ProductsService.deleteProducts(newArrayList(productsToDelete)));

        // The products are looked up again after deletion, so the DTOs are built from the entities
        // as they are after deletion.
        Collection<ProductDto> deletedProducts = findProductTreeEntity(Product.class, dto).stream()
                .map(ProductDto::new)
                .collect(toList());

        return new ResultDto<>(deletedProducts);
    }

    private static ResultDto<Collection<ProductDto>> validateAndRestoreProducts(@NotNull IdListDto dto,
            boolean overrideNomenclatureCode) {
        List<Product> productsToRestore = findProductTreeEntity(Product.class, dto);
        if (productsToRestore.isEmpty()) {
            throw new DisplayableApiException("Products not found.");
        }

        // No groups are passed, so a product whose parent group is deleted makes the whole restore
        // throw.
        List<ErrorDto> errors = validateBeforeRestoreProductsAndProductGroups(productsToRestore, Collections.emptyList(),
                overrideNomenclatureCode);
        if (errors.isEmpty()) {
            ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>> productsAndGroups = restoreProductsAndProductGroups(
                    productsToRestore, Collections.emptyList(), overrideNomenclatureCode);
            return new ResultDto<>(productsAndGroups.getProducts());
        }
        // Errors come back with null data, not with the request.
        return new ResultDto<>(errors, null);
    }

    /**
     * @param productDto {@link ProductDto}, в котором наименование не null, не пустое и содержит хотя бы один не пробельный символ,
     * а также не null тип продукта и единицы измерения товара
     *
     * @param productDto a {@link ProductDto} in which the item name is not null, not empty and contains at least one non-whitespace character,
     * and also not null is the type of product and the unit of measurement of the product
     *
     * @throws DisplayableApiException в случае, если любая из обозначенных полей не выполняет указанные требования
     *
     * @throws DisplayableApiException in case any of the specified fields does not meet the specified requirements
     */
    private static void mainFieldsRequireNotNull(@NotNull ProductDto productDto) {
        String nameLocal = productDto.getName();
        // isBlank rejects null, "" and whitespace-only names alike.
        if (isBlank(nameLocal)) {
            throw new DisplayableApiException("Product name is not specified or consist of whitespaces.");
        }
        if (productDto.getType() == null) {
            throw new DisplayableApiException("Product type is not specified.");
        }
        if (productDto.getMainUnit() == null) {
            throw new DisplayableApiException("Main unit is not specified.");
        }
    }

    private static Product createOrUpdateProduct(@NotNull ProductDto productDto, @Nullable Product productToUpdate,
            @Nullable SavedImage savedImage, boolean overrideFastCode, boolean overrideNomenclatureCode,
            @NotNull Collection<ErrorDto> errors) {
        // Required fields are checked first, so a missing name, type or unit throws before
        // anything is resolved or collected.
        mainFieldsRequireNotNull(productDto);

        // Blocked both when the requested type is OUTER and when the stored product is OUTER, so
        // no product can move into or out of OUTER here.
        if (productDto.getType() == ProductTypeDto.OUTER || (productToUpdate != null && productToUpdate.getType() == ProductType.OUTER)) {
            throw new DisplayableApiException("Operations with supplier product not supported");
        }

        MeasureUnit mainUnit = resolveCachedEntity(MeasureUnit.class, productDto.getMainUnit());

        if (productToUpdate == null) {
            // Clearing the id makes the num and barcode uniqueness checks count every other
            // product as a different one. The DTO returned with errors then has a null id.
            productDto.setId(null);
            productToUpdate = new Product(Guid.next(), ProductTypeDto.valueOf(productDto.getType()),
                    productDto.getName(), mainUnit, "");
        } else {
            // A rejected type change is only recorded, so the remaining fields are still validated
            // and all errors are reported together.
            updateProductType(productDto, productToUpdate, errors);
            productToUpdate.setNameLocal(productDto.getName());
        }

        // The shared tree checks stop at their first failing group of fields, and the fields after
        // that are left as they were.
        validateAndUpdateProductTreeEntity(productDto, productToUpdate, savedImage, overrideFastCode, overrideNomenclatureCode, errors);

        // A deleted main unit is only reported. The product keeps its current unit, and the error
        // stops the save.
        if (mainUnit.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(mainUnit.getId()), ErrorCodesDto.MEASURE_UNIT_DELETED));
        } else {
            productToUpdate.setMainUnit(mainUnit);
        }

        // A product included in the menu by default needs a cooking place. If it has none, neither
        // the place nor the menu flag is changed.
        if (productDto.isDefaultIncludedInMenu() && productDto.getPlaceType() == null) {
            errors.add(new ErrorDto("placeType", ErrorCodesDto.COOKING_PLACE_EMPTY_FOR_SALE_DISH));
        } else {
            CookingPlaceType cookingPlaceType = productDto.getPlaceType() == null? null :
                    resolveCachedEntity(CookingPlaceType.class, productDto.getPlaceType());
            if (cookingPlaceType != null && cookingPlaceType.isDeleted()) {
                errors.add(new ErrorDto(formatUUID(cookingPlaceType.getId()), ErrorCodesDto.COOKING_PLACE_DELETED));
            } else {
                productToUpdate.setPlaceType(cookingPlaceType);
            }
            productToUpdate.setDefaultIncludedInMenu(productDto.isDefaultIncludedInMenu());
        }

        // Null excluded sections are stored as null, while an empty list is stored as an empty
        // set.
        Set<RestaurantSection> excludedSections = productDto.getExcludedSections() == null? null
                : productDto.getExcludedSections().stream()
                .map(sectionId -> resolveCachedEntity(RestaurantSection.class, sectionId))
                .collect(toSet());

        // Excluded sections are allowed only when the product is included in the menu by default.
        if(productDto.isDefaultIncludedInMenu() == false && excludedSections != null && !excludedSections.isEmpty()){
            errors.add(new ErrorDto("isDefaultIncludedInMenu",
                    ErrorCodesDto.NOT_INCLUDED_IN_MENU_WITH_EXCLUDED_SECTIONS));
        }

        // Each deleted section is reported once. If any section is deleted, none of the sections
        // are applied.
        List<ErrorDto> excludedSectionErrors = newArrayList();
        if (excludedSections != null) {
            Set<String> deletedExcludedSectionIds = excludedSections.stream()
                    .filter(PersistedEntity::isDeleted)
                    .map(rs -> formatUUID(rs.getId()))
                    .collect(toSet());
            if (!deletedExcludedSectionIds.isEmpty()) {
                excludedSectionErrors = deletedExcludedSectionIds.stream()
                        .map(id -> new ErrorDto(id, ErrorCodesDto.RESTAURANT_SECTION_DELETED))
                        .collect(toList());
            }
        }

        if (excludedSectionErrors.isEmpty()) {
            productToUpdate.setExcludedSections(excludedSections);
        } else {
            errors.addAll(excludedSectionErrors);
        }

        productToUpdate.setDefaultSalePrice(guardNulls(productDto.getDefaultSalePrice()));
        productToUpdate.setUnitCapacity(guardNulls(productDto.getUnitCapacity()));
        productToUpdate.setNotInStoreMovement(productDto.isNotInStoreMovement());
        // A main measure unit allows a unit weight of exactly 1 and nothing else.
        if (mainUnit.isMainUnit() && !areEqual(BigDecimal.ONE, productDto.getUnitWeight())) {
            errors.add(new ErrorDto("Only \"1\" is allowed for current measure unit.", ErrorCodesDto.WRONG_UNIT_WEIGHT));
        } else {
            productToUpdate.setUnitWeight(productDto.getUnitWeight());
        }

        // Null leaves the current value as it is. The same holds for canSetOpenPrice and the
        // estimated purchase price below.
        if (productDto.isUseBalanceForSell() != null) {
            productToUpdate.setUseBalanceForSell(productDto.isUseBalanceForSell());
        }

        // Snapshot taken before createOrUpdateContainers replaces the list. The barcode checks
        // need the containers as they were before this update.
        Map<Guid, Container> oldContainers = new HashMap<>(); //Старые контейнера до начала обновления
        for (Container container : productToUpdate.getContainers()) {
            oldContainers.put(container.getId(), container);
        }
        createOrUpdateContainers(productDto, productToUpdate, errors);

        // The bound is inclusive, so 100 is accepted and 100.5 is rejected. The same rule applies
        // to hot loss.
        if (DecimalUtils.HUNDRED.compareTo(productDto.getColdLossPercent()) < 0) {
            errors.add(new ErrorDto("Cold loss percent is greater then 100.", ErrorCodesDto.LOSS_PERCENT_TOO_BIG));
        } else {
            productToUpdate.setColdLossPercent(Decimal.valueOf(productDto.getColdLossPercent()));
        }
        if (DecimalUtils.HUNDRED.compareTo(productDto.getHotLossPercent()) < 0) {
            errors.add(new ErrorDto("Hot loss percent is greater then 100.", ErrorCodesDto.LOSS_PERCENT_TOO_BIG));
        } else {
            productToUpdate.setHotLossPercent(Decimal.valueOf(productDto.getHotLossPercent()));
        }

        // Null ids store a null set. Duplicate ids collapse into one group.
        productToUpdate.setAllergenGroups(getAllergenGroups(productDto.getAllergenGroups()));

        if (productDto.getEstimatedPurchasePrice() != null) {
            // Accepted range is [0, 10 000 000). Zero and 9 999 999.99 pass; 10 000 000 is
            // rejected.
            if (productDto.getEstimatedPurchasePrice().signum() < 0 ||
                    productDto.getEstimatedPurchasePrice().compareTo(MAX_LIMIT_OF_ESTIMATED_PURCHASE_PRICE) >= 0) {
                errors.add(new ErrorDto("Estimated purchase price is out of limits.", ErrorCodesDto.ESTIMATED_PURCHASE_PRICE_OUT_OF_LIMITS));
            } else {
                productToUpdate.setEstimatedPurchasePrice(productDto.getEstimatedPurchasePrice());
            }
        }

        if (productDto.getCanSetOpenPrice() != null) {
            productToUpdate.setCanSetOpenPrice(productDto.getCanSetOpenPrice());
        }

        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Null clears the code. Guid.EMPTY leaves the current code as it is. Any other id must
        // name an existing code that is not deleted.
        if (productDto.getOuterEconomicActivityNomenclatureCode() == null) {
            productToUpdate.setOuterEconomicActivityNomenclatureCode(null);
        } else if (!Guid.EMPTY.toUUID().equals(productDto.getOuterEconomicActivityNomenclatureCode())) {
            OuterEconomicActivityNomenclatureCode outerEanCode = em.get(OuterEconomicActivityNomenclatureCode.class, parseUUID(productDto.getOuterEconomicActivityNomenclatureCode()));
            if (outerEanCode != null) {
                if (outerEanCode.isDeleted()) {
                    errors.add(new ErrorDto("Outer economic activity nomenclature code is deleted.", ErrorCodesDto.OUTER_ECONOMIC_ACTIVITY_NOMENCLATURE_CODE_DELETED));
                } else {
                    productToUpdate.setOuterEconomicActivityNomenclatureCode(outerEanCode);
                }
            } else {
                errors.add(new ErrorDto("Wrong outer economic activity nomenclature code.", ErrorCodesDto.WRONG_OUTER_ECONOMIC_ACTIVITY_NOMENCLATURE_CODE));
            }
        }

        // Barcodes come last because they depend on both the rebuilt containers and the snapshot
        // taken before.
        createOrUpdateBarcodes(productDto, productToUpdate, oldContainers, errors);

        return productToUpdate;
    }

    @Nullable
    private static Set<AllergenGroup> getAllergenGroups(@Nullable Collection<UUID> allergenGroupIds) {
        return allergenGroupIds == null ? null
                : allergenGroupIds.stream()
                .map(allergenGroupId -> resolveCachedEntity(AllergenGroup.class, allergenGroupId))
                .collect(toSet());
    }

    private static void createOrUpdateContainers(@NotNull ProductDto dto, @NotNull Product productToUpdate,
            @NotNull Collection<ErrorDto> errors) {
        // Guava's uniqueIndex throws on duplicate keys, so two current containers with the same id
        // abort the request.
        Map<Guid, Container> oldContainers = Maps.uniqueIndex(productToUpdate.getContainers(), Entity::getId);
        Set<String> nums = new HashSet<>();
        // контейнеры пересобираются заново из dto
        productToUpdate.setContainers(new ArrayList<>());

        // Containers missing from the DTO are dropped. Invalid ones are left out of the rebuilt
        // list, and their errors are collected.
        for (ContainerDto containerDto : dto.getContainers()) {
            List<ErrorDto> containerErrors = validateContainer(containerDto, oldContainers);
            if (containerErrors.isEmpty()) {
                // The first container with a given num is kept and later ones are reported. The
                // error is keyed by the product name.
                if (nums.contains(containerDto.getNum())) {
                    errors.add(new ErrorDto(dto.getName(), ErrorCodesDto.DUPLICATE_CONTAINER_NUM));
                } else {
                    nums.add(containerDto.getNum());
                    productToUpdate.addContainer(createContainer(containerDto));
                }
            } else {
                errors.addAll(containerErrors);
            }
        }
    }

    private static List<ErrorDto> validateContainer(@NotNull ContainerDto containerDto,
            @NotNull Map<Guid, Container> oldContainers) {
        List<ErrorDto> result = new ArrayList<>();
        // A given id must be one of the product's current containers. New containers are sent
        // without an id.
        if (containerDto.getId() != null) {
            Guid id = Guid.fromUUID(containerDto.getId());
            if (!oldContainers.containsKey(id)) {
                result.add(new ErrorDto(containerDto.getId().toString(), ErrorCodesDto.CONTAINER_NOT_FOUND));
            }
        }
        if (containerDto.getName().isEmpty()) {
            result.add(new ErrorDto("", ErrorCodesDto.NAME_NOT_SPECIFIED));
        }

        if (containerDto.getNum().isEmpty()) {
            result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_NUM_IS_NOT_SPECIFIED));
        }

        // The count must be strictly positive.
        if (containerDto.getCount().signum() <= 0) {
            result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_COUNT_IS_NOT_SPECIFIED));
        }

        // Weight limits are checked only when min or max is non-zero. Example: count 5 with min 2
        // and max 10 is valid; min 6 is out of range.
        if (containerDto.getMaxContainerWeight().signum() != 0 || containerDto.getMinContainerWeight().signum() != 0) {
            if (containerDto.getMaxContainerWeight().signum() <= 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_MAX_WEIGHT_IS_NOT_SPECIFIED));
            }
            if (containerDto.getMinContainerWeight().signum() <= 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_MIN_WEIGHT_IS_NOT_SPECIFIED));
            }
            if (containerDto.getMinContainerWeight().compareTo(containerDto.getMaxContainerWeight()) > 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_MIN_WEIGHT_IS_GREATER_THEN_MAX_WEIGHT));
            }
            if (containerDto.getMinContainerWeight().compareTo(containerDto.getCount()) > 0 ||
                    containerDto.getMaxContainerWeight().compareTo(containerDto.getCount()) < 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_COUNT_IS_OUT_OF_RANGE));
            }
        }

        // Container weights are checked only when either is non-zero. The empty weight must be at
        // least 0 and at most the full weight, which must be positive.
        if (containerDto.getContainerWeight().signum() != 0 || containerDto.getFullContainerWeight().signum() != 0) {
            if (containerDto.getContainerWeight().signum() < 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_WEIGHT_IS_NEGATIVE));
            }
            if (containerDto.getFullContainerWeight().signum() <= 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.FULL_CONTAINER_WEIGHT_IS_NOT_SPECIFIED));
            }
            if (containerDto.getContainerWeight().compareTo(containerDto.getFullContainerWeight()) > 0) {
                result.add(new ErrorDto(containerDto.getName(), ErrorCodesDto.CONTAINER_WEIGHT_IS_GREATER_THEN_FULL_CONTAINER_WEIGHT));
            }
        }
        return result;
    }

    private static Container createContainer(ContainerDto containerDto) {
        // The given id is kept, so barcodes that refer to an existing container still match it.
        // New containers get a fresh Guid.
        Container result = new Container(containerDto.getId() == null ? Guid.next() : Guid.fromUUID(containerDto.getId()),
                containerDto.getNum(), containerDto.getName(), containerDto.getCount(), containerDto.getContainerWeight(),
                containerDto.getFullContainerWeight());
        result.setMinContainerWeight(containerDto.getMinContainerWeight());
        result.setMaxContainerWeight(containerDto.getMaxContainerWeight());
        result.setUseInFront(containerDto.isUseInFront());
        result.setDeleted(containerDto.isDeleted());
        return result;
    }

    /**
     * Обрабатывает коллекцию штрихкодов из {@code productDto}, дедублицирует и добавляет их в продукт
     *
     * Handles the barcode collection from the {@code productDto}, deduplicates and adds them to the product
     */
    private static void createOrUpdateBarcodes(@NotNull ProductDto productDto, @NotNull Product productToUpdate,
            @NotNull Map<Guid, Container> oldContainers, @NotNull Collection<ErrorDto> errors) {
        // Without a barcode list the product's current barcodes stay, but they still go through
        // the container and uniqueness checks below.
        if (productDto.getBarcodes() != null) {
            Map<Container, Collection<String>> updatedBarcodes = new HashMap<>();
            for (BarcodeContainerDto barcode : productDto.getBarcodes()) {
                if (barcode.getBarcode() == null || barcode.getBarcode().isEmpty()) {
                    errors.add(new ErrorDto("Barcode should not be empty", ErrorCodesDto.BARCODE_NOT_SPECIFIED));
                }
                Container barcodeContainer = null;
                if (barcode.getContainerId() != null) {
                    // The rebuilt containers are searched first and the snapshot second, so a
                    // barcode can refer to a container that was just removed. That case is
                    // reported when the container is deleted.
                    barcodeContainer = productToUpdate.getContainerById(Guid.fromUUID(barcode.getContainerId()));
                    if (barcodeContainer == null) {
                        barcodeContainer = oldContainers.get(Guid.fromUUID(barcode.getContainerId()));
                    }

                    if (barcodeContainer == null || barcodeContainer.isDeleted()) {
                        errors.add(new ErrorDto("Container is not found or deleted.", ErrorCodesDto.CONTAINER_NOT_FOUND));
                    }
                }
                // A barcode may appear only once per request, whatever its container. The error
                // reuses DUPLICATE_CONTAINER_NUM.
                if (updatedBarcodes.values().stream().anyMatch(e -> e.contains(barcode.getBarcode()))) {
                    errors.add(new ErrorDto("There should not be two containers with the same codes.", ErrorCodesDto.DUPLICATE_CONTAINER_NUM));
                } else {
                    updatedBarcodes.computeIfAbsent(barcodeContainer, key -> new HashSet<>()).add(barcode.getBarcode());
                }
            }
            Map<String, BarcodeContainer> updatedBarcodeAndContainer = new HashMap<>();
            for (Map.Entry<Container,Collection<String>> entry : updatedBarcodes.entrySet()) {
                for (String barcode : entry.getValue()) {
                    if (!updatedBarcodeAndContainer.containsKey(barcode)) {
                        // A null container key gives a barcode that is not bound to any container.
                        BarcodeContainer barcodeContainer = entry.getKey() == null ? new BarcodeContainer(barcode) : new BarcodeContainer(barcode, entry.getKey());
                        updatedBarcodeAndContainer.put(barcode, barcodeContainer);
                    }
                }
            }
            productToUpdate.setBarcodes(updatedBarcodeAndContainer);
        }
        Map<String, BarcodeContainer> oldBarcodes = productToUpdate.getBarcodes();
        // оставляются только штрихкоды без контейнера или с существующим неудалённым контейнером
        Map<String, BarcodeContainer> barcodesAfterContainerCheck = new HashMap<>();
        if (oldBarcodes != null) {
            List<Container> containers = productToUpdate.getContainers();
            Map<Guid, Container> changedContainers = new HashMap<>();
            if (!containers.isEmpty()) {
                for (Container container : containers) {
                    changedContainers.put(container.getId(), container);
                }
            }

            for (Map.Entry<String, BarcodeContainer> entry : oldBarcodes.entrySet()) {
                BarcodeContainer barcodeContainer = entry.getValue();
                Container container = barcodeContainer.getContainer();
                if (container == null) {
                    barcodesAfterContainerCheck.put(entry.getKey(), barcodeContainer);
                    continue;
                }

                // A container in the rebuilt list decides first. The snapshot is consulted only
                // for containers no longer in that list.
                Container changed = changedContainers.get(container.getId());
                Container old = oldContainers.get(container.getId());
                if (changed != null && !changed.isDeleted()) {
                    barcodesAfterContainerCheck.put(entry.getKey(), barcodeContainer);
                } else if (changed == null && old != null && !old.isDeleted()) {
                    barcodesAfterContainerCheck.put(entry.getKey(), barcodeContainer);
                }
            }
        }
        //проверка на уникальность штрихкода
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Every product is loaded, so the cost grows with the catalogue size. On create the DTO id
        // is null, and every product counts as another one.
        Collection<Product> products = em.getAll(Product.class);
        Collection<String> oldBarcodesFromAnotherProducts = new HashSet<>();
        for (Product product : products) {
            if (product.getBarcodes() != null && !product.getId().toUUID().equals(productDto.getId())) {
                oldBarcodesFromAnotherProducts.addAll(product.getBarcodes().keySet());
            }
        }
        for (String newBarcode : barcodesAfterContainerCheck.keySet()) {
            if (oldBarcodesFromAnotherProducts.contains(newBarcode)) {
                errors.add(new ErrorDto("Barcode already exists: " + newBarcode, ErrorCodesDto.DUPLICATE_CONTAINER_NUM));
            }
        }
        // Set even when errors were found. The callers save nothing in that case.
        productToUpdate.setBarcodes(barcodesAfterContainerCheck);
    }

    private static ResultDto<ProductGroupDto> validateAndCreateProductGroup(@NotNull ProductGroupDto productGroupDto,
            @Nullable SavedImage savedImage, boolean overrideFastCode, boolean overrideNomenclatureCode) {
        List<ErrorDto> errors = newArrayList();
        // The generate flags from saveProductGroup arrive as override flags. True means num or
        // code are generated, not taken from the DTO.
        ProductGroup productGroupToCreate = createOrUpdateProductGroup(productGroupDto, null, savedImage, overrideFastCode, overrideNomenclatureCode, errors);

        if (errors.isEmpty()) {
            ProductGroup createdProductGroup = ProductsService.createProductGroup(ByValue.wrap(productGroupToCreate));
            return new ResultDto<>(new ProductGroupDto(createdProductGroup));
        }
        return new ResultDto<>(errors, productGroupDto);
    }

    private static ResultDto<ProductGroupDto> validateAndUpdateProductGroup(@NotNull ProductGroupDto productGroupDto,
            @Nullable SavedImage savedImage, boolean overrideFastCode, boolean overrideNomenclatureCode) {
        List<ErrorDto> errors = newArrayList();
        ProductGroup productGroupToUpdate = resolveCachedEntity(ProductGroup.class, productGroupDto.getId());
        // Edits go to a deep copy, so the cached group stays unchanged when errors are returned.
        productGroupToUpdate = deepClone(productGroupToUpdate);
        ProductGroup productGroup = createOrUpdateProductGroup(productGroupDto, productGroupToUpdate, savedImage, overrideFastCode, overrideNomenclatureCode, errors);

        if (errors.isEmpty()) {
            ProductGroup productGroupToReturn = ProductsService.updateProductGroup(ByValue.wrap(productGroup));
            if (productGroupDto.getPosition() != null) {
                productGroupToReturn.setPosition(productGroupDto.getPosition());
            }
            return new ResultDto<>(new ProductGroupDto(productGroupToReturn));
        }

        return new ResultDto<>(errors, productGroupDto);
    }

    private static ProductGroup createOrUpdateProductGroup(@NotNull ProductGroupDto productGroupDto,
                                                           @Nullable ProductGroup productGroupToUpdate, @Nullable SavedImage savedImage,
                                                           boolean overrideFastCode, boolean overrideNomenclatureCode, @NotNull Collection<ErrorDto> errors) {
        String name = productGroupDto.getName();
        if (isBlank(name)) {
            // A blank name throws before any other check. The other problems are collected as
            // errors.
            throw new DisplayableApiException("ProductGroup name is not specified or consist of whitespaces");
        }

        if (productGroupToUpdate == null) {
            productGroupToUpdate = new ProductGroup(null, name, null, false);
        } else {
            productGroupToUpdate.setNameLocal(name);
        }

        validateAndUpdateProductTreeEntity(productGroupDto, productGroupToUpdate, savedImage, overrideFastCode, overrideNomenclatureCode, errors);

        // The filter is replaced on every save. It becomes null when the DTO has no departments.
        productGroupToUpdate.setVisibilityFilter(getDepartmentFilter(productGroupDto));

        return productGroupToUpdate;
    }

    @Nullable
    private static DepartmentFilter getDepartmentFilter(@NotNull ProductGroupDto productGroupDto) {
        DepartmentFilter departmentFilter = null;
        DepartmentFilterDto departmentFilterDto = productGroupDto.getVisibilityFilter();
        if (departmentFilterDto != null) {
            Set<UUID> departmentIds = departmentFilterDto.getDepartments();
            // A filter without departments is dropped entirely, so its isExcluding flag is lost.
            if (departmentIds != null && !departmentIds.isEmpty()) {
                Set<DepartmentEntity> departments = departmentIds.stream()
                        .map(departmentId -> resolveCachedEntity(DepartmentEntity.class, fromUUID(departmentId)))
                        .collect(toSet());
                departmentFilter = new DepartmentFilter(departments, departmentFilterDto.isExcluding());
            }
        }
        return departmentFilter;
    }

    @NotNull
    private static ResultDto<ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>>> validateAndDeleteProductGroups(@Nullable IdListDto productIdsToDelete,
                                                                                                                                     @Nullable IdListDto productGroupIdsToDelete) {
        Collection<ProductGroup> productGroupsToDelete = productGroupIdsToDelete == null
                ? newArrayList()
                : findProductTreeEntity(ProductGroup.class, productGroupIdsToDelete);
        Collection<Product> productsToDelete = productIdsToDelete == null
                ? newArrayList()
                : findProductTreeEntity(Product.class, productIdsToDelete);

        // Throws on any entity that is already deleted, before the hierarchy is examined.
        checkEntitiesNotDeleted(productGroupsToDelete, "Could not delete already deleted productGroups");
        checkEntitiesNotDeleted(productsToDelete, "Could not delete already deleted products");

        // The recursion includes each requested group itself along with all its descendants.
        Set<ProductGroup> shouldBeDeletedProductGroups = productGroupsToDelete.stream()
                .flatMap(parent -> getChildGroupsRecursively(parent).stream())
                .filter(pg -> !pg.isDeleted())
                .collect(toSet());

        Set<Product> shouldBeDeletedProducts = shouldBeDeletedProductGroups.stream()
                .flatMap(productGroup -> productGroup.getChildProducts().stream())
                .filter(p -> !p.isDeleted())
                .collect(toSet());

        shouldBeDeletedProductGroups.removeIf(PersistedEntity::isDeleted);

        // Every non-deleted descendant group and every product in those groups must be in the
        // request. Example: deleting G with child group H holding product P requires G, H and P.
        Set<ProductGroup> missedProductGroups = Sets.difference(shouldBeDeletedProductGroups, Sets.newHashSet(productGroupsToDelete));
        Set<Product> missedProducts = Sets.difference(shouldBeDeletedProducts, Sets.newHashSet(productsToDelete));

        if (!missedProducts.isEmpty() || !missedProductGroups.isEmpty()) {
            throw new DisplayableApiException(format("Could not delete ProductGroup without deleting child groups and child products." +
                    "\nProductGroups should be deleted too: %s. \nProducts should be deleted too: %s.", missedProductGroups, missedProducts));
        }
        // Groups and products are deleted together in one service call, after all checks have
        // passed.
        ProductsService.deleteProductsAndGroups(newArrayList(productsToDelete), newArrayList(productGroupsToDelete));

        // Looked up again after deletion, so the DTOs show the entities as they are after
        // deletion.
        Collection<ProductGroupDto> deletedProductGroups = productGroupIdsToDelete == null
                ? newArrayList()
                : findProductTreeEntity(ProductGroup.class, productGroupIdsToDelete).stream()
                .map(ProductGroupDto::new)
                .collect(toList());

        Collection<ProductDto> deletedProducts = productIdsToDelete == null
                ? newArrayList()
                : findProductTreeEntity(Product.class, productIdsToDelete).stream()
                .map(ProductDto::new)
                .collect(toList());

        return new ResultDto<>(new ProductsAndGroupsDto<>(deletedProducts, deletedProductGroups));
    }

    @NotNull
    private static ResultDto<ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>>> validateAndRestoreProductGroups(@Nullable IdListDto productIdsToRestore,
                                                                                                                                        @Nullable IdListDto productGroupIdsToRestore,
                                                                                                                                        boolean overrideNomenclatureCode) {
        List<Product> productsToRestore = productIdsToRestore == null
                ? newArrayList()
                : findProductTreeEntity(Product.class, productIdsToRestore);
        List<ProductGroup> productGroupsToRestore = productGroupIdsToRestore == null
                ? newArrayList()
                : findProductTreeEntity(ProductGroup.class, productGroupIdsToRestore);

        // Either list may be empty. Null id lists are treated as empty.
        List<ErrorDto> errors = validateBeforeRestoreProductsAndProductGroups(productsToRestore, productGroupsToRestore,
                overrideNomenclatureCode);

        if (errors.isEmpty()) {
            return new ResultDto<>(restoreProductsAndProductGroups(productsToRestore, productGroupsToRestore, overrideNomenclatureCode));
        }
        return new ResultDto<>(errors, null);
    }

    private static List<ProductTreeEntity> findEntitiesWithDuplicateNum(
            @NotNull Collection<Product> productsToRestore,
            @NotNull Collection<ProductGroup> groupsToRestore) {
        return Stream.concat(productsToRestore.stream(), groupsToRestore.stream())
                .filter(ProductApiService::isEntityNumExist)
                .collect(toList());
    }

    /**
     * Only a different entity with the same num counts. A DuplicateNumException means several
     * entities already share it and also counts as a clash. A null num never clashes.
     */
    private static boolean isEntityNumExist(ProductTreeEntity entity) {
        LoadedProductsDao loadedProductsDao = RestoServiceLocator.get(LoadedProductsDao.class);
        if (entity.getNum() != null) {
            try {
                if (entity.isProduct()) {
                    // For products the lookup is scoped by the OUTER flag, so an outer product and
                    // an ordinary product may share a num.
                    Product productWithSuchNum = loadedProductsDao.getProductByArticleNum(entity.getNum(), ((Product) entity).isOuter());
                    if (productWithSuchNum != null && !productWithSuchNum.equals(entity)) {
                        return true;
                    }
                    return false;
                } else {
                    ProductGroup groupWithSuchNum = loadedProductsDao.getProductGroupByArticleNum(entity.getNum());
                    if (groupWithSuchNum != null && !groupWithSuchNum.equals(entity)) {
                        return true;
                    }
                    return false;
                }
            } catch (DuplicateNumException ignored) {
                return true;
            }
        }
        return false;
    }

    private static List<ErrorDto> validateBeforeRestoreProductsAndProductGroups(@NotNull Collection<Product> productsToRestore,
            @NotNull Collection<ProductGroup> groupsToRestore, boolean overrideNomenclatureCode) {
        // Status checks throw first, so any entity that is not deleted rejects the whole request.
        checkEntitiesDeleted(groupsToRestore, "Could not restore not deleted product groups");
        checkEntitiesDeleted(productsToRestore, "Could not restore not deleted products");

        // Every deleted group in the group tree of a requested entity must be restored in the same
        // request.
        Set<ProductGroup> shouldBeRestoredProductGroups = Stream.concat(groupsToRestore.stream(), productsToRestore.stream())
                .flatMap(productTreeEntity -> productTreeEntity.getProductGroupTree().stream())
                .filter(PersistedEntity::isDeleted)
                .collect(toSet());

        Set<ProductGroup> missedProductGroups = Sets.difference(shouldBeRestoredProductGroups, Sets.newHashSet(groupsToRestore));
        if (!missedProductGroups.isEmpty()) {
            String errorMessage = format("Could not restore products and productGroups with deleted parent group. " +
                    "ProductGroups should be restored too: %s", missedProductGroups);
            throw new DisplayableApiException(errorMessage);
        }

        List<ProductTreeEntity> entitiesWithExistingNum = findEntitiesWithDuplicateNum(productsToRestore, groupsToRestore);
        // With overrideNomenclatureCode, duplicates are not reported here. They are renumbered one
        // by one during restore.
        if (!entitiesWithExistingNum.isEmpty() && !overrideNomenclatureCode) {
            return entitiesWithExistingNum.stream()
                    .map(e -> new ErrorDto("Name: '" + e.getName() + "' - num: " + e.getNum(), ErrorCodesDto.NUM_ALREADY_EXISTS))
                    .collect(toList());
        }

        return Collections.emptyList();
    }

    private static ProductsAndGroupsDto<Collection<ProductDto>, Collection<ProductGroupDto>> restoreProductsAndProductGroups(@NotNull List<Product> productsToRestore,
                                                                                                                             @NotNull List<ProductGroup> productGroupsToRestore,
                                                                                                                             boolean overrideNomenclatureCode) {
        // Entities are restored one at a time, and each num is checked right before its own
        // restore.
        Stream.concat(productsToRestore.stream(), productGroupsToRestore.stream())
                .forEach(productTreeEntity -> undeleteProductTreeEntity(productTreeEntity, overrideNomenclatureCode));

        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // getStrict reloads each restored entity, so the DTOs show the state after restore.
        Collection<ProductGroupDto> restoredGroups = productGroupsToRestore.stream()
                .map(PersistedEntity::getId)
                .map(productGroupId -> em.getStrict(ProductGroup.class, productGroupId))
                .map(ProductGroupDto::new)
                .collect(toList());

        Collection<ProductDto> restoredProducts = productsToRestore.stream()
                .map(PersistedEntity::getId)
                .map(productId -> em.getStrict(Product.class, productId))
                .map(ProductDto::new)
                .collect(toList());

        return new ProductsAndGroupsDto<>(restoredProducts, restoredGroups);
    }

    private static void undeleteProductTreeEntity(ProductTreeEntity entity, boolean overrideNomenclatureCode) {
        if (isEntityNumExist(entity)) {
            if (!overrideNomenclatureCode) {
                // This throws out of the transaction, so everything restored earlier in the same
                // request is undone.
                throw RestoException.format("Cannot restore '%s' due to duplicate nomenclature article: %s",
                        entity.getName(), entity.getNum());
            } else {
                ProductsService.createNextProductNum(entity);
            }
        }

        if (entity instanceof Product) {
            ProductsService.setDeleted((Product) entity, false);
        } else if (entity instanceof ProductGroup) {
            ProductsService.setDeleted((ProductGroup) entity, false);
        }
    }

    /**
     * The result includes the parent. The recursion relies on the group tree having no cycles.
     */
    private static Collection<ProductGroup> getChildGroupsRecursively(@NotNull ProductGroup parent) {
        Set<ProductGroup> result = Sets.newHashSet(parent);
        if (parent.getChildGroups() == null || parent.getChildGroups().isEmpty()) {
            return result;
        }

        for (ProductGroup productGroup : parent.getChildGroups()) {
            result.addAll(getChildGroupsRecursively(productGroup));
        }
        return result;
    }

    private static void validateAndUpdateProductTreeEntity(@NotNull ProductTreeEntityDto productTreeEntityDto,
            @NotNull ProductTreeEntity productOrGroupToUpdate, @Nullable SavedImage savedImage, boolean overrideFastCode,
            boolean overrideNomenclatureCode, @NotNull Collection<ErrorDto> errors) {
        // With no accounting category in the DTO, the goods category is used.
        Guid accountingCategoryId = productTreeEntityDto.getAccountingCategory() == null?
                PredefinedGuids.ACCOUNTING_CATEGORY_GOODS.getId() :
                fromUUID(productTreeEntityDto.getAccountingCategory());
        AccountingCategory accountingCategory = resolveCachedEntity(AccountingCategory.class, accountingCategoryId);
        if (accountingCategory.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(accountingCategory.getId()), ErrorCodesDto.ACCOUNTING_CATEGORY_DELETED));
            // Each early return here leaves the later fields (parent, modifiers, tax, category,
            // colours, image, position) neither validated nor set.
            return;
        }
        productOrGroupToUpdate.setAccountingCategory(accountingCategory);

        // With override, the DTO num is ignored and a new one is generated.
        if (overrideNomenclatureCode) {
            ProductsService.createNextProductNum(productOrGroupToUpdate);
        } else {
            Collection<ErrorDto> numErrors = validateNum(productTreeEntityDto);
            if (!numErrors.isEmpty()) {
                errors.addAll(numErrors);
                return;
            }
            productOrGroupToUpdate.setNum(productTreeEntityDto.getNum());
        }

        // With override, the DTO fast code is ignored and a new one is generated.
        if (overrideFastCode) {
            ProductsService.createNextProductCode(productOrGroupToUpdate);
        } else {
            Collection<ErrorDto> codeErrors = validateCode(productTreeEntityDto.getCode());
            if (!codeErrors.isEmpty()) {
                errors.addAll(codeErrors);
                return;
            }
            productOrGroupToUpdate.setCode(productTreeEntityDto.getCode());
        }

        productOrGroupToUpdate.setDescription(productTreeEntityDto.getDescription());

        ProductGroup productGroup = productTreeEntityDto.getParent() == null? null :
                resolveCachedEntity(ProductGroup.class, productTreeEntityDto.getParent());

        if (productGroup != null && productGroup.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(productGroup.getId()), ErrorCodesDto.PRODUCT_GROUP_DELETED));
            return;
        }
        productOrGroupToUpdate.setParent(productGroup);

        List<ErrorDto> modifiersErrors = newArrayList();
        // Ids come from the entity as it was before this update. This lets modifiers that are
        // already bound stay even if they are deleted now.
        Set<Guid> oldModifierIds = getAllModifierIds(productOrGroupToUpdate);
        validateModifiers(productTreeEntityDto, oldModifierIds, modifiersErrors);

        if (modifiersErrors.isEmpty()) {
            // Modifiers are replaced as a whole, and only when all of them are valid. A null list
            // clears them.
            productOrGroupToUpdate.clearModifiers();
            List<ChoiceBinding> modifiers = productTreeEntityDto.getModifiers() == null? newArrayList() :
                    productTreeEntityDto.getModifiers().stream()
                            .map(m -> ChoiceBindingDto.convertFrom(m, m.getChildModifiers()))
                            .collect(toList());
            productOrGroupToUpdate.addModifiers(modifiers);
        } else {
            errors.addAll(modifiersErrors);
        }

        TaxCategory taxCategory = productTreeEntityDto.getTaxCategory() == null? null :
                resolveCachedEntity(TaxCategory.class, productTreeEntityDto.getTaxCategory());

        if (taxCategory != null && taxCategory.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(taxCategory.getId()), ErrorCodesDto.TAX_CATEGORY_DELETED));
        } else {
            productOrGroupToUpdate.setTaxCategory(taxCategory);
        }

        ProductCategory category = productTreeEntityDto.getCategory() == null? null :
                resolveCachedEntity(ProductCategory.class, productTreeEntityDto.getCategory());
        if (category != null && category.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(category.getId()), ErrorCodesDto.PRODUCT_CATEGORY_DELETED));
        } else {
            productOrGroupToUpdate.setCategory(category);
        }

        // A missing colour clears the stored one, and the same goes for the font colour and image
        // below.
        RGBColor rgbColor = null;
        if (productTreeEntityDto.getColor() != null) {
            rgbColor = new RGBColor(productTreeEntityDto.getColor().getRed(),
                    productTreeEntityDto.getColor().getGreen(),
                    productTreeEntityDto.getColor().getBlue());
        }

        productOrGroupToUpdate.setColor(rgbColor);

        RGBColor fontRgbColor = null;
        if (productTreeEntityDto.getFontColor() != null) {
            fontRgbColor = new RGBColor(productTreeEntityDto.getFontColor().getRed(),
                    productTreeEntityDto.getFontColor().getGreen(),
                    productTreeEntityDto.getFontColor().getBlue());
        }

        productOrGroupToUpdate.setFontColor(fontRgbColor);

        SavedImageInfo frontImage = savedImage == null? null : new SavedImageInfo(savedImage.getId());
        productOrGroupToUpdate.setFrontImage(frontImage);

        productOrGroupToUpdate.setPosition(productTreeEntityDto.getPosition());
    }

    @NotNull
    private static Set<Guid> getAllModifierIds(ProductTreeEntity productOrProductGroup) {
        Set<Guid> allModifierIds = new HashSet<>();
        // Nested child modifiers are collected as well as top-level ones.
        collectAllModifierIds(productOrProductGroup.getModifiers(), allModifierIds);
        return allModifierIds;
    }

    private static void collectAllModifierIds(@Nullable List<ChoiceBinding> choiceBindings, Set<Guid> allModifierIds) {
        if (choiceBindings == null || choiceBindings.isEmpty()) {
            return;
        }

        for (ChoiceBinding choiceBinding : choiceBindings) {
            allModifierIds.add(choiceBinding.getModifier().getId());
            collectAllModifierIds(choiceBinding.getChildModifiers(), allModifierIds);
        }
    }

    private static List<ErrorDto> validateNum(ProductTreeEntityDto productOrProductGroup) {
        String num = productOrProductGroup.getNum();

        List<ErrorDto> result = new ArrayList<>();
        // The num is required whenever it is not generated.
        if (num == null || num.isEmpty()) {
            result.add(new ErrorDto("Empty num.", ErrorCodesDto.NUM_IS_NOT_SPECIFIED));
        } else {
            if (productOrProductGroup instanceof ProductDto) {
                Boolean isOuter = ((ProductDto) productOrProductGroup).getType() == ProductTypeDto.OUTER;
                LoadedProductsDao loadedProductsDao = RestoServiceLocator.get(LoadedProductsDao.class);
                try {
                    Product product = loadedProductsDao.getProductByArticleNum(num, isOuter);
                    // An entity with the same num counts as a duplicate only if it is a different
                    // one, compared by id.
                    if (product != null && !product.getId().toUUID().equals(productOrProductGroup.getId())) {
                        result.add(new ErrorDto(num, ErrorCodesDto.NUM_ALREADY_EXISTS));
                    }
                } catch (DuplicateNumException ignored) {
                    result.add(new ErrorDto(num, ErrorCodesDto.NUM_ALREADY_EXISTS));
                }
            } else if (productOrProductGroup instanceof ProductGroupDto) {
                LoadedProductsDao loadedProductsDao = RestoServiceLocator.get(LoadedProductsDao.class);
                try {
                    ProductGroup group = loadedProductsDao.getProductGroupByArticleNum(num);
                    if (group != null && !group.getId().toUUID().equals(productOrProductGroup.getId())) {
                        result.add(new ErrorDto(num, ErrorCodesDto.NUM_ALREADY_EXISTS));
                    }
                } catch (DuplicateNumException ignored) {
                    result.add(new ErrorDto(num, ErrorCodesDto.NUM_ALREADY_EXISTS));
                }
            }
        }
        return result;
    }

    private static List<ErrorDto> validateCode(String code) {
        List<ErrorDto> result = new ArrayList<>();

        // Null is an error but empty is allowed, meaning no fast code. Otherwise the value must be
        // an integer in [0, MAX_FAST_CODE]. "12" passes, "-1" is out of range, "12a" is not a
        // number.
        if (code == null) {
            result.add(new ErrorDto(code, ErrorCodesDto.FAST_CODE_IS_NULL));
        } else if (!code.isEmpty()) {
            try {
                int value = Integer.parseInt(code);
                if (value < 0 || value > ProductsService.MAX_FAST_CODE) {
                    result.add(new ErrorDto(code, ErrorCodesDto.FAST_CODE_IS_OUT_OF_RANGE));
                }
            } catch (NumberFormatException exc) {
                result.add(new ErrorDto(code, ErrorCodesDto.FAST_CODE_IS_NOT_A_NUMBER));
            }
        }
        return result;
    }

    private static void validateModifiers(@NotNull ProductTreeEntityDto parentDto, @NotNull Set<Guid> oldModifierIds,
            @NotNull Collection<ErrorDto> errors) {
        List<ChoiceBindingDto> modifiers = parentDto.getModifiers();
        // Null skips validation. The caller then stores an empty modifier list.
        if (modifiers == null) {
            return;
        }

        // A product of type MODIFIER cannot carry modifiers itself.
        if (!modifiers.isEmpty() && parentDto instanceof ProductDto && ((ProductDto) parentDto).getType() == ProductTypeDto.MODIFIER) {
            errors.add(new ErrorDto("modifiers", ErrorCodesDto.CHILD_MODIFIERS_NOT_ALLOWED));
            return;
        }

        for (ChoiceBindingDto modifierDto : modifiers) {
            UUID entityId = modifierDto.getModifier();
            if (entityId == null) {
                errors.add(new ErrorDto("modifier", ErrorCodesDto.PRODUCT_MISSED));
                continue;
            }
            // Each entry is validated by what it resolves to. A product is checked with no parent
            // group.
            ProductTreeEntity productTreeEntity = resolveCachedEntity(ProductTreeEntity.class, entityId);
            if (productTreeEntity instanceof Product) {
                validateModifierAsProduct(modifierDto, null, oldModifierIds, errors);
            } else if (productTreeEntity instanceof ProductGroup) {
                validateModifierAsProductGroup(modifierDto, oldModifierIds, errors);
            } else {
                throw new DisplayableApiException(format("Nomenclature type %s not supported, expected: Product, ProductGroup.",
                        productTreeEntity.getClass().getSimpleName()));
            }
        }
    }

    private static void validateModifierAsProductGroup(@NotNull ChoiceBindingDto parent, @NotNull Set<Guid> oldModifierIds,
            @NotNull Collection<ErrorDto> errors) {
        Objects.requireNonNull(parent.getModifier(), "Modifier not specified");
        ProductGroup productGroup = resolveCachedEntity(ProductGroup.class, parent.getModifier());
        // A deleted group is accepted only if it was already bound before this update.
        if (productGroup.isDeleted() && !oldModifierIds.contains(productGroup.getId())) {
            errors.add(new ErrorDto(formatUUID(productGroup.getId()), ErrorCodesDto.PRODUCT_GROUP_DELETED));
            return;
        }

        // Checks that the caller would see fail all at once are stopped at the first broken range,
        // so the child checks below do not run.
        if (parent.getMinimumAmount() > parent.getMaximumAmount()) {
            errors.add(new ErrorDto(formatUUID(parent.getModifier()), ErrorCodesDto.WRONG_MIN_MAX_AMOUNT));
            return;
        }

        // A group modifier must not carry a default amount of its own. Defaults belong to its
        // children.
        if (parent.getDefaultAmount() != 0) {
            errors.add(new ErrorDto(formatUUID(parent.getModifier()), ErrorCodesDto.DEFAULT_AMOUNT_OF_GROUP_MODIFIER_SHOULD_BE_ZERO));
        }

        if (parent.getFreeOfChargeAmount() > parent.getMaximumAmount()) {
            errors.add(new ErrorDto(formatUUID(parent.getModifier()), ErrorCodesDto.FREE_OF_CHARGE_AMOUNT_MORE_THAN_MAX));
        }

        int sumChildDefaultAmounts = 0;
        if (parent.getChildModifiers() == null) {
            return;
        }

        for (ChoiceBindingDto child : parent.getChildModifiers()) {
            sumChildDefaultAmounts += child.getDefaultAmount();
            validateModifierAsProduct(child, parent, oldModifierIds, errors);
        }

        // The children's defaults must fit in the group maximum. Example: max 3 with child
        // defaults 2 and 2 gives 4, which is rejected.
        if (parent.getMaximumAmount() < sumChildDefaultAmounts) {
            errors.add(new ErrorDto(formatUUID(productGroup.getId()), ErrorCodesDto.MAXIMUM_AMOUNT_OF_PARENT_MODIFIER_IS_LESS_THEN_SUM_OF_CHILDREN_AMOUNT_BY_DEFAULT));
        }
    }

    private static void validateModifierAsProduct(@NotNull ChoiceBindingDto modifier, @Nullable ChoiceBindingDto parent,
            @NotNull Set<Guid> oldModifierIds, @NotNull Collection<ErrorDto> errors) {
        UUID entityId = modifier.getModifier();
        if (entityId == null) {
            errors.add(new ErrorDto("modifier", ErrorCodesDto.PRODUCT_MISSED));
            return;
        }

        // Under a group, a product must be one of that group's modifiers. A top-level modifier
        // skips this check.
        if (!isBelongToGroup(parent, modifier, oldModifierIds)) {
            errors.add(new ErrorDto(formatUUID(entityId), ErrorCodesDto.MODIFIER_NOT_BELONGS_TO_GROUP));
            return;
        }

        Product product = resolveCachedEntity(Product.class, entityId);
        // A deleted product is reported only when it was not bound before this update.
        if (product.isDeleted() && !oldModifierIds.contains(product.getId())) {
            errors.add(new ErrorDto(formatUUID(product.getId()), ErrorCodesDto.PRODUCT_DELETED));
        }

        // Only MODIFIER and DISH products may be used as modifiers.
        if (product.getType() != ProductType.MODIFIER && product.getType() != ProductType.DISH) {
            errors.add(new ErrorDto(formatUUID(product.getId()), ErrorCodesDto.NOT_MODIFIER));
        }

        if (modifier.getChildModifiers() != null && !modifier.getChildModifiers().isEmpty()) {
            errors.add(new ErrorDto("childModifiers", ErrorCodesDto.CHILD_MODIFIERS_NOT_ALLOWED));
        } else {
            // An empty child list is turned into null, so only nested children are rejected.
            modifier.setChildModifiers(null);
        }

        modifier.validateParams(errors, parent);
    }

    private static boolean isBelongToGroup(@Nullable ChoiceBindingDto parent, @NotNull ChoiceBindingDto modifier,
            @NotNull Collection<Guid> oldModifierIds) {
        if (parent == null) {
            return true;
        }

        if (modifier.getModifier() == null) {
            return false;
        }

        Objects.requireNonNull(parent.getModifier(), "Modifier not specified");
        ProductGroup productGroup = resolveCachedEntity(ProductGroup.class, parent.getModifier());

        // Only children of type MODIFIER count as members. A DISH in the group does not match this
        // test.
        Set<Guid> childModifiers = productGroup.getChildProducts().stream()
                .filter(product -> product.getType() == ProductType.MODIFIER)
                .map(Entity::getId)
                .collect(toSet());
        boolean isModifierBelongsToGroup = childModifiers.contains(fromUUID(modifier.getModifier()));

        // A modifier that was already bound is accepted even after it left the group.
        if (!isModifierBelongsToGroup && oldModifierIds.contains(parseUUID(modifier.getModifier()))) {
            return true;
        }

        return isModifierBelongsToGroup;
    }

    private static void updateProductType(@NotNull ProductDto resultProduct, @NotNull Product product,
            @NotNull Collection<ErrorDto> errors) {
        ProductType oldProductType = product.getType();
        ProductType newProductType = ProductTypeDto.valueOf(resultProduct.getType());

        // A type may change only within its own family. DISH→GOODS and SERVICE→RATE pass;
        // DISH→SERVICE is rejected. Types in neither list are not limited here.
        Collection<ProductType> productTypes = Lists.newArrayList(ProductType.DISH,
                ProductType.GOODS, ProductType.MODIFIER, ProductType.PREPARED);
        Collection<ProductType> serviceTypes = Lists.newArrayList(ProductType.SERVICE, ProductType.RATE);

        if (productTypes.contains(oldProductType) && !productTypes.contains(newProductType)) {
            errors.add(new ErrorDto(format("Expected one of: %s, but was: %s", productTypes, newProductType), ErrorCodesDto.WRONG_NOMENCLATURE_TYPE));
        } else if (serviceTypes.contains(oldProductType) && !serviceTypes.contains(newProductType)) {
            errors.add(new ErrorDto(format("Expected one of: %s, but was: %s", serviceTypes, newProductType), ErrorCodesDto.WRONG_NOMENCLATURE_TYPE));
        } else {
            product.setType(newProductType);
        }
    }

    @NotNull
    private static <T extends ProductTreeEntity> List<T> findProductTreeEntity(@NotNull Class<T> productTreeEntityClass,
            @NotNull IdListDto idListDto) {
        // Items without an id are skipped, not rejected.
        Collection<String> collectionIdStr = idListDto.getItems().stream()
                .map(IdCodeDto::getId)
                .filter(Objects::nonNull)
                .map(Guid::formatUUID)
                .collect(toList());

        List<T> result = resolveCachedEntitiesToNull(productTreeEntityClass, collectionIdStr);
        // A null result from the resolver becomes an empty list, so callers never see null.
        return result == null? newArrayList() : result;
    }

    private static ResultDto<ProductCategoryDto> validateAndCreateProductCategory(@NotNull ProductCategoryDto productCategoryDto) {
        String name = productCategoryDto.getName();
        if (isBlank(name)) {
            throw new DisplayableApiException("Category name is not specified or consist of whitespaces");
        }

        ProductCategory productCategory = ProductsService.createProductCategory(name);
        return new ResultDto<>(new ProductCategoryDto(productCategory));
    }

    private static ResultDto<ProductCategoryDto> validateAndDeleteProductCategory(UUID id) {
        if (id == null) {
            throw new DisplayableApiException("Category id is not specified");
        }

        ProductCategory originalProductCategory = resolveCachedEntity(ProductCategory.class, id);
        checkEntitiesNotDeleted(Lists.newArrayList(originalProductCategory), "Could not delete already deleted product category");

        // The third list holds the categories to delete. The category is resolved again afterwards
        // so the DTO shows its state after deletion.
        ProductsService.updateProductCategoryList(newArrayList(), newArrayList(), newArrayList(originalProductCategory));
        ProductCategory deleteProductCategory = resolveCachedEntity(ProductCategory.class, id);

        return new ResultDto<>(new ProductCategoryDto(deleteProductCategory));
    }

    private static ResultDto<ProductCategoryDto> validateAndRestoreProductCategory(UUID id) {
        if (id == null) {
            throw new DisplayableApiException("Category id is not specified");
        }

        ProductCategory originalProductCategory = resolveCachedEntity(ProductCategory.class, id);
        checkEntitiesDeleted(Lists.newArrayList(originalProductCategory), "Could not restore not deleted product category");

        // Restoring passes the category through the same list call used for updates.
        ProductsService.updateProductCategoryList(newArrayList(), newArrayList(ByValue.wrap(originalProductCategory)), Lists.newArrayList());
        ProductCategory restoredProductCategory = resolveCachedEntity(ProductCategory.class, id);

        return new ResultDto<>(new ProductCategoryDto(restoredProductCategory));
    }

    private static ResultDto<ProductCategoryDto> validateAndUpdateProductCategory(@NotNull ProductCategoryDto productCategoryDto) {
        List<ErrorDto> errors = newArrayList();

        if (productCategoryDto.getId() == null) {
            throw new DisplayableApiException("Category id is not specified");
        }

        ProductCategory productCategoryToUpdate = resolveCachedEntity(ProductCategory.class, productCategoryDto.getId());

        String name = productCategoryDto.getName();
        // The id is resolved before the name is checked, so an unknown id fails before a blank
        // name does.
        if (isBlank(name)) {
            throw new DisplayableApiException("Category name is not specified or consist of whitespaces");
        }

        // A deleted category is reported, not renamed, and nothing is saved.
        if (productCategoryToUpdate.isDeleted()) {
            errors.add(new ErrorDto(formatUUID(productCategoryToUpdate.getId()), ErrorCodesDto.PRODUCT_CATEGORY_DELETED));
        } else {
            productCategoryToUpdate.setNameLocal(name);
            ProductsService.updateProductCategoryList(newArrayList(), newArrayList(ByValue.wrap(productCategoryToUpdate)), Lists.newArrayList());
        }

        if (errors.isEmpty()) {
            ProductCategory result = resolveCachedEntity(ProductCategory.class, productCategoryDto.getId());
            return new ResultDto<>(new ProductCategoryDto(result));
        }

        return new ResultDto<>(errors, productCategoryDto);
    }

    public static <T extends PersistedEntity> void checkEntitiesNotDeleted(@NotNull Collection<T> entities, @NotNull String errorMessage) {
        checkEntitiesDeleteStatus(entities, false, errorMessage);
    }

    public static <T extends PersistedEntity> void checkEntitiesDeleted(@NotNull Collection<T> entities, @NotNull String errorMessage) {
        checkEntitiesDeleteStatus(entities, true, errorMessage);
    }

    private static <T extends PersistedEntity> void checkEntitiesDeleteStatus(@NotNull Collection<T> entities,
            boolean needToBeDeleted, @NotNull String errorMessage) {
        // All entities with the wrong status are collected first, so the message names every
        // offending id at once.
        Collection<PersistedEntity> wrongStatusEntities = entities.stream()
                .filter((PersistedEntity p) -> {
                    return p.isDeleted() != needToBeDeleted;
                })
                .collect(toList());
        if (!wrongStatusEntities.isEmpty()) {
            throw new DisplayableApiException(format("%s: %s.", errorMessage, wrongStatusEntities.stream()
                    .map(persistedEntity -> persistedEntity.getId())
                    .collect(toList())));
        }
    }

}
