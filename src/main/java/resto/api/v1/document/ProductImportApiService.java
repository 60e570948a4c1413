/*
 * Exposes a JAX-RS resource that creates products from XML or JSON transfer objects and deletes or
 * restores products and product groups chosen by id or article. Each endpoint does all its work
 * inside one EntityManager transaction. Every reference in a request (unit, group, category,
 * department and so on) is turned into a persisted entity by findEntityByParameter. That lookup
 * uses the id when one is given and otherwise a per-type code or name. Any failed lookup or
 * missing required value becomes a WebApplicationException carrying HTTP 409 Conflict and a
 * plain-text message, built by createWebException.
 */
package resto.api.v1.document;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.ApiProductsService;
import resto.api.v1.document.dto.product.AdditionalUnitDto;
import resto.api.v1.document.dto.product.BarcodeContainerDto;
import resto.api.v1.document.dto.product.ChoiceBindingDto;
import resto.api.v1.document.dto.product.ContainerDto;
import resto.api.v1.document.dto.product.CustomCategoryDto;
import resto.api.v1.document.dto.product.IdCodeDto;
import resto.api.v1.document.dto.product.IdListDto;
import resto.api.v1.document.dto.product.NutritionComponentDto;
import resto.api.v1.document.dto.product.ProductDto;
import resto.api.v1.document.dto.product.ProductImageDto;
import resto.api.v1.document.dto.product.ProductMarkupSettingsDto;
import resto.api.v1.document.dto.product.ProductTreeEntityDto;
import resto.api.v1.document.dto.product.StoreLevelValueDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.entities.product.dto.RGBColorDto;
import resto.back.images.SavedImageInfo;
import resto.back.store.AccountingCategory;
import resto.back.store.BarcodeContainer;
import resto.back.store.Container;
import resto.back.store.CookingType;
import resto.back.store.CustomCategoryList;
import resto.back.store.CustomCategoryValue;
import resto.back.store.MeasureUnit;
import resto.back.store.NutritionComponent;
import resto.back.store.NutritionValue;
import resto.back.store.Product;
import resto.back.store.ProductCategory;
import resto.back.store.ProductGroup;
import resto.back.store.ProductImage;
import resto.back.store.ProductTreeEntity;
import resto.back.store.ProductTypeForCooking;
import resto.back.store.ProductsService;
import resto.back.store.Store;
import resto.back.store.StoreLevelValue;
import resto.back.store.alcohol.AlcoholClass;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.config.CookingPlaceType;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.PersistedEntity;
import resto.front.ChoiceBinding;
import resto.front.User;
import resto.utils.Named;
import resto.utils.RGBColor;
import resto.utils.math.Decimal;

/**
 * Веб-сервис для интеграций с внешними системами
 * Позволяет заливать и удалять продукты, продуктовые группы
 */
