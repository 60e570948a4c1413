/*
 * Exposes product scales (named groups of product sizes) as REST endpoints to list, fetch, create,
 * update, delete and restore them, marked as needing the nomenclature-edit permission. Reads load
 * every scale and size through EntityManager.getAll and pair each scale with its sizes. Each write
 * runs inside EntityManager.callTransacted and validates first. On errors it returns a ResultDto
 * holding the errors and the submitted data, and nothing is saved. Otherwise it builds entities,
 * wraps them with ByValue, hands them to ProductsService, and then reloads what was stored to
 * build the response. Delete and restore share ProductsService.deleteProductScales and differ only
 * by its boolean flag.
 */
package resto.api.v2.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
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
import resto.api.v1.document.dto.product.IdCodeDto;
import resto.api.v1.document.dto.product.IdListDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ProductScaleDto;
import resto.api.v2.entities.dto.ProductSizeDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.store.ModifierSchema;
import resto.back.store.Product;
import resto.back.store.ProductScale;
import resto.back.store.ProductSize;
import resto.back.store.ProductsService;
import resto.core.EntityUtil;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.permissions.Permission;

@Path("v2/entities/productScales")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_EDIT_NOMENCLATURE)
public class ProductScaleApiService {

    /**
     * @return all product scales
     */
    @GET
    public static Collection<ProductScaleDto> getAll(@QueryParam("includeDeleted") boolean includeDeleted,
                                                     @Nullable @QueryParam("ids") List<UUID> ids) {
        // A missing or empty ids list becomes null, which getProductScalesByIds reads as "no id
        // filter". So ids=[] returns every scale rather than none.
        Set<Guid> guids = (ids == null || ids.isEmpty())
                ? null
                : ids.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        return getProductScalesByIds(includeDeleted, guids);
    }

    private static Collection<ProductScaleDto> getProductScalesByIds(boolean includeDeleted, @Nullable Collection<Guid> guids) {

        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // All sizes are grouped by their scale once, so each scale below needs a map lookup
        // instead of a scan. A scale with no sizes gets null from byProductScale.get, and that
        // null is passed to the ProductScaleDto constructor.
        Map<ProductScale, List<ProductSize>> byProductScale = em.getAll(ProductSize.class).stream()
                .collect(Collectors.groupingBy(ProductSize::getProductScale));

        // A deleted scale is kept only when includeDeleted is true. Requested ids that match no
        // scale are skipped without any error, so the result can be shorter than the id list.
        return em.getAll(ProductScale.class).stream()
                .filter(productScale -> !productScale.isDeleted() || includeDeleted)
                .filter(productScale -> guids == null || guids.contains(productScale.getId()))
                .map(productScale -> new ProductScaleDto(productScale, byProductScale.get(productScale)))
                .collect(Collectors.toList());
    }

    /**
     * @return all product scales
     */
    @POST
    @Consumes("application/x-www-form-urlencoded")
    public static Collection<ProductScaleDto> listAll(@FormParam("includeDeleted") boolean includeDeleted,
                                                      @Nullable @FormParam("ids") List<UUID> ids) {
        // This is the form-encoded POST twin of getAll, with the same null and empty-list handling
        // for ids.
        return getAll(includeDeleted, ids);
    }

    /**
     * @param productScaleId product scale UUID
     * @return product scale dto by UUID
     */
    @GET
    @Path("{productScaleId}")
    public static ProductScaleDto getProductScaleById(@PathParam("productScaleId") UUID productScaleId) {
        return getProductScaleById(Guid.fromUUID(productScaleId));
    }

    private static ProductScaleDto getProductScaleById(Guid productScaleId) {
        // Sizes are found by scanning all stored sizes for this scale. Deleted sizes are not
        // filtered out, so the DTO lists them too.
        ProductScale productScale = EntityResolverHelper.resolveCachedEntity(ProductScale.class, productScaleId);
        List<ProductSize> sizes = RestoServiceLocator.get(EntityManager.class).getAll(ProductSize.class)
                .stream()
                .filter(productSize -> productSize.getProductScale().equals(productScale))
                .collect(Collectors.toList());
        return new ProductScaleDto(productScale, sizes);
    }

