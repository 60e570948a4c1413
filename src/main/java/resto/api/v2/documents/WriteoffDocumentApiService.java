/*
 * Exposes write-off documents as a JSON REST resource. The GET methods read documents by date
 * interval, id or number inside a read-only Hibernate session, and pass each one through convert,
 * which attaches per-item costs. The POST method runs validateAndSave inside a transaction and a
 * store session. Validation gathers all errors into one list. Only when that list is empty does
 * create build the entity and its items, and the result is saved through DocumentService.
 * Validation also renumbers the incoming items, and create depends on those numbers.
 */
package resto.api.v2.documents;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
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
import resto.api.util.ApiHelper;
import resto.api.v1.document.DocumentsConverter;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.documents.dto.DocumentStatusDto;
import resto.api.v2.documents.dto.WriteoffDocumentDto;
import resto.api.v2.documents.dto.WriteoffDocumentItemDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.accounting.Account;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.store.Product;
import resto.back.store.ProductSize;
import resto.back.store.ProductSizeConstants;
import resto.back.store.Store;
import resto.back.store.WriteoffDocument;
import resto.back.store.WriteoffDocumentItem;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.config.Conception;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.db.revisions.RevisionDao;
import resto.index.IntervalCriteria;
import resto.utils.DateUtils;

/**
 * Сервис работы со списаниями
 */
