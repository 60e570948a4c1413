/*
 * Serves a product's portion-size scale over REST: reading it, replacing it together with per-size
 * factors and disabled sizes, and removing it. Reads build a ProductScaleDto from the product, its
 * scale and every ProductSize whose scale equals that scale. Updates and removal run inside
 * EntityManager.callTransacted. An update checks the product type, validates the scale and
 * factors, edits a clone of the product and saves it through ProductsService.updateProduct, then
 * re-reads the scale. All methods are static and hold no state beyond what each call resolves from
 * the EntityManager.
 */
package resto.api.v2.entities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.RestoPermissions;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ProductScaleDto;
import resto.api.v2.entities.dto.ProductSizeDto;
import resto.api.v2.entities.dto.ProductSizeFactorDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.store.Product;
import resto.back.store.ProductScale;
import resto.back.store.ProductSize;
import resto.back.store.ProductSizeFactors;
import resto.back.store.ProductType;
import resto.back.store.ProductsService;
import resto.core.EntityUtil;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.Entity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.permissions.Permission;
import resto.utils.DecimalUtils;

/**
 * API для работы с фактором объема позиции из
 * номенклатуры.
 * <p>
 * Сущности, рассматриваемые в классе:
 * {@link resto.back.store.ProductScale}
 * {@link resto.back.store.ProductSize}
 * {@link resto.back.store.ProductSizeFactors}
 * {@link resto.back.store.Product}
 * {@link resto.api.v2.entities.dto.ProductScaleDto}
 * {@link resto.api.v2.entities.dto.ProductSizeDto}
 * {@link resto.api.v2.entities.dto.ProductSizeFactorDto}
 */

@Path("v2/entities/products")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_EDIT_NOMENCLATURE)
public class ProductSizeFactorsApiService {

    /**
     * Выдает шкалы с размером порции для позиций номенклатуры.
     *
     * @param includeDeleted флаг, указывающий на то, нужно ли возвращать
     * удаленные продукты.
     * @param productIds id продуктов, для которых нужно вернуть шкалы.
     * @return Шкалы с размером порции по id продукта.
     */
    @GET
    @Path("productScales")
    public static Map<UUID , ProductScaleDto> getProductScales(
            @QueryParam("includeDeletedProducts") boolean includeDeleted,
            @QueryParam("productId") @Nullable List<UUID> productIds) {

        // A null or empty id list means no filtering, because a null set lets every product
        // through the filter below; duplicate ids collapse in the set.
        Set<Guid> guids = (productIds == null || productIds.isEmpty()) ? null :
                productIds.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        // A product without a scale still gets an entry, with a null value.
        Map<UUID, ProductScaleDto> result = new HashMap<>();

        // Loads every Product and filters in memory; each match also triggers a full scan of
        // ProductSize in getProductScaleByProduct, so cost grows with products times sizes.
        RestoServiceLocator.get(EntityManager.class)
                .getAll(Product.class)
                .stream()
                .filter(product -> includeDeleted || !product.isDeleted())
                .filter(product -> guids == null || guids.contains(product.getId() ))
                .forEach(product -> result.put(product.getId().toUUID(),
                        getProductScaleByProduct(product)));
        return result;
    }

    /**
     * Выдает шкалы с размером порции для позиций номенклатуры.
     *
     * @param includeDeleted флаг, указывающий на то, нужно ли возвращать
     * удаленные продукты.
     * @param productIds id продуктов, для которых нужно вернуть шкалы.
     * @return Шкалы с размером порции по id продукта.
     */
    @POST
    @Path("productScales")
    @Consumes("application/x-www-form-urlencoded")
    public static Map<UUID , ProductScaleDto> listProductScales(
            @FormParam("includeDeletedProducts") boolean includeDeleted,
            @FormParam("productId") @Nullable List<UUID> productIds)
    {
        // The form-encoded POST takes the same parameters from the request body and returns
        // exactly what the GET variant returns.
        return getProductScales(includeDeleted, productIds );
    }

    /**
     * Выдает шкалу с размером порции для позиции номенклатуры.
     *
     * @param productId id продукта, для которого нужно вернуть шкалу.
     * @return Шкала с размером порции для позиции
     */
    @GET
    @Path("{productId}/productScale")
    public static ResultDto<ProductScaleDto> getProductScale(
            @PathParam("productId") UUID productId)  {
        // Converts the UUID to a Guid and delegates to the private overload.
        return getProductScale(Guid.fromUUID(productId));
    }

//------------------------------- Private Static Methods -------------------------------------------------

    private static ResultDto<ProductScaleDto> getProductScale(Guid productId) {
        Product product = EntityResolverHelper.resolveCachedEntity(Product.class, productId);
        // The wrapped value is null when the product has no scale.
        return new ResultDto<>(getProductScaleByProduct(product));
    }

