/*
 * Serves a JSON REST resource for menu-change documents: list by date interval, get by id or by
 * number, and one POST that both creates and updates. Reads run in read-only Hibernate sessions,
 * and the save runs in a transaction wrapped in a store-session template. On save, validateAndSave
 * picks one of three paths: create, full update, or extending only the end date. The two full
 * paths first collect ErrorDto entries and return them with the submitted DTO without saving.
 * Otherwise fillDocument builds a TreeMenuChangeDocument from the DTO, resolving departments,
 * products, sizes, tax and client price categories, and DocumentService saves it.
 */
package resto.api.v2.documents;

import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.DisplayableApiException;
import resto.api.util.ApiHelper;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.documents.dto.DocumentStatusDto;
import resto.api.v2.documents.dto.IncludeForCategoryDto;
import resto.api.v2.documents.dto.MenuChangeDocumentDto;
import resto.api.v2.documents.dto.MenuChangeDocumentItemDto;
import resto.api.v2.documents.dto.PriceForCategoryDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.documents.AbstractDocument;
import resto.back.documents.CachedSwitchable;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.pricing.ClientPriceCategory;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.TaxCategory;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.menu.PriceListItemKey;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.chain.menu.TreeMenuChangeDocumentItem;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.db.revisions.RevisionDao;
import resto.front.order.discount.DiscountPeriod;
import resto.index.IntervalCriteria;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;
import resto.utils.time.PeriodScheduleInfo;
import resto.validate.ValidationProvider;

/**
 * Every endpoint is static, and the class keeps no state apart from its two constants.
 */