    /**
     * Creates product scale with sizes
     *
     * @param dto product scale dto
     * @return created product scale dto
     */
    @POST
    @Path("save")
    public static ResultDto<ProductScaleDto> createProductScale(@NotNull ProductScaleDto dto) {
        // Validation and creation share one transaction, and callTransacted returns the lambda's
        // ResultDto to the caller.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(
                () -> {
                    return validateAndCreateProductScale(dto);
                }
        );
    }

    private static ResultDto<ProductScaleDto> validateAndCreateProductScale(@NotNull ProductScaleDto productScaleDto) {
        // validateProductScale sorts the dto's size list in place by priority, so an error
        // response echoes the sizes in that sorted order.
        List<ErrorDto> errors = validateProductScale(productScaleDto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, productScaleDto);
        }

        // The scale and every size get fresh Guids from Guid.next(), so any ids sent in the dto
        // play no part in creation.
        ProductScale productScale = new ProductScale(Guid.next(), productScaleDto.getName());
        List<ByValue<ProductSize>> sizes = new ArrayList<>();

        for (ProductSizeDto productSizeDto : productScaleDto.getProductSizes()) {
            ProductSize productSize = new ProductSize(
                    Guid.next(),
                    productScale,
                    productSizeDto.getPriority(),
                    productSizeDto.getName(),
                    productSizeDto.getShortName()
            );
            sizes.add(ByValue.wrap(productSize));
            // Validation allows at most one default, so this runs at most once. If no size is
            // flagged, the scale's default is left as the constructor set it.
            if (productSizeDto.isDefault()) {
                productScale.setDefaultProductSize(productSize);
            }
        }

        ProductsService.createOrUpdateProductScale(ByValue.wrap(productScale), sizes);
        // The saved scale is read back by id, so the response shows the stored sizes rather than
        // the request.
        return new ResultDto<>(getProductScaleById(productScale.getId()));
    }

    /**
     * Checks collect every error instead of stopping at the first, so a client sees all problems
     * in one response. The size list must be mutable because it is sorted in place.
     */
    private static List<ErrorDto> validateProductScale(@NotNull ProductScaleDto productScaleDto) {
        List<ErrorDto> errors = new ArrayList<>();
        if (productScaleDto.getName() == null || productScaleDto.getName().isEmpty()) {
            errors.add(new ErrorDto("Product scale name is not specified.", ErrorCodesDto.PRODUCT_SCALE_NAME_IS_NOT_SPECIFIED));
        }

        List<ProductSizeDto> sizes = productScaleDto.getProductSizes();
        // An empty list also fails the non-deleted-size check below, so it yields two errors.
        if (sizes.isEmpty()) {
            errors.add(new ErrorDto("Product scale has no product size.", ErrorCodesDto.PRODUCT_SCALE_HAS_NO_PRODUCT_SIZE));
        }

        ProductSizeDto defaultProductSize = null;
        Set<String> productSizeNames = new HashSet<>();
        Set<String> productSizeShortNames = new HashSet<>();
        List<ProductSizeDto> notDeletedProductSizes = new ArrayList<>();

        // Sorting by priority lets each size's index be compared with its priority, so priorities
        // must be exactly 0..n-1 in some order. Example: 0,2,1 sorts to 0,1,2 and passes.
        // Priorities 1,2 fail at index 0 (expected 0) and at index 1 (expected 1). Priorities 0,0
        // fail at index 1.
        Collections.sort(sizes, (s1, s2) -> Integer.compare(s1.getPriority(), s2.getPriority()));

        for (int i = 0; i < sizes.size(); i++) {
            ProductSizeDto productSizeDto = sizes.get(i);

            String productSizeName = productSizeDto.getName();
            // Names are matched exactly as strings, and an empty name counts as missing. Each
            // repeat of a name beyond the first adds its own duplicate error.
            if (productSizeName == null || productSizeName.isEmpty()) {
                errors.add(new ErrorDto("Product size name is not specified.", ErrorCodesDto.PRODUCT_SIZE_NAME_IS_NOT_SPECIFIED));
            } else if (productSizeNames.contains(productSizeName)) {
                errors.add(new ErrorDto(String.format("Product size name '%s' is duplicated.", productSizeName),
                        ErrorCodesDto.DUPLICATE_PRODUCT_SIZE_NAME));
            } else {
                productSizeNames.add(productSizeName);
            }

            String productSizeShortName = productSizeDto.getShortName();
            // A null short name is an error but an empty one is allowed. Empty short names skip
            // the duplicate check, so several sizes may share "".
            if (productSizeShortName == null) {
                errors.add(new ErrorDto("Product size short name is not specified.", ErrorCodesDto.PRODUCT_SIZE_SHORT_NAME_IS_NOT_SPECIFIED));
            } else if (!productSizeShortName.isEmpty()) {
                if (productSizeShortNames.contains(productSizeShortName)) {
                    errors.add(new ErrorDto(String.format("Product size short name '%s' is duplicated.", productSizeShortName),
                            ErrorCodesDto.DUPLICATE_PRODUCT_SIZE_SHORT_NAME));
                } else {
                    productSizeShortNames.add(productSizeShortName);
                }
            }

            if (productSizeDto.getPriority() != i) {
               // When the name is null, String.format writes "null" into this message.
               errors.add(new ErrorDto(String.format("Product size '%s' should have priority %s.", productSizeName, i), ErrorCodesDto.UNEXPECTED_PRODUCT_SIZE_PRIORITY));
            }

            // The first size flagged default is kept, and each later flagged size adds an error.
            if (productSizeDto.isDefault()) {
                if (defaultProductSize == null) {
                    defaultProductSize = productSizeDto;
                } else {
                    errors.add(new ErrorDto("Product scale should have only one default product size.", ErrorCodesDto.TOO_MANY_DEFAULT_PRODUCT_SIZES));
                }
            }

            // Deleted sizes still count toward name, short-name and priority checks, but at least
            // one size must remain not deleted.
            if (!productSizeDto.isDeleted()) {
                notDeletedProductSizes.add(productSizeDto);
            }
        }

        if (notDeletedProductSizes.isEmpty()) {
            errors.add(new ErrorDto("Product scale should have at least one not deleted product size.", ErrorCodesDto.PRODUCT_SCALE_HAS_NO_NOT_DELETED_PRODUCT_SIZE));
        }

        return errors;
    }

    /**
     * Updates product scale with sizes
     *
     * @param dto products scale dto to update
     * @return updated product scale dto
     */
    @POST
    @Path("update")
    public static ResultDto<ProductScaleDto> updateProductScale(@NotNull ProductScaleDto dto) {
        // Update runs in its own transaction, like create.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(
                () -> {
                    return validateAndUpdateProductScale(dto);
                }
        );
    }

    private static ResultDto<ProductScaleDto> validateAndUpdateProductScale(@NotNull ProductScaleDto productScaleDto) {
        // Stored sizes of this scale that the request leaves out are appended to the dto's list,
        // so they are validated with the rest and kept on save. Example: stored A(0), B(1), C(2).
        // A request with A(0) and C(1) gets B(1) appended. After the stable sort the order is A0,
        // C1, B1, and B fails at index 2.
        productScaleDto.getProductSizes().addAll(getMissedProductSizes(productScaleDto));
        List<ErrorDto> errors = validateProductScale(productScaleDto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, productScaleDto);
        }

        // The list is empty here because validation passed; it is reused only for the wrong-scale
        // error below.
        errors = new ArrayList<>();
        ProductScale productScale = EntityResolverHelper.resolveCachedEntity(ProductScale.class, productScaleDto.getId());
        ProductSize defaultProductSize = null;
        List<ByValue<ProductSize>> sizes = new ArrayList<>();

        for (ProductSizeDto productSizeDto : productScaleDto.getProductSizes()) {
            ProductSize productSize;
            // A size without an id is new: it gets a fresh Guid and is attached to this scale.
            if (productSizeDto.getId() == null) {
                productSize = new ProductSize(Guid.next(), productScale, productSizeDto.getPriority(), productSizeDto.getName(), productSizeDto.getShortName());
            } else {
                productSize = EntityResolverHelper.resolveCachedEntity(ProductSize.class, productSizeDto.getId());
                // A size id that belongs to another scale ends the whole update with that single
                // error. Nothing has been passed to ProductsService yet, so no change is saved.
                if (!productScale.equals(productSize.getProductScale())) {
                    errors.add(new ErrorDto(String.format("Product size '%s' is not included in '%s' product scale.",
                            productSizeDto.getName(), productScaleDto.getName()), ErrorCodesDto.PRODUCT_SIZE_IS_NOT_INCLUDED_IN_CURRENT_PRODUCT_SCALE));
                    return new ResultDto<>(errors, productScaleDto);
                }

                // The values from the dto go onto the deepClone result, and that object, not the
                // resolved entity, is the one put in the save list.
                productSize = EntityUtil.deepClone(productSize);
                productSize.setDeleted(productSizeDto.isDeleted());
                productSize.setNameLocal(productSizeDto.getName());
                // An existing size updates its short name through the custom value of its
                // short-name object, while a new size receives it through the constructor.
                productSize.getShortName().setCustomValue(productSizeDto.getShortName());
                productSize.setPriority(productSizeDto.getPriority());
            }

            // If no size is flagged default, this stays null and the scale's default is set to
            // null below.
            if (productSizeDto.isDefault()) {
                defaultProductSize = productSize;
            }
            sizes.add(ByValue.wrap(productSize));
        }

        // The scale is also cloned, and its name and default size are replaced before saving the
        // scale together with the full size list.
        ProductScale productScaleToUpdate = EntityUtil.deepClone(productScale);
        productScaleToUpdate.setNameLocal(productScaleDto.getName());
        productScaleToUpdate.setDefaultProductSize(defaultProductSize);

        ProductsService.createOrUpdateProductScale(ByValue.wrap(productScaleToUpdate), sizes);
        return new ResultDto<>(getProductScaleById(productScaleToUpdate.getId()));
    }

    private static List<ProductSizeDto> getMissedProductSizes(@NotNull ProductScaleDto dto) {
        // Only sizes that carry an id count as already sent; sizes with a null id are new and do
        // not match stored ones.
        Set<Guid> sizeIds = dto.getProductSizes().stream().map(ProductSizeDto::getId).filter(Objects::nonNull).map(Guid::fromUUID).collect(Collectors.toSet());
        ProductScale productScale = EntityResolverHelper.resolveCachedEntity(ProductScale.class, dto.getId());
        // Each omitted stored size becomes a DTO built from the stored entity, flagged default
        // only if it is the scale's current default size.
        return RestoServiceLocator.get(EntityManager.class).getAll(ProductSize.class).stream()
                .filter(productSize -> productSize.getProductScale().equals(productScale))
                .filter(productSize -> !sizeIds.contains(productSize.getId()))
                .map(productSize -> new ProductSizeDto(productSize, productSize.equals(productScale.getDefaultProductSize())))
                .collect(Collectors.toList());
    }

    /**
     * Deletes products scales with sizes
     *
     * @param dto ids to delete
     * @return deleted product scale dto
     */
    @POST
    @Path("delete")
    public static ResultDto<Collection<ProductScaleDto>> deleteProductScales(@NotNull IdListDto dto) {
        return RestoServiceLocator.get(EntityManager.class).callTransacted(
                () -> {
                    return validateAndDeleteProductScales(dto);
                }
        );
    }

    private static ResultDto<Collection<ProductScaleDto>> validateAndDeleteProductScales(@NotNull IdListDto dto) {

        // Items with a null id are dropped. A repeated id is checked and added twice.
        Collection<Guid> guids = dto.getItems().stream()
                .map(IdCodeDto::getId)
                .filter(Objects::nonNull)
                .map(Guid::fromUUID)
                .collect(Collectors.toList());
        List<ProductScale> productScales = new ArrayList<>();
        List<ErrorDto> errors = new ArrayList<>();

        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // Every scale is checked before any change, so one failing id blocks the whole batch. Each
        // id scans all products and all modifier schemas, and only the first one found using the
        // scale is named in the error.
        for (Guid id : guids) {
            ProductScale productScale = EntityResolverHelper.resolveCachedEntity(ProductScale.class, id);
            if (productScale.isDeleted()) {
                errors.add(new ErrorDto(String.format("Product scale '%s' is already deleted.", productScale.getName()), ErrorCodesDto.ALREADY_DELETED));
            }

            Optional<Product> product = em.getAll(Product.class).stream().filter(p -> productScale.equals(p.getProductScale())).findFirst();
            if (product.isPresent()) {
                errors.add(new ErrorDto(String.format("Product scale '%s' is used in product '%s'.",
                        productScale.getName(), product.get().getName()), ErrorCodesDto.PRODUCT_SHOULD_NOT_HAVE_DELETED_PRODUCT_SCALE));
            }

            Optional<ModifierSchema> modifierSchema = em.getAll(ModifierSchema.class).stream().filter(s -> productScale.equals(s.getProductScale())).findFirst();
            if (modifierSchema.isPresent()) {
                errors.add(new ErrorDto(String.format("Product scale '%s' is used in modifier schema '%s'.",
                        productScale.getName(), modifierSchema.get().getName()), ErrorCodesDto.PRODUCT_SHOULD_NOT_HAVE_DELETED_PRODUCT_SCALE));
            }

            productScales.add(productScale);
        }

        // On any error, the data part of the result is null and no scale is deleted.
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, null);
        }

        // Passing true marks the scales deleted. They are then reloaded with includeDeleted set,
        // so they still appear in the response.
        ProductsService.deleteProductScales(productScales, true);
        return new ResultDto<>(getProductScalesByIds(true, guids));
    }

    /**
     * Restore products scales with sizes
     *
     * @param dto ids to restore
     * @return restored product scale dto
     */
    @POST
    @Path("restore")
    public static ResultDto<Collection<ProductScaleDto>> restoreProductScales(@NotNull IdListDto dto) {
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> {
                    return validateAndRestoreProductScales(dto);
                }
        );
    }

    /**
     * Restore mirrors delete: every id is checked first, and only if all of them are currently
     * deleted are any restored.
     */
    private static ResultDto<Collection<ProductScaleDto>> validateAndRestoreProductScales(@NotNull IdListDto dto) {

        Collection<Guid> guids = dto.getItems().stream()
                .map(IdCodeDto::getId)
                .filter(Objects::nonNull)
                .map(Guid::fromUUID)
                .collect(Collectors.toList());
        List<ProductScale> productScales = new ArrayList<>();
        List<ErrorDto> errors = new ArrayList<>();

        for (Guid id : guids) {
            ProductScale productScale = EntityResolverHelper.resolveCachedEntity(ProductScale.class, id);
            if (!productScale.isDeleted()) {
                // This message does not name the scale, so a client with several ids cannot tell
                // which one failed.
                errors.add(new ErrorDto("Cannot restore non deleted product scale.", ErrorCodesDto.NON_DELETED));
            }
            productScales.add(productScale);
        }

        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, null);
        }

        // The same service call with false clears the deleted mark, and the scales are reloaded by
        // id for the response.
        ProductsService.deleteProductScales(productScales, false);
        return new ResultDto<>(getProductScalesByIds(true, guids));
    }
}