@Path("v2/documents/writeoff")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class WriteoffDocumentApiService {

    /**
     * Returns write-off documents in the date interval, optionally filtered by status. With the
     * default revisionFrom of -1, every document whose revision is 0 or more passes the revision
     * filter. A null status disables the status filter.
     */
    @GET
    public static ResultDto<List<WriteoffDocumentDto>> getWriteoffDocuments(@QueryParam("dateFrom") @NotNull String from,
                                                                            @QueryParam("dateTo") @NotNull String to,
                                                                            @QueryParam("status") @Nullable DocumentStatusDto statusDto,
                                                                            @QueryParam("revisionFrom")  @DefaultValue("-1") int revisionFrom) {

        // The interval is parsed before the session opens, so a malformed date fails before any
        // database access.
        IntervalCriteria<Date> dateInterval = ApiHelper.createIntervalCriteria(from, to);

        return HibernateSession.execReadonly(() -> {
            // The maximum exportable revision is read in the same read-only session as the
            // documents and is returned alongside them.
            Integer revision = RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision();

            List<WriteoffDocumentDto> result = RestoServiceLocator
                    .get(DocumentsDao.class)
                    .getDocumentsReadOnly(WriteoffDocument.class, dateInterval)
                    .stream()
                    .filter(d -> d.getRevision() > revisionFrom)
                    .filter(d -> statusDto == null || d.getStatus() == statusDto.getDocumentStatus())
                    .map(WriteoffDocumentApiService::convert)
                    .collect(Collectors.toList());

            return ResultDto.of(result, revision);
        });
    }

    @GET
    @Path("byId")
    public static WriteoffDocumentDto getWriteoffDocumentById(
            @QueryParam("id") @NotNull UUID id) {
        return HibernateSession.execReadonly(() -> convert(EntityResolverHelper.resolveDocumentById(WriteoffDocument.class, id)));
    }

    @GET
    @Path("byNumber")
    public static Collection<WriteoffDocumentDto> getWriteoffDocumentByNumber(
            @QueryParam("documentNumber") @NotNull String number) {

        // One number can match several documents, so a collection is returned. The cast assumes
        // every document of type WRITEOFF_DOCUMENT is a WriteoffDocument.
        return HibernateSession.execReadonly(() -> RestoServiceLocator
                .get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.WRITEOFF_DOCUMENT, number)
                .stream()
                .map(doc -> (WriteoffDocument) doc)
                .map(WriteoffDocumentApiService::convert)
                .collect(Collectors.toList()));
    }

    private static WriteoffDocumentDto convert(@NotNull WriteoffDocument document) {
        // Costs are fetched for this single document and keyed by item id. An item with no entry
        // in the map gets a null cost.
        Map<Guid, BigDecimal> documentItemCosts = DocumentService.getDocumentsItemsCosts(Collections.singletonList(document.getId()));

        WriteoffDocumentDto result = new WriteoffDocumentDto(document);
        List<WriteoffDocumentItemDto> items = document.getItems()
                .stream()
                .map(item -> convert(item, documentItemCosts.get(item.getId())))
                .collect(Collectors.toList());
        result.setItems(items);

        return result;
    }

    private static WriteoffDocumentItemDto convert(@NotNull WriteoffDocumentItem documentItem,
                                                   @Nullable BigDecimal documentItemCost) {
        WriteoffDocumentItemDto result = new WriteoffDocumentItemDto(documentItem);
        result.setCost(documentItemCost);
        return result;
    }

    @POST
    public static ResultDto<WriteoffDocumentDto> saveWriteoffDocument(WriteoffDocumentDto dto) {
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() ->
                StoreSessionTemplate.create().exec(() -> validateAndSave(dto)));
    }

    /**
     * Returns either the errors together with the incoming dto, whose item numbers have already
     * been rewritten, or the converted saved document. Nothing is built or saved when any error
     * was found.
     */
    private static ResultDto<WriteoffDocumentDto> validateAndSave(WriteoffDocumentDto dto) {
        // The status and number check runs first, before any entity lookup or item numbering.
        DocumentValidationHelper.checkStatusAndDocumentNumber(dto, DocumentType.WRITEOFF_DOCUMENT);

        List<ErrorDto> errors = validateAndUpdateDto(dto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        WriteoffDocument document = create(dto);
        DocumentService.saveOrUpdateDocument(document, null);
        // Converting the saved entity reads the item costs again, so the response reflects the
        // stored document rather than the request.
        return new ResultDto<>(convert(document));
    }

    private static List<ErrorDto> validateAndUpdateDto(WriteoffDocumentDto dto) {
        List<ErrorDto> errors = new ArrayList<>();

        // The conception is optional and is checked only when an id is given. Account and store
        // below are required, and a missing one adds its own error.
        if (dto.getConceptionId() != null) {
            Conception conception = EntityResolverHelper.resolveConception(dto.getConceptionId(), null);
            if (conception == null) {
                errors.add(new ErrorDto(String.format("Cannot find conception by id '%s'", dto.getConceptionId()),
                        ErrorCodesDto.CONCEPTION_NOT_FOUND));
            }
        }

        Account account = EntityResolverHelper.getEntityById(Account.class, dto.getAccountId());
        if (account == null) {
            errors.add(new ErrorDto("Cannot find account.", ErrorCodesDto.ACCOUNT_NOT_FOUND));
        }

        Store store = EntityResolverHelper.getEntityById(Store.class, dto.getStoreId());
        if (store == null) {
            errors.add(new ErrorDto("Cannot find store.", ErrorCodesDto.STORE_NOT_FOUND));
        }

        // Each item is validated and all errors are kept, so one response can report problems in
        // several positions.
        if (dto.getItems().isEmpty()) {
            errors.add(new ErrorDto(
                    "Items is not specified.",
                    ErrorCodesDto.DOCUMENT_ITEMS_IS_NOT_SPECIFIED));
        } else {
            for (int i = 0; i < dto.getItems().size(); i++) {
                WriteoffDocumentItemDto itemDto = dto.getItems().get(i);
                // Num becomes the 1-based position and overwrites whatever the client sent; the
                // third item gets num 3. Error messages and the created items both use this
                // number.
                itemDto.setNum(i + 1);
                errors.addAll(validateDocumentItemDto(itemDto));
            }

            // The processing check applies only to documents submitted as PROCESSED and only when
            // items exist.
            if (dto.getStatus() == DocumentStatusDto.PROCESSED) {
                errors.addAll(DocumentValidationHelper.mayProcessDocument(dto.getItems()));
            }
        }

        return errors;
    }

    private static List<ErrorDto> validateDocumentItemDto(WriteoffDocumentItemDto dto) {
        List<ErrorDto> errors = new ArrayList<>();

        Product product = EntityResolverHelper.getEntityById(Product.class, dto.getProductId());
        // Without a product, the type, size and container checks are skipped because each of them
        // needs the product.
        if (product == null) {
            errors.add(new ErrorDto(String.format("Product is not specified in position %d.", dto.getNum()),
                    ErrorCodesDto.PRODUCT_MISSED));
        } else {
            errors.addAll(DocumentValidationHelper.validateProductType(product, dto.getNum()));
            errors.addAll(DocumentValidationHelper.validateProductSize(product, dto.getProductSizeId(), dto.getNum()));
            errors.addAll(DocumentValidationHelper.validateContainer(product, dto.getContainerId(), dto.getNum()));
        }

        return errors;
    }

    private static WriteoffDocument create(WriteoffDocumentDto dto) {
        // Called only after validation has passed, so the store and account lookups here are
        // expected to resolve.
        Date dateIncoming = DateUtils.toDate(dto.getDateIncoming());
        Store store = EntityResolverHelper.resolveStore(dto.getStoreId(), null);
        Account account = EntityResolverHelper.resolveCachedEntity(Account.class, dto.getAccountId());

        WriteoffDocument result = new WriteoffDocument(dto.getDocumentNumber(), dateIncoming, store, account);
        DocumentsConverter.fillAbstractDocument(result, dto);
        // A number is generated only when the resolved number is empty. generateNew receives the
        // document after fillAbstractDocument has copied the dto's common fields into it.
        if (result.getDocumentNumber().isEmpty()) {
            result.setDocumentNumber(RestoServiceLocator.get(DocumentNumberManager.class).generateNew(result));
        }
        // Items are added in request order and keep the nums assigned during validation.
        dto.getItems().forEach(item -> result.addItem(create(item, result)));

        return result;
    }

    private static WriteoffDocumentItem create(WriteoffDocumentItemDto dto, WriteoffDocument document) {
        Product product = EntityResolverHelper.resolveProduct(dto.getProductId(), null, false);
        ProductSize productSize = dto.getProductSizeId() == null ? null :
                EntityResolverHelper.resolveCachedEntity(ProductSize.class, dto.getProductSizeId());
        BigDecimal amount = dto.getAmount();
        // The factor comes from the product's size factor table only when a size is given and that
        // table exists. Otherwise, for example with no size, DEFAULT_AMOUNT_FACTOR is used.
        BigDecimal amountFactor = (productSize != null) && (product.getProductSizeFactors() != null) ?
                product.getProductSizeFactors().getFactor(productSize, amount) : ProductSizeConstants.DEFAULT_AMOUNT_FACTOR;
        Guid containerId = dto.getContainerId() == null ? null : Guid.fromUUID(dto.getContainerId());

        // The unit is always the product's main unit. The amount is stored as sent, and the size
        // factor is kept beside it rather than applied to it.
        return new WriteoffDocumentItem(document, dto.getNum(), product, productSize, amountFactor, amount,
                product.getMainUnit(), containerId);
    }
}