@Path("v2/documents/menuChange")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class MenuChangeDocumentsApiService {

    /**
     * Used only in addDocumentItem, to warn when a requested tax category is ignored because the
     * licence module is missing.
     */
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * The string bounds become an IntervalCriteria through ApiHelper. A document is kept only if
     * its revision is strictly greater than revisionFrom, so the default of -1 keeps every
     * revision from 0 upward; with revisionFrom=41, only revisions 42 and above are returned. A
     * null status keeps all statuses.
     */
    @GET
    public static ResultDto<List<MenuChangeDocumentDto>> getMenuChangeDocuments(
            @NotNull @QueryParam("dateFrom") String from,
            @NotNull @QueryParam("dateTo") String to,
            @Nullable @QueryParam("status") DocumentStatusDto statusDto,
            @DefaultValue("-1") @QueryParam("revisionFrom") int revisionFrom) {

        IntervalCriteria<Date> dateInterval = ApiHelper.createIntervalCriteria(from, to);

        return HibernateSession.execReadonly(() -> {
            // Max exportable revision, read in the same read-only session and returned beside the
            // list in the ResultDto.
            Integer revision = RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision();
            List<MenuChangeDocumentDto> result = RestoServiceLocator.get(DocumentsDao.class)
                    .getDocumentsReadOnly(TreeMenuChangeDocument.class, dateInterval)
                    .stream()
                    .filter(d -> d.getRevision() > revisionFrom)
                    .filter(d -> statusDto == null || d.getStatus() == statusDto.getDocumentStatus())
                    .map(MenuChangeDocumentDto::new)
                    .collect(Collectors.toList());
            return ResultDto.of(result, revision);
        });
    }

    /**
     * The DTO is built inside the read-only session lambda, not after the session call returns.
     */
    @GET
    @Path("byId")
    public static MenuChangeDocumentDto getMenuChangeDocumentById(@NotNull @QueryParam("id") UUID id) {
        return HibernateSession.execReadonly(() -> new MenuChangeDocumentDto(
                EntityResolverHelper.resolveDocumentById(TreeMenuChangeDocument.class, id)
        ));
    }

    /**
     * The lookup is limited to DocumentType.MENU_CHANGE, so several documents can share one number
     * and are all returned.
     */
    @GET
    @Path("byNumber")
    public static Collection<MenuChangeDocumentDto> getMenuChangeDocumentByNumber(
            @NotNull @QueryParam("documentNumber") String number) {
        Collection<AbstractDocument> documents = HibernateSession.execReadonly(() -> RestoServiceLocator
                .get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.MENU_CHANGE, number));
        // Unlike byId, the DTOs are built after the read-only session call has returned. Each
        // result is cast to TreeMenuChangeDocument, and no match gives an empty list.
        return documents.stream()
                .map(doc -> new MenuChangeDocumentDto((TreeMenuChangeDocument)doc))
                .collect(Collectors.toList());
    }

    /**
     * Single entry point for both creating and updating; whether the DTO carries an id decides
     * which.
     */
    @POST
    public static ResultDto<MenuChangeDocumentDto> saveMenuChangeDocument(MenuChangeDocumentDto dto) {
        // The licence is checked once, outside the transaction, and the flag is passed down to
        // every item's tax-category handling.
        boolean isTaxCategoryFromPriceListLicensed = LicenseService.isModulePresent(ModuleId.TAXCATEGORY_IN_PRICECHANGEORDER.getValue());
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> StoreSessionTemplate.create()
                        .exec(() -> validateAndSave(dto, isTaxCategoryFromPriceListLicensed)));
    }



    /**
     * Decision table: a null id means create; status NEW means full update; PROCESSED with a start
     * date strictly before today means only dateTo may change; PROCESSED starting today or later
     * means full update; any other status throws. Example: a processed document that started three
     * days ago goes to validateAndUpdateDateTo.
     */
    private static ResultDto<MenuChangeDocumentDto> validateAndSave(MenuChangeDocumentDto dto, boolean isTaxCategoryFromPriceListLicensed) {
        if (dto.getId() == null) {
            // Создание документа
            return validateAndCreate(dto, isTaxCategoryFromPriceListLicensed);
        } else {
            // Обновление документа
            // У проведённого документа, дата начала которого уже прошла, можно изменить только дату окончания
            TreeMenuChangeDocument oldDocument = EntityResolverHelper.resolveDocumentById(TreeMenuChangeDocument.class, dto.getId());

            if (oldDocument.getStatus() == DocumentStatus.NEW) {
                // Обычное обновление документа
                return validateAndUpdate(dto, oldDocument, isTaxCategoryFromPriceListLicensed);
            } else if (oldDocument.getStatus() == DocumentStatus.PROCESSED) {
                // Продление документа
                LocalDate today = LocalDate.now();
                // Converted to LocalDate, so the comparison with today ignores the time of day.
                LocalDate oldDocumentDateFrom = DateUtils.toLocalDate(oldDocument.getDateIncoming());

                // isAfter is strict, so a processed document starting today still takes the
                // full-update path.
                if (today.isAfter(oldDocumentDateFrom)) {
                    // Продлеваем документ
                    return validateAndUpdateDateTo(dto, oldDocument);
                } else {
                    // Если дата начала сегодня или позже, можно обновить документ
                    return validateAndUpdate(dto, oldDocument, isTaxCategoryFromPriceListLicensed);
                }
            } else {
                // The rejected status is put in the message, for example PROCESSED-like values
                // other than NEW and PROCESSED.
                throw new DisplayableApiException(String.format("Cannot edit '%s' TreeMenuChange document.", oldDocument.getStatus()));
            }
        }
    }

    // Создание документа
    private static ResultDto<MenuChangeDocumentDto> validateAndCreate(MenuChangeDocumentDto dto, boolean isTaxCategoryFromPriceListLicensed) {
        // Валидация номера документа
        String documentNumber = validateAndGetDocumentNumber(dto);

        // Валидация самого документа
        List<ErrorDto> errors = validateMenuChangeDocument(dto, true);
        // The number is checked before these errors are collected. Any error returns the caller's
        // DTO with the error list, and nothing is created.
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        // Заполнение и сохранение
        TreeMenuChangeDocument document = new TreeMenuChangeDocument(documentNumber, DateUtils.toDate(dto.getDateIncoming()));
        fillDocument(document, null, dto, isTaxCategoryFromPriceListLicensed);
        DocumentService.saveOrUpdateDocument(document, null);

        return new ResultDto<>(new MenuChangeDocumentDto(document));
    }

    // Обновление существующего документа
    private static ResultDto<MenuChangeDocumentDto> validateAndUpdate(MenuChangeDocumentDto dto, TreeMenuChangeDocument oldDocument, boolean isTaxCategoryFromPriceListLicensed) {
        // Валидация номера документа
        String documentNumber = validateAndGetDocumentNumber(dto, oldDocument.getDocumentNumber());

        // Валидация самого документа
        List<ErrorDto> errors = validateMenuChangeDocument(dto, false);
        // Validation ran with isNew=false, so client price categories already marked deleted are
        // accepted on update.
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        // Заполнение и сохранение
        TreeMenuChangeDocument document = new TreeMenuChangeDocument(oldDocument.getId(), documentNumber, oldDocument.getDateIncoming());
        fillDocument(document, oldDocument, dto, isTaxCategoryFromPriceListLicensed);
        DocumentService.saveOrUpdateDocument(document, null);

        return new ResultDto<>(new MenuChangeDocumentDto(document));
    }

    // Продление документа
    private static ResultDto<MenuChangeDocumentDto> validateAndUpdateDateTo(MenuChangeDocumentDto dto, TreeMenuChangeDocument oldDocument) {
        // A null end date means open-ended and maps to DateUtils.MAX_DATE, the same mapping
        // fillDocument uses. A null sent for a document already ending at MAX_DATE therefore
        // counts as unchanged.
        Date dateTo = dto.getDateTo() == null
                ? DateUtils.MAX_DATE
                : DateUtils.toDate(dto.getDateTo());

        // An unchanged end date is rejected with the same message as a non-editable status. On
        // this path every other DTO field is ignored.
        if (dateTo.equals(oldDocument.getDateTo())) {
            // Если дата окончания осталась прежней
            throw new DisplayableApiException(String.format("Cannot edit '%s' TreeMenuChange document.", oldDocument.getStatus()));
        }

        // Дата окончания должна быть завтра или позже
        LocalDate tomorrow = LocalDate.now().plusDays(1);

        // Example: if today is the 10th, tomorrow is the 11th, so a dateTo of the 10th returns
        // DATE_TO_BEFORE_TOMORROW and the 11th is accepted. Shortening the period is allowed as
        // long as it ends tomorrow or later.
        if (DateUtils.toLocalDate(dateTo).isBefore(tomorrow)) {
            List<ErrorDto> errors = Collections.singletonList(new ErrorDto("DateTo should be tomorrow or later.", ErrorCodesDto.DATE_TO_BEFORE_TOMORROW));
            return new ResultDto<>(errors, dto);
        }

        // Продляем документ
        oldDocument.setDateTo(dateTo);
        // The loaded document itself is modified and saved; items, number and status are
        // untouched.
        DocumentService.saveOrUpdateDocument(oldDocument, null);

        return new ResultDto<>(new MenuChangeDocumentDto(oldDocument));
    }


    // Если номер задан и отличается от текущего, валидируем его через DocumentValidationHelper и возвращаем номер из дто, иначе возвращаем существующий номер
    private static String validateAndGetDocumentNumber(MenuChangeDocumentDto dto, String oldDocumentNumber) {
        // A null or empty number keeps the stored one. The DTO's number is validated only when it
        // differs from the stored number.
        if (dto.getDocumentNumber() == null || dto.getDocumentNumber().isEmpty()) {
            return oldDocumentNumber;
        } else if (oldDocumentNumber.equals(dto.getDocumentNumber())) {
            return oldDocumentNumber;
        } else {
            DocumentValidationHelper.validateDocumentNumber(DocumentType.MENU_CHANGE, dto.getDocumentNumber(), dto.getDateIncoming());
            return dto.getDocumentNumber();
        }
    }

    /**
     * On create, an empty string is returned as a marker that fillDocument turns into a generated
     * number.
     */
    private static String validateAndGetDocumentNumber(MenuChangeDocumentDto dto) {
        if (dto.getDocumentNumber() == null || dto.getDocumentNumber().isEmpty()) {
            return "";
        } else {
            DocumentValidationHelper.validateDocumentNumber(DocumentType.MENU_CHANGE, dto.getDocumentNumber(), dto.getDateIncoming());
            return dto.getDocumentNumber();
        }
    }



    /**
     * Upper bound on items per document. At 10000 items a single error is reported and no item is
     * validated individually.
     */
    private static final int MAX_NUMBER_OF_ITEMS = 9999;

    /**
     * Gathers every error instead of stopping at the first. Because a null status is reported
     * here, fillDocument can call getStatus() without a null check.
     */
    private static List<ErrorDto> validateMenuChangeDocument(MenuChangeDocumentDto dto, boolean isNew) {
        List<ErrorDto> errors = new ArrayList<>();

        if (dto.getStatus() == null) {
            errors.add(new ErrorDto("Document status is not specified.", ErrorCodesDto.MENU_CHANGE_DOCUMENT_STATUS_IS_NOT_SPECIFIED));
        }

        if (dto.getDateIncoming() == null) {
            errors.add(new ErrorDto("DateIncoming is not specified.", ErrorCodesDto.DATE_INCOMING_IS_NOT_SPECIFIED));
        } else {
            LocalDate today = LocalDate.now();
            // Applies to updates as well, so a full update must keep a start date of today or
            // later.
            if (dto.getDateIncoming().isBefore(today)) {
                errors.add(new ErrorDto("DateIncoming should be today or later.", ErrorCodesDto.DATE_INCOMING_BEFORE_TODAY));
            }

            if (dto.getDateTo() != null) {
                // The end date must be strictly later: incoming on the 5th with dateTo on the 5th
                // is an error, while the 6th passes.
                if (!dto.getDateTo().isAfter(dto.getDateIncoming())) {
                    errors.add(new ErrorDto("DateTo should be after date incoming.", ErrorCodesDto.DATE_TO_SHOULD_BE_AFTER_DATE_INCOMING));
                }
            }
        }

        // Проверим существование расписания
        if (dto.getScheduleId() != null) {
            // A null result means the schedule id refers to nothing.
            DiscountPeriod discountPeriod = EntityResolverHelper.getEntityById(DiscountPeriod.class, dto.getScheduleId());
            if (discountPeriod == null) {
                errors.add(new ErrorDto("Cannot find schedule by id.", ErrorCodesDto.DISCOUNT_PERIOD_NOT_FOUND));
            }
        }


        // Null and empty item lists both produce ITEMS_IS_NOT_SPECIFIED.
        if (dto.getItems() != null && !dto.getItems().isEmpty()) {
            if (dto.getItems().size() > MAX_NUMBER_OF_ITEMS) {
                errors.add(new ErrorDto("Items number is too big.", ErrorCodesDto.MENU_CHANGE_DOCUMENT_ITEMS_NUMBER_IS_TOO_BIG));
            } else {
                // Numbering starts at 0 and follows list order.
                int num = 0;
                for (MenuChangeDocumentItemDto itemDto : dto.getItems()) {
                    // Writes the position into the caller's item DTOs. The error messages use it,
                    // and addDocumentItem later uses it as the item number, so validation must run
                    // before fillDocument.
                    itemDto.setNum(num);
                    errors.addAll(validateMenuChangeDocumentItem(itemDto, isNew));
                    num++;
                }
            }
        } else {
            errors.add(new ErrorDto("Items is not specified.", ErrorCodesDto.MENU_CHANGE_DOCUMENT_ITEMS_IS_NOT_SPECIFIED));
        }

        return errors;
    }

    /**
     * Checks one item. Product checks run only when the product resolves, and both category lists
     * are checked the same way.
     */
    private static List<ErrorDto> validateMenuChangeDocumentItem(MenuChangeDocumentItemDto dto, boolean isNew) {
        List<ErrorDto> errors = new ArrayList<>();

        // Проверка department
        Department department = EntityResolverHelper.getEntityById(Department.class, dto.getDepartmentId());

        // The message says "not specified" even when an id is given but matches no department.
        if (department == null) {
            errors.add(new ErrorDto(String.format("Department is not specified in position %d.", dto.getNum()),
                    ErrorCodesDto.DEPARTMENT_IS_NOT_SPECIFIED));
        }

        // Проверка Product и ProductSize
        Product product = EntityResolverHelper.getEntityById(Product.class, dto.getProductId());

        // The cooking-place and size checks are skipped for a missing product, because both need
        // the product entity.
        if (product == null) {
            errors.add(new ErrorDto(String.format("Product is not specified in position %d.", dto.getNum()),
                    ErrorCodesDto.PRODUCT_MISSED));
        } else {
            // проверка места приготовления
            errors.addAll(validateCookingPlaceType(product, dto.getNum()));

            // Проверка размера блюда
            errors.addAll(DocumentValidationHelper.validateProductSize(product, dto.getProductSizeId(), dto.getNum()));
        }

        // Проверка цены
        if (dto.isIncluding() && dto.getPrice() == null) {
            // A price is required only for included items; an excluded item may leave the price
            // null.
            errors.add(new ErrorDto(String.format("Price is not specified in position %d.", dto.getNum()),
                    ErrorCodesDto.PRICE_IS_NOT_SPECIFIED));
        }

        // Проверяем цены для ценовых категорий
        if (dto.getPricesForCategories() != null && !dto.getPricesForCategories().isEmpty()) {
            // A category id listed in both the price and include lists is checked twice, and if
            // missing it yields two errors.
            List<UUID> categoryIds = dto.getPricesForCategories().stream().map(PriceForCategoryDto::getCategoryId).collect(Collectors.toList());
            errors.addAll(validateClientPriceCategories(categoryIds, isNew, dto.getNum()));
        }

        if (dto.getIncludeForCategories() != null && !dto.getIncludeForCategories().isEmpty()) {
            List<UUID> categoryIds = dto.getIncludeForCategories().stream().map(IncludeForCategoryDto::getCategoryId).collect(Collectors.toList());
            errors.addAll(validateClientPriceCategories(categoryIds, isNew, dto.getNum()));
        }

        return errors;
    }

    /**
     * Returns at most one error, when the product has no cooking place type.
     */
    private static List<ErrorDto> validateCookingPlaceType(@NotNull Product product, int num) {
        List<ErrorDto> errors = new ArrayList<>();

        // Просто проверим что место приготовления задано
        if (product.getCookingPlaceType() == null) {
            errors.add(new ErrorDto(
                    String.format("No cooking place type for product %s in position %d.", product.getId(), num),
                    ErrorCodesDto.COOKING_PLACE_EMPTY_FOR_SALE_DISH)
            );
        }

        return errors;
    }

    private static List<ErrorDto> validateClientPriceCategories(List<UUID> categoryIds, boolean isNew, int num) {
        List<ErrorDto> errors = new ArrayList<>();

        for (UUID id : categoryIds) {
            ClientPriceCategory priceCategory = EntityResolverHelper.getEntityById(ClientPriceCategory.class, id);
            // A deleted category is rejected only when creating. Example: a category deleted after
            // the document was first saved still passes on update but fails on create.
            if (priceCategory == null || (isNew && priceCategory.isDeleted())) {
                errors.add(new ErrorDto(
                        String.format("ClientPriceCategory %s is not found in position %d.", id, num),
                        ErrorCodesDto.CLIENT_PRICE_CATEGORY_NOT_FOUND));
            }
        }

        return errors;
    }



    /**
     * Order: dates, texts, schedule, items, number, status, then entity validation and item
     * merging. The number is generated only after the other fields are set.
     */
    private static void fillDocument(TreeMenuChangeDocument document,
                                     TreeMenuChangeDocument existingDocument,
                                     MenuChangeDocumentDto dto,
                                     boolean isTaxCategoryFromPriceListLicensed)
    {
        document.setDateFrom(DateUtils.toDate(dto.getDateIncoming()));

        // An absent end date becomes DateUtils.MAX_DATE, giving an open-ended period.
        document.setDateTo(dto.getDateTo() == null
                ? DateUtils.MAX_DATE
                : DateUtils.toDate(dto.getDateTo()));
        document.setComment(dto.getComment());
        document.setShortName(dto.getShortName());
        // A missing flag means the previous menu is not deleted.
        document.setDeletePreviousMenu(dto.getDeletePreviousMenu() == null ? false : dto.getDeletePreviousMenu());
        // Without a schedule id, the schedule stays unset; addDocumentItem then builds lookup keys
        // with a null document id.
        if (dto.getScheduleId() != null) {
            DiscountPeriod discountPeriod = EntityResolverHelper.resolveCachedEntity(DiscountPeriod.class, dto.getScheduleId());
            document.setSchedule(new PeriodScheduleInfo(discountPeriod));
        }
        // Stored items keyed by PriceListItemKey, used only to copy tax categories. It is null on
        // create, which turns copying off.
        Map<PriceListItemKey, TreeMenuChangeDocumentItem> existingItemKeysMap = existingDocument == null
                ? null : existingDocument.itemsToPriceListItemKeysMap();
        // Items are added in DTO order, each with the number assigned during validation.
        dto.getItems().forEach(
                (itemDto) -> addDocumentItem(document, existingItemKeysMap, itemDto, isTaxCategoryFromPriceListLicensed)
        );

        // An empty number only comes from the create path when the client sent none.
        if (document.getDocumentNumber().isEmpty()) {
            document.setDocumentNumber(RestoServiceLocator.get(DocumentNumberManager.class).generateNew(document));
        }

        // Non-null here, because a null status has already been returned as a validation error.
        document.setStatus(dto.getStatus().getDocumentStatus());

        // Entity-level validation runs on the fully filled document, before its items are merged.
        RestoServiceLocator.get(ValidationProvider.class).validate(document);
        document.mergeItems();
    }

    /**
     * Tax category rules: a null enabled flag copies the stored item's category; when licensed,
     * the flag wraps the requested category as enabled or disabled; when not licensed, the request
     * is logged and the stored category is copied. Copying succeeds only on update and when a
     * stored item has the same key; otherwise the category stays disabled with null.
     */
    private static void addDocumentItem(TreeMenuChangeDocument document,
                                        Map<PriceListItemKey, TreeMenuChangeDocumentItem> existingItemKeysMap,
                                        MenuChangeDocumentItemDto dto,
                                        boolean isTaxCategoryFromPriceListLicensed)
    {
        Department department = EntityResolverHelper.resolveCachedEntity(Department.class, dto.getDepartmentId());
        Product product = EntityResolverHelper.resolveCachedEntity(Product.class, dto.getProductId());

        ProductSize productSize = dto.getProductSizeId() == null
                ? null
                : EntityResolverHelper.resolveCachedEntity(ProductSize.class, dto.getProductSizeId());

        // Default used when nothing below replaces it: switched off with no category.
        CachedSwitchable<TaxCategory> switchableTaxCategory = CachedSwitchable.disabled(null);
        boolean takeExistingTaxCategory = false;

        if (dto.isTaxCategoryEnabled() == null) {
            takeExistingTaxCategory = true;
        } else {
            // The tax category id arrives as a string and is parsed with Guid.parseUUID; a null id
            // gives a null category, even when enabled is true.
            TaxCategory taxCategory = dto.getTaxCategoryId() != null
                    ? EntityResolverHelper.resolveCachedEntity(TaxCategory.class, Guid.parseUUID(dto.getTaxCategoryId()))
                    : null;

            if (isTaxCategoryFromPriceListLicensed) {
                switchableTaxCategory = dto.isTaxCategoryEnabled()
                        ? CachedSwitchable.enabled(taxCategory)
                        : CachedSwitchable.disabled(taxCategory);
            } else {
                //Explicit replacement TaxCategory switching is forbidden if the add-on TAXCATEGORY_IN_PRICECHANGEORDER is not enabled
                LOG.warn.format("The licensing module %s is not present or expired. Failed to establish tax category %s for product %s, produceSize %s, department %s, date %s",
                        ModuleId.TAXCATEGORY_IN_PRICECHANGEORDER.name(), taxCategory, product, productSize, department, document.getDateIncoming());
                // Falls back to copying, so without the licence an existing item's tax category
                // survives a resave unchanged.
                takeExistingTaxCategory = true;
            }
        }

        if (takeExistingTaxCategory && existingItemKeysMap != null) {
            // The fourth key part is the document id only when a schedule is set. On update the
            // new document reuses the old id, so keys can match the stored items.
            PriceListItemKey itemKey = new PriceListItemKey(
                    department,
                    product,
                    productSize,
                    document.getSchedule() == null ? null : document.getId()
            );
            // No match leaves the default disabled(null) in place.
            TreeMenuChangeDocumentItem foundItem = existingItemKeysMap.get(itemKey);
            if (foundItem != null) {
                switchableTaxCategory = foundItem.getTaxCategory();
            }
        }

        // Each item gets a set holding exactly its one department.
        TreeMenuChangeDocumentItem result = new TreeMenuChangeDocumentItem(
                document,
                dto.getNum(),
                Sets.<DepartmentEntity>newHashSet(department),
                product,
                productSize);
        result.setIncluding(dto.isIncluding());
        result.setNewPrice(dto.getPrice());
        result.setTaxCategory(switchableTaxCategory);
        result.setDishOfDay(dto.isDishOfDay());
        result.setFlyerProgram(dto.isFlyerProgram());

        // The per-category price and include maps are set only when their lists are non-empty;
        // otherwise the item keeps its own defaults.
        if (dto.getPricesForCategories() != null && !dto.getPricesForCategories().isEmpty()) {
            result.setPricesForCategories(getPricesForCategories(dto.getPricesForCategories()));
        }
        if (dto.getIncludeForCategories() != null && !dto.getIncludeForCategories().isEmpty()) {
            result.setIncludeForCategories(getIncludeForCategories(dto.getIncludeForCategories()));
        }

        document.addItem(result);
    }

    /**
     * LinkedHashMap keeps DTO order. A repeated category id keeps its first position but takes the
     * last price.
     */
    private static Map<ClientPriceCategory, BigDecimal> getPricesForCategories(@NotNull List<PriceForCategoryDto> pricesForCategories) {
        Map<ClientPriceCategory, BigDecimal> result = new LinkedHashMap<>();
        for (PriceForCategoryDto dto : pricesForCategories) {
            ClientPriceCategory priceCategory = EntityResolverHelper.resolveCachedEntity(ClientPriceCategory.class, dto.getCategoryId());
            result.put(priceCategory, dto.getPrice());
        }
        return result;
    }

    /**
     * Built the same way as the price map; a repeated category keeps its first position and the
     * last include value.
     */
    private static Map<ClientPriceCategory, Boolean> getIncludeForCategories(@NotNull List<IncludeForCategoryDto> includeForCategories) {
        Map<ClientPriceCategory, Boolean> result = new LinkedHashMap<>();
        for (IncludeForCategoryDto dto : includeForCategories) {
            ClientPriceCategory priceCategory = EntityResolverHelper.resolveCachedEntity(ClientPriceCategory.class, dto.getCategoryId());
            result.put(priceCategory, dto.getInclude());
        }
        return result;
    }
}