@Deprecated
@Path("products/import")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class ProductImportApiService {

    /**
     * Импорт продукта
     */
    @POST
    @Path("product")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public UUID importProduct(ProductDto productDto) {
        // The whole build-and-save sequence runs in one transaction, and the saved entity it
        // returns gives the response id.
        final Product productSaved = RestoServiceLocator.get(EntityManager.class).callTransacted(() -> {
            IdCodeDto mainUnitInfo = productDto.getMainUnit();
            // The main unit is matched by MeasureUnit code, while additional units in
            // fillProductInfo are matched by name, so the same IdCodeDto code means different
            // things in the two places.
            MeasureUnit measureUnit = findEntityByParameter(MeasureUnit.class, mainUnitInfo, MeasureUnit::getCode);
            // The article is required by the Product constructor, so a missing num stops here with
            // a NullPointerException rather than a 409 response.
            String article = Objects.requireNonNull(productDto.getNum());
            Product product = new Product(Guid.next(), productDto.getType(), productDto.getName(), measureUnit, article);
            // The order of these steps matters: containers must be on the product before
            // setBarcodesForProduct runs, because barcode containers are resolved from the
            // product's own containers.
            fillProductInfo(productDto, product);
            fillProductTreeEntityInfo(productDto, product);
            setContainersForProduct(productDto, product);
            setBarcodesForProduct(productDto, product);
            // The product is only persisted here, after every lookup has succeeded; a lookup
            // failure in the steps above throws before createProduct is called.
            return ProductsService.createProduct(ByValue.wrap(product), false, false);
        });
        // The caller gets the id of the entity returned by createProduct, converted from the
        // internal Guid type to java.util.UUID.
        return productSaved.getId().toUUID();
    }

    /**
     * Удаление группы продуктов
     */
    @DELETE
    @Path("productGroups")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public void deleteProductGroups(IdListDto ids) {
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // Not-deleted groups are resolved by article, and the whole list is resolved before
            // the delete call, so one unknown item fails the request before any group is touched.
            List<ProductGroup> productGroups = findEntities(ids, ProductGroup.class, false);
            // Only groups are passed; the product list is deliberately empty.
            ProductsService.deleteProductsAndGroups(Collections.emptyList(), productGroups);
        });
    }

    /**
     * Восстановление удаленных групп продуктов
     */
    @POST
    @Path("restoreProductGroups")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public void undeleteProductGroups(IdListDto ids) {
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // includeDeleted is true so that already deleted groups can be found by article; a
            // lookup by id ignores this flag.
            List<ProductGroup> productGroups = findEntities(ids, ProductGroup.class, true);
            ApiProductsService.setProductGroupsDeletedStatus(productGroups, false);
        });
    }

    /**
     * Удаление продуктов
     */
    @POST
    @Path("deleteProducts")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public void deleteProducts(IdListDto ids) {
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // Products are marked deleted through a flag rather than passed to
            // ProductsService.deleteProductsAndGroups as the groups endpoint does.
            List<Product> products = findEntities(ids, Product.class, false);
            ApiProductsService.setProductsDeletedStatus(products,true);
        });
    }


    /**
     * Восстановление удаленных продуктов
     */
    @POST
    @Path("restoreProducts")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public void undeleteProducts(IdListDto ids) {
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // Deleted products must be searchable here, otherwise a lookup by article could never
            // find the products to restore.
            List<Product> products = findEntities(ids, Product.class, true);
            ApiProductsService.setProductsDeletedStatus(products, false);
        });
    }

    /**
     * Заполнение контейнеров
     */
    private void setContainersForProduct(ProductDto productDto, Product product) {
        // An empty container list leaves the product's containers as they are rather than clearing
        // them.
        if (!productDto.getContainers().isEmpty()) {
            List<Container> containers = new ArrayList<>();
            for (ContainerDto containerDto : productDto.getContainers()) {
                // Each container gets a fresh Guid and a sequential number as its code, taken from
                // the list size before adding, so three DTOs get the codes "1", "2" and "3" in
                // request order.
                Container container = new Container(
                    Guid.next(),
                    String.format("%d", containers.size() + 1),
                    containerDto.getName(),
                    containerDto.getCount(),
                    containerDto.getContainerWeight(),
                    containerDto.getFullContainerWeight()
                );
                containers.add(container);
            }
            // The built list replaces the product's containers in one call.
            product.setContainers(containers);
        }
    }

    /**
     * Заполнение атрибутов продукта
     */
    private void fillProductInfo(ProductDto productDto, Product product) {
        product.setFullName(productDto.getFullName());

        // Additional units are resolved by name, and each call to addUnit adds the unit with its
        // conversion amount.
        for (AdditionalUnitDto addUnit : productDto.getAdditionalUnitsGetter()) {
            IdCodeDto measureUnitInfo = addUnit.getMeasureUnit();
            MeasureUnit measureUnit = findEntityByParameter(MeasureUnit.class, measureUnitInfo, LocalizableNamePersistedEntity::getName);
            product.addUnit(measureUnit, addUnit.getAmount());
        }

        // A Set is used, so two entries that resolve to the same section are stored once.
        Set<RestaurantSection> excludedSections = new HashSet<>();
        for (IdCodeDto sectionInfo : productDto.getExcludedSections()) {
            RestaurantSection restaurantSection = findEntityByParameter(RestaurantSection.class, sectionInfo, LocalizableNamePersistedEntity::getName);
            excludedSections.add(restaurantSection);
        }
        // The set is always assigned, so an empty request list gives the product no excluded
        // sections.
        product.setExcludedSections(excludedSections);

        List<ProductImage> images = new ArrayList<>();
        for (ProductImageDto image : productDto.getImages()) {
            ProductImage productImage = new ProductImage();
            productImage.setDateEnd(image.getDateEnd());
            productImage.setDateStart(image.getDateStart());
            // The image is referenced by id only; the imageId string is parsed as a UUID, and the
            // image data is not loaded here.
            productImage.setImage(new SavedImageInfo(Guid.parseUUID(image.getImageId())));
            productImage.setType(image.getType());
            images.add(productImage);
        }
        product.setImages(images);
        product.setDefaultSalePrice(productDto.getDefaultSalePrice());
        product.setReceiptsSum(productDto.getReceiptsSum());
        product.setEstimatedPurchasePrice(productDto.getEstimatedPurchasePrice());
        // The cooking place type is optional and is resolved by name only when present.
        if(productDto.getPlaceType() != null){
            CookingPlaceType cookingPlaceType = findEntityByParameter(CookingPlaceType.class, productDto.getPlaceType(), LocalizableNamePersistedEntity::getName);
            product.setPlaceType(cookingPlaceType);
        }
        product.setInventoryPeriodDays(productDto.getInventoryPeriodDays());
        product.setNameEnglish(productDto.getNameEnglish());
        product.setFullNameEnglish(productDto.getFullNameEnglish());
        product.setDescriptionEnglish(productDto.getDescriptionEnglish());
        product.setDefaultIncludedInMenu(productDto.isDefaultIncludedInMenu());

        // Nutrition values from the request are applied only when the product does not report
        // automatic calculation.
        if (!product.isNutritionValueAutoCalculated()) {
            List<NutritionComponentDto> nutritionComponentsDtos = productDto.getNutritionComponents();
            NutritionValue nutritionValue;
            // Without components, the value is built from the four fixed amounts; with components,
            // only the energy amount comes from the fixed fields, and fiber, fat and carbohydrate
            // come from the component map alone.
            if (nutritionComponentsDtos.isEmpty()) {
                nutritionValue = new NutritionValue(null,
                        null,
                        productDto.getEnergyAmount(),
                        productDto.getFiberAmount(),
                        productDto.getFatAmount(),
                        productDto.getCarbohydrateAmount());
            } else {
                // The map starts from the default component entries, and each request entry
                // overwrites the value for its component; a component listed twice keeps its last
                // amount.
                Map<NutritionComponent, BigDecimal> mapToPut = NutritionComponent.newEmptyComponentsMap();
                for (NutritionComponentDto entry : nutritionComponentsDtos) {
                    // The lookup uses an IdCodeDto with a null code, so a component must be given
                    // by id; an entry without an id fails with the "Neither code not id" 409
                    // before the null code function would be needed.
                    NutritionComponent nutritionComponent = findEntityByParameter(NutritionComponent.class, new IdCodeDto(entry.getId(), null), null);
                    mapToPut.put(
                            nutritionComponent,
                            entry.getAmount());
                }
                nutritionValue = new NutritionValue(null,
                        null,
                        productDto.getEnergyAmount(),
                        mapToPut);
            }
            // The product ends up with exactly one nutrition value.
            product.setNutritionValues(Collections.singletonList(nutritionValue));
        }

        product.setUnitWeight(productDto.getUnitWeight());
        product.setUnitCapacity(productDto.getUnitCapacity());
        product.setCalculateUnitWeight(productDto.isCalculateUnitWeight());

        IdCodeDto productTypeForCookingInfo = productDto.getProductTypeForCooking();
        if(productTypeForCookingInfo != null) {
            // Unlike most lookups here, this one matches on Named.FUNCTION_NAME rather than the
            // localizable name.
            ProductTypeForCooking productTypeForCooking = findEntityByParameter(ProductTypeForCooking.class, productTypeForCookingInfo, Named.FUNCTION_NAME::apply);
            product.setProductTypeForCooking(productTypeForCooking);
        }
        IdCodeDto cookingTypeInfo = productDto.getCookingType();
        if (cookingTypeInfo != null) {
            CookingType cookingType = findEntityByParameter(CookingType.class, cookingTypeInfo, LocalizableNamePersistedEntity::getName);
            product.setCookingType(cookingType);
        }

        product.setDishOfDay(productDto.isDishOfDay());
        product.setFlyerProgram(productDto.isFlyerProgram());
        product.setPrechequePrintable(productDto.isPrechequePrintable());
        product.setChequePrintable(productDto.isChequePrintable());
        product.setUseBalanceForSell(productDto.isUseBalanceForSell());
        product.setTimePayProduct(productDto.isTimePayProduct());
        product.setExpirationDate(productDto.getExpirationDate());
        product.setCookWithMainDish(productDto.isCookWithMainDish());
        product.setPrintOnAdd(productDto.isPrintOnAdd());
        // Both loss percents pass through Decimal.valueOf before they are stored.
        product.setColdLossPercent(Decimal.valueOf(productDto.getColdLossPercent()));
        product.setHotLossPercent(Decimal.valueOf(productDto.getHotLossPercent()));
        product.setAmountIndependentOfParentAmount(productDto.isAmountIndependentOfParentAmount());
        product.setNameKitchen(productDto.getNameKitchen());
    }

    /**
     * Поиск продуктов/продуктовых групп по списку идентификаторов или артикулов
     */
    private <T extends ProductTreeEntity> List<T> findEntities(IdListDto ids, Class<T> cls, boolean includeDeleted) {
        List<T> entities = new ArrayList<>();
        // Items are resolved in request order and each one must match exactly one entity, so the
        // result has the same size and order as the request.
        for (IdCodeDto idCodeInfo : ids.getItems()) {
            // Articles are matched through getNum, so both products and groups are looked up by
            // article when no id is given.
            T entity = findEntityByParameter(cls, idCodeInfo, ProductTreeEntity::getNum, includeDeleted);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Заполнение атрибутов продуктов/продуктовых групп
     */
    private void fillProductTreeEntityInfo(ProductTreeEntityDto productDto, ProductTreeEntity productTreeEntity) {
        // The entity manager is used directly for modifiers and stores, whose lookups are not
        // wrapped into 409 responses.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        productTreeEntity.setDescription(productDto.getDescription());

        // Groups may have no article; for a product a null num is rejected with a 409.
        if(productTreeEntity instanceof Product) {
            final String article = productDto.getNum();
            if (article == null) {
                throw createWebException ("Product article is not specified");
            }
            productTreeEntity.setNum(article);
        }

        IdCodeDto parentGroupInfo = productDto.getParent();
        if(parentGroupInfo != null) {
            // The parent group is resolved by article, not by name.
            ProductGroup parentGroup = findEntityByParameter(ProductGroup.class, parentGroupInfo, ProductTreeEntity::getNum);
            productTreeEntity.setParent(parentGroup);
        }

        // A null code leaves the entity's existing code untouched instead of clearing it.
        if (productDto.getCode() != null) {
            productTreeEntity.setCode(productDto.getCode());
        }

        List<ChoiceBinding> bindings = new ArrayList<>();
        for(ChoiceBindingDto choice : productDto.getModifiers()){
            // Modifiers are loaded by the DTO's modifier id through getStrict, and a failure here
            // reaches the caller without the 409 wrapping that findEntityByParameter adds.
            ProductTreeEntity modifier = em.getStrict(ProductTreeEntity.class, choice.getModifier());
            ChoiceBinding binding = new ChoiceBinding(modifier, choice.isRequired());
            binding.setMaximumAmount(choice.getMaximumAmount());
            binding.setMinimumAmount(choice.getMinimumAmount());
            binding.setDefaultAmount(choice.getDefaultAmount());
            binding.setHideIfDefaultAmount(choice.isHideIfDefaultAmount());
            binding.setChildModifiersHaveMinMaxRestrictions(choice.isChildModifiersHaveMinMaxRestrictions());

            bindings.add(binding);
        }
        // All bindings are added in one call after the loop, so a failing modifier lookup adds
        // none of them.
        productTreeEntity.addModifiers(bindings);

        // A null markup leaves the current value in place; per-department markups are applied
        // separately below.
        if (productDto.getPriceMarkupPercent() != null) {
            productTreeEntity.setPriceMarkupPercent(productDto.getPriceMarkupPercent());
        }

        RGBColorDto colorDto = productDto.getColor();
        if (colorDto != null) {
            RGBColor rgbColor = new RGBColor(colorDto.getRed(), colorDto.getGreen(), colorDto.getBlue());
            productTreeEntity.setColor(rgbColor);
        }
        RGBColorDto fontColorDto = productDto.getFontColor();
        if (fontColorDto != null) {
            RGBColor fColor = new RGBColor(fontColorDto.getRed(), fontColorDto.getGreen(), fontColorDto.getBlue());
            productTreeEntity.setFontColor(fColor);
        }

        productTreeEntity.setPosition(productDto.getPosition());

        IdCodeDto categoryInfo = productDto.getCategory();
        if (categoryInfo != null) {
            ProductCategory productCategory = findEntityByParameter(ProductCategory.class, categoryInfo,
                    LocalizableNamePersistedEntity::getName);
            productTreeEntity.setCategory(productCategory);
        }

        IdCodeDto accountingCategoryInfo = productDto.getAccountingCategory();
        if (accountingCategoryInfo != null) {
            AccountingCategory accountingCategory = findEntityByParameter(AccountingCategory.class, accountingCategoryInfo, AccountingCategory::getCode);
            productTreeEntity.setAccountingCategory(accountingCategory);
        }

        for (ProductMarkupSettingsDto markup: productDto.getMarkupSettings()) {
            // The department is matched through DepartmentEntity::getDepartmentId, so a code here
            // is the department id string rather than a name.
            Department dep = findEntityByParameter(Department.class, markup.getDepartmentEntity(), DepartmentEntity::getDepartmentId);
            productTreeEntity.setPriceMarkupFor (dep, markup.getMarkupPercent());
        }
        productTreeEntity.setFixedPrice(productDto.isFixedPrice());

        // The list and the value are resolved by name separately, and each pair is stored through
        // setCustomCategoryValue.
        for (CustomCategoryDto cust: productDto.getCustomCategories()) {
            CustomCategoryList list = findEntityByParameter(CustomCategoryList.class, cust.getCustomCategoryList(), LocalizableNamePersistedEntity::getName);
            CustomCategoryValue value = findEntityByParameter(CustomCategoryValue.class, cust.getCustomCategoryValue(), LocalizableNamePersistedEntity::getName);
            productTreeEntity.setCustomCategoryValue(list, value);
        }

        IdCodeDto producerInfo = productDto.getProducer();
        if (producerInfo != null) {
            User producer = findEntityByParameter(User.class, producerInfo, LocalizableNamePersistedEntity::getName);
            // The producer is added to the existing set, which is created when absent, so earlier
            // producers are kept.
            Set<User> producers = productTreeEntity.getProducers();
            if(producers == null)
                producers = new HashSet<>();
            producers.add(producer);
            productTreeEntity.setProducers(producers);
        }
        IdCodeDto alcoholClassInfo = productDto.getAlcoholClass();
        if(alcoholClassInfo != null) {
            // The alcohol class is matched through its FUNCTION_CODE function.
            AlcoholClass alcoholClass = findEntityByParameter(AlcoholClass.class, alcoholClassInfo, AlcoholClass.FUNCTION_CODE);
            productTreeEntity.setAlcoholClass(alcoholClass);
        }
        Map<Store, StoreLevelValue> minimalLevels = new HashMap<>();
        for (StoreLevelValueDto storeVal: productDto.getMinimalStoreBalanceLevels()){
            // The store is given as a string, parsed as a UUID and loaded through getStrict; a
            // repeated store keeps its last value in the map.
            Store store = em.getStrict(Store.class, Guid.parseUUID(storeVal.getStore()));
            minimalLevels.put(store, new StoreLevelValue(storeVal.getValue()));
        }
        // The map replaces the entity's minimum levels as a whole, even when it is empty.
        productTreeEntity.setMinimalStoreBalanceLevels(minimalLevels);
        productTreeEntity.setDefaultMinimumStoreBalanceLevel(productDto.getDefaultMinimumStoreBalanceLevel());

        Map<Store, StoreLevelValue> maximumLevels = new HashMap<>();
        for (StoreLevelValueDto storeVal: productDto.getMaximumStoreBalanceLevels()){
            Store store = em.getStrict(Store.class, Guid.parseUUID(storeVal.getStore()));
            maximumLevels.put(store, new StoreLevelValue(storeVal.getValue()));
        }
        productTreeEntity.setMaximumStoreBalanceLevels(maximumLevels);
        productTreeEntity.setDefaultMaximumStoreBalanceLevel(productDto.getDefaultMaximumStoreBalanceLevel());
    }

    /**
     * Заполнение штрих-кодов продукта
     */
    private void setBarcodesForProduct(ProductDto productDto, Product product) {
        // An empty barcode list leaves the product's barcodes as they are.
        if (productDto.getBarcodes().isEmpty()) {
            return;
        }
        // Barcodes are keyed by their text, so a barcode listed twice keeps only its last
        // container binding.
        Map<String, BarcodeContainer> barcodes = new HashMap<>();
        for (BarcodeContainerDto barcodeContainerDto : productDto.getBarcodes()) {
            IdCodeDto containerInfo = barcodeContainerDto.getContainer();
            String barcode = barcodeContainerDto.getBarcode();
            if (containerInfo != null) {
                // The container is looked up among the containers already placed on this product
                // by setContainersForProduct, using the DTO's id and code.
                Container container = EntityResolverHelper.resolveProductContainer(product, containerInfo.getId(), containerInfo.getCode());
                if (container == null) {
                    throw createWebException(
                        String.format("Container for barcode is not found by id=%s and code='%s'",
                            containerInfo.getId(), containerInfo.getCode())
                    );
                }
                // A barcode with a container is bound to that packaging; one without a container
                // is bound to the product itself.
                barcodes.put(barcode, new BarcodeContainer(barcode, container));
            } else {
                barcodes.put(barcode, new BarcodeContainer(barcode));
            }
        }
        product.setBarcodes(barcodes);
    }

    /**
     * Поиск сущности по идентификатору или, если он не задан, по коду
     */
    @NotNull
    public static <T extends PersistedEntity> T findEntityByParameter(@NotNull Class<T> cls,
                                                               @NotNull IdCodeDto info,
                                                               @Nullable Function<? super T, String> codeFunction) {
        // Excludes deleted entities from the lookup by code.
        return findEntityByParameter(cls, info, codeFunction, false);
    }

    /**
     * Поиск сущности по идентификатору или, если он не задан, по коду (с includeDeleted и среди удалённых)
     */
    @NotNull
    public static <T extends PersistedEntity> T findEntityByParameter(@NotNull Class<T> cls,
                                                               @NotNull IdCodeDto info,
                                                               @Nullable Function<? super T, String> codeFunction,
                                                               boolean includeDeleted) {
        // The id takes precedence: when both id and code are given, only the id is used and the
        // code is ignored.
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        String entityClassName = cls.getSimpleName();
        if (info.getId() != null) {
            T entity;
            try {
                // Any exception from getStrict, whatever its type, becomes a 409 that carries the
                // original as its cause; includeDeleted plays no part in this branch.
                entity = em.getStrict(cls, Guid.fromUUID(info.getId()));
            } catch (Exception e) {
                throw createWebException(e, String.format("%s with id=%s is not found", entityClassName, info.getId()));
            }
            return entity;
        }
        else if (info.getCode() != null) {
            // With includeDeleted, as the restore endpoints ask, the code is matched among the
            // deleted entities too.
            List<T> entities = includeDeleted ? em.getAllCopy(cls) : em.getAllNotDeletedCopy(cls);
            // This branch scans every loaded copy of the type, so its cost grows with the number
            // of entities; codeFunction is only used here and is required on this path.
            String code = info.getCode();
            T first;
            try {
                // getOnlyElement needs exactly one match: with no entity whose code equals the
                // request code it throws NoSuchElementException, and with two, such as two groups
                // both with article "A-1", it throws IllegalArgumentException.
                first = Iterables.getOnlyElement(
                        Collections2.filter(entities, Predicates.compose(Predicates.equalTo(code), codeFunction))
                );
            } catch (NoSuchElementException e) {
                // No match becomes a 409 "not found" message naming the type and the code.
                throw createWebException(e, String.format("%s with code=%s is not found", entityClassName, code));
            } catch (IllegalArgumentException e) {
                // More than one match becomes its own 409 message, so callers can tell duplicates
                // apart from a missing entity.
                throw createWebException(e, String.format("Multiple entities of type %s with code=%s are found",
                        entityClassName,
                        code));
            }
            return first;
        }
        else {
            // A reference with neither id nor code is rejected without any database access.
            throw createWebException(String.format("Neither code not id is specified to find entity of type '%s'", entityClassName));
        }
    }

    /**
     * Создание исключения с ответом 409 Conflict
     */
    public static WebApplicationException createWebException(@NotNull String message) {
        return createWebException(null, message);
    }

    /**
     * Создание исключения с ответом 409 Conflict
     */
    public static WebApplicationException createWebException(@Nullable Throwable exception, @Nullable String message) {
        // Every error from this class uses status 409 with a UTF-8 plain-text body, even for a
        // "not found" case.
        Response.ResponseBuilder builder = Response.status(Response.Status.CONFLICT).type("text/plain; charset=UTF-8");
        // A null message gives a 409 response with no body.
        if (message != null) {
            builder.entity(message);
        }
        // The cause is attached only when one is given.
        return exception != null ? new WebApplicationException(exception, builder.build()) : new WebApplicationException(builder.build());
    }
}