    //Выдает шкалу для заданной позиции из номенклатуры.
    @Nullable
    private static ProductScaleDto getProductScaleByProduct(Product product) {

        ProductScale productScale = product.getProductScale();
        // No scale means no sizes to look up, so callers receive null.
        if(productScale == null) {
            return null;
        }
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Sizes are found by scanning all ProductSize entities and keeping those whose scale
        // equals this one.
        List<ProductSize> sizes = em
                .getAll(ProductSize.class)
                .stream()
                .filter(productSize -> productSize.getProductScale().equals(productScale))
                .collect(Collectors.toList());

        return new ProductScaleDto(productScale, sizes, product);
    }

    /**
     * Устанавливает заданную шкалу позиции из номенклатуры. Перед установкой
     * производится валидация.
     *
     * @param dto данные о шкале измерения.
     * @return шкала позиции после обновления либо список ошибок валидации.
     */
    @POST
    @Path("{productId}/productScale")
    public static ResultDto<ProductScaleDto> updateProduct(
            @PathParam(value = "productId") UUID productId,
            @NotNull ProductScaleDto dto)
    {
        // Validation and update run in one transaction; an error result is returned the same way
        // as a success.
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndUpdateProduct(productId, dto));
    }

    /**
     * Валидирует и добавляет шкалу к
     * {@link resto.back.store.Product}
     * {@link resto.back.store.ProductSize}
     * {@link resto.back.store.ProductSizeFactors}
     *
     * @param productId идентификатор продукта.
     * @param dto шкала, которую нужно добавить к продукту.
     * @return шкала для позиции.
     */
    private static ResultDto<ProductScaleDto> validateAndUpdateProduct(
            UUID productId,
            @NotNull ProductScaleDto dto)
    {
        Product product = EntityResolverHelper.resolveCachedEntity(Product.class, productId);

        // The type restriction applies only when the product has no scale yet: a DISH, MODIFIER or
        // PREPARED product may get its first scale, any other type is refused, and a product that
        // already has a scale skips this check whatever its type.
        if(product.getProductScale() == null &&
                product.getType() != ProductType.DISH &&
                product.getType() != ProductType.MODIFIER &&
                product.getType() != ProductType.PREPARED
        ){
            final List<ErrorDto> errors = new ArrayList<>();
            errors.add(new ErrorDto(
                    String.format(
                            "Cannot set product scale to product with type %s.",
                            product.getType()),
                    ErrorCodesDto.INCOMPATIBLE_PRODUCT_TYPE)
            );
            // Returns errors with a null payload before any validation or change.
            return new ResultDto<>(
                    errors,
                    null);
        }
        return validateAndUpdateProduct(product, dto);
    }

    /**
     * Устанавливает заданную шкалу позиции из номенклатуры. Перед установкой
     * производится валидация.
     *
     * @param productScaleDto данные о шкале.
     * @return шкала позиции после обновления либо список ошибок валидации.
     */
    private static ResultDto<ProductScaleDto> validateAndUpdateProduct(
            Product product,
            @NotNull ProductScaleDto productScaleDto)
    {
        // Validation runs before any entity is edited; on errors the submitted dto is echoed back
        // and nothing is saved.
        List<ErrorDto> errors = validateProductScale(productScaleDto, product.getType());

        if(!errors.isEmpty()) {
            return new ResultDto<>(errors, productScaleDto);
        }

        ProductScale productScale = EntityResolverHelper
                .resolveCachedEntity(ProductScale.class, productScaleDto.getId());

        // изменения вносятся в копию продукта
        Product productToUpdate = EntityUtil.deepClone(product);
        // Edits go into the clone's existing set, or into a new one when the product has none.
        Set<Guid> disabledProductSizeIds = productToUpdate.getDisabledProductSizes() != null ?
               productToUpdate.getDisabledProductSizes() : new HashSet<>();
        // Likewise the clone's factor holder is reused when present, otherwise a fresh one is
        // started.
        ProductSizeFactors productSizeFactors = productToUpdate.getProductSizeFactors() != null ?
                productToUpdate.getProductSizeFactors() : new ProductSizeFactors();

        // Only sizes listed in the dto are touched; sizes left out keep their previous disabled
        // flag and factors.
        for (ProductSizeDto productSizeDto : productScaleDto.getProductSizes()) {
            Guid productSizeId = Guid.fromUUID(productSizeDto.getId());
            // A null disabled flag counts as enabled, so the size id is removed from the disabled
            // set.
            if(productSizeDto.getDisabled() != null && productSizeDto.getDisabled()) {
                disabledProductSizeIds.add(productSizeId);
            } else {
                disabledProductSizeIds.remove(productSizeId);
            }

            // A fresh TreeMap per size, keyed by start number, keeps thresholds ascending and
            // fully replaces any earlier map stored for that size at the put below.
            NavigableMap<BigDecimal, BigDecimal> map = new TreeMap<>();
            boolean isMultipleSizeFactor = productSizeDto.getFactors().size() > 1;
            Collections.sort(productSizeDto.getFactors(),
                    (f1, f2) -> Integer.compare(f1.getStartNumber(), f2.getStartNumber()));
            for (ProductSizeFactorDto productSizeFactorDto : productSizeDto.getFactors()) {
                // A lone default factor means the size needs no stored map, so its entry is
                // removed; among several factors the default one is kept as the first threshold.
                // Example: [(default), (5, 2)] stores {default start: default factor, 5: 2}, while
                // [(default)] alone removes the entry and leaves the map empty.
                if (isDefaultSizeFactor(productSizeFactorDto)) {
                    if (isMultipleSizeFactor) {
                        map.put(new BigDecimal(productSizeFactorDto.getStartNumber()), productSizeFactorDto.getFactor());
                    }
                    else {
                        ProductSize productSize = EntityResolverHelper.resolveCachedEntity(ProductSize.class, productSizeId);
                        productSizeFactors.getFactors().remove(productSize);
                    }
                } else {
                    map.put(new BigDecimal(productSizeFactorDto.getStartNumber()), productSizeFactorDto.getFactor());
                }
            }

            // After validation the map is empty only in the lone-default case, where nothing must
            // be stored.
            if (!map.isEmpty()) {
                ProductSize productSize = EntityResolverHelper.resolveCachedEntity(ProductSize.class, productSizeId);
                productSizeFactors.getFactors().put(productSize, map);
            }
        }

        // The scale is set from the dto even if it is the same one the product already had.
        productToUpdate.setProductScale(productScale);
        // An empty disabled set is stored as null rather than as an empty set.
        if(!disabledProductSizeIds.isEmpty()) {
            productToUpdate.setDisabledProductSizes(disabledProductSizeIds);
        }
        else {
            productToUpdate.setDisabledProductSizes( null);
        }
        // The same rule applies to factors: no size entries means null.
        if(!productSizeFactors.getFactors().isEmpty()) {
            productToUpdate.setProductSizeFactors(productSizeFactors);
        }
        else {
            productToUpdate.setProductSizeFactors(null);
        }

        // Persists the edited clone.
        ProductsService.updateProduct(ByValue.wrap(productToUpdate), false, false);
        // Re-reads through getProductScale so the response shows the saved scale and all its
        // sizes.
        return getProductScale(productToUpdate.getId());
    }

    /**
     * Проверяет корректность заданной шкалы.
     *
     * @param productScaleDto данные о шкале
     * @param productType тип позиции из номенклатуры.
     * @return список ошибок, возникших при валидации.
     * Если список пуст, продукт не имеет ошибок валидации.
     */
    private static List<ErrorDto> validateProductScale(@NotNull ProductScaleDto productScaleDto, ProductType productType) {

        List<ErrorDto> errors = new ArrayList<>();
        ProductScale productScale = EntityResolverHelper
                .resolveCachedEntity(ProductScale.class, productScaleDto.getId());
        // A deleted scale ends validation at once with a single error; its sizes are not checked.
        if(productScale.isDeleted()) {
            errors.add(new ErrorDto(
                    String.format(
                            "Product scale %s is deleted.",
                            productScaleDto.getId()),
                    ErrorCodesDto.PRODUCT_SHOULD_NOT_HAVE_DELETED_PRODUCT_SCALE)
            );
            return  errors;
        }

        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Collects the ids of the sizes that belong to the requested scale; each size in the dto
        // must be one of them.
        Set<Guid> productSizeIds = em
                .getAll(ProductSize.class)
                .stream()
                .filter(productSize -> productSize.getProductScale().equals(productScale))
                .map(Entity::getId)
                .collect(Collectors.toSet());
        for (ProductSizeDto productSizeDto : productScaleDto.getProductSizes()) {
            Guid productSizeId = Guid.fromUUID(productSizeDto.getId());
            // An unknown size id is reported, and that size's factors are not validated.
            if (!productSizeIds.contains(productSizeId)) {
                errors.add(new ErrorDto(
                        String.format(
                                "Wrong product size id: %s.",
                                productSizeDto.getId()),
                        ErrorCodesDto.PRODUCT_SIZE_IS_NOT_INCLUDED_IN_CURRENT_PRODUCT_SCALE)
                );
                continue;
            }
            validateProductSizeFactors(productSizeDto, productType, errors);
        }

        return errors;
    }

    /**
     * Enforces these rules: at least one factor; more than one only for MODIFIER products; after
     * sorting, the first start number equals the default one; no two equal start numbers; every
     * factor positive. Example for a modifier: [(3, 1.5), (default start, 1)] sorts to default
     * start first and passes, while two factors with the same start number give
     * WRONG_START_NUMBER.
     */
    private static void validateProductSizeFactors(ProductSizeDto productSizeDto,
                                                   ProductType productType,
                                                   List<ErrorDto> errors) {

        List<ProductSizeFactorDto> productSizeFactorDtos = productSizeDto.getFactors();

        if (productSizeFactorDtos.isEmpty()) {
            errors.add(new ErrorDto(
                    String.format("Factor is not specified for product size %s.",
                    productSizeDto.getName()),
                    ErrorCodesDto.PRODUCT_SIZE_FACTOR_IS_NOT_SPECIFIED));
        }
        else if (productSizeFactorDtos.size() > 1 && productType != ProductType.MODIFIER) {
            errors.add(new ErrorDto(
                    String.format("Too many factors are specified for product size %s.",
                    productSizeDto.getName()),
                    ErrorCodesDto.INCOMPATIBLE_PRODUCT_TYPE));
        }
        else {
            // Sorts the dto's own list in place by start number.
            Collections.sort(productSizeFactorDtos,
                             (f1, f2) -> Integer.compare(f1.getStartNumber(), f2.getStartNumber()));

            ProductSizeFactorDto factorDto = productSizeFactorDtos.get(0);
            // The lowest threshold must match the default factor's start number.
            if (factorDto.getStartNumber() != ProductSizeFactorDto.DEFAULT_FACTOR_DTO.getStartNumber()) {
                errors.add(new ErrorDto(
                        String.format("Start number should be 0 for product size %s.",
                                productSizeDto.getName()),
                        ErrorCodesDto.WRONG_START_NUMBER));
            }
            validateProductSizeFactor(factorDto.getFactor(), productSizeDto.getName(), errors);

            for (int i=1; i<productSizeFactorDtos.size(); i++) {
                ProductSizeFactorDto nextFactorDto = productSizeFactorDtos.get(i);
                // The list is sorted ascending, so an equal neighbour is the only way a start
                // number can fail to exceed the previous one.
                if (factorDto.getStartNumber() == nextFactorDto.getStartNumber()) {
                    errors.add(new ErrorDto(
                            String.format("Next start number should be greater then previous for product size %s.",
                                    productSizeDto.getName()),
                            ErrorCodesDto.WRONG_START_NUMBER));
                }
                validateProductSizeFactor(nextFactorDto.getFactor(), productSizeDto.getName(), errors);
                // Moves the comparison window one step forward.
                factorDto = nextFactorDto;
            }
        }
    }

    private static void validateProductSizeFactor(BigDecimal factor,
                                                  String productSizeName,
                                                  List<ErrorDto> errors) {
        // Null, zero and negative factors are all rejected.
        if (!DecimalUtils.isNotNullAndPositive(factor)) {
            errors.add(new ErrorDto(
                    String.format("Factor should be a positive number for product size %s.",
                            productSizeName),
                    ErrorCodesDto.INVALID_PRODUCT_SIZE_FACTOR));
        }
    }

    private static boolean isDefaultSizeFactor(ProductSizeFactorDto dto) {
        // A factor counts as default only if both its start number and its value match
        // DEFAULT_FACTOR_DTO, the value compared through DecimalUtils.areEqual.
        return dto.getStartNumber() == ProductSizeFactorDto.DEFAULT_FACTOR_DTO.getStartNumber() &&
                DecimalUtils.areEqual(dto.getFactor(), ProductSizeFactorDto.DEFAULT_FACTOR_DTO.getFactor());
    }

    /**
     * Удаляет шкалу объема у позиции из номенклатуры.
     *
     * @param productId id позиции, у которой нужно удалить шкалу.
     * @return id удаленной шкалы либо null, если у позиции не было шкалы.
     */
    @DELETE
    @Path("{productId}/productScale")
    public static ResultDto<UUID> removeProductScale(
            @PathParam("productId") UUID productId)
    {
        // Runs the removal in one transaction.
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndRemoveProductScale(productId));
    }

    private static ResultDto<UUID> validateAndRemoveProductScale(UUID productId) {
        Product product = EntityResolverHelper.resolveCachedEntity(Product.class, productId);
        ProductScale productScale = product.getProductScale();
        // A product without a scale gives a result with a null id and is not updated.
        if(productScale == null) {
            return new ResultDto<>(null);
        }

        // Only the scale is cleared on the clone; disabled sizes and size factors on the product
        // are left as they were.
        Product productToUpdate = EntityUtil.deepClone(product);
        productToUpdate.setProductScale(null);
        ProductsService.updateProduct(ByValue.wrap(productToUpdate), false, false);
        // Returns the id of the scale read before the update.
        return new ResultDto<>(productScale.getId().toUUID());
    }
}
