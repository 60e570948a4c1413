/*
 * Exposes REST endpoints that list, look up and save internal transfer documents, which move goods
 * from one store to another store in the same department. Reads run in a read-only Hibernate
 * session and turn each entity into a DTO, with item costs fetched in one call per document. A
 * save runs inside a transaction and a store session template. It checks the status and number,
 * then validates the request, then builds the entity, saves it and returns it converted.
 * Validation numbers the items, and the entity builder later uses those numbers as item positions.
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
import resto.api.DisplayableApiException;
import resto.api.util.ApiHelper;
import resto.api.v1.document.DocumentsConverter;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.documents.dto.DocumentStatusDto;
import resto.api.v2.documents.dto.InternalTransferDto;
import resto.api.v2.documents.dto.InternalTransferItemDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.store.InternalTransfer;
import resto.back.store.InternalTransferItem;
import resto.back.store.MeasureUnit;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.config.Conception;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.db.revisions.RevisionDao;
import resto.index.IntervalCriteria;
import resto.utils.DateUtils;

@Path("v2/documents/internalTransfer")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class InternalTransferApiService {

    @GET
    public static ResultDto<List<InternalTransferDto>> getInternalTransferDocuments(
            @NotNull @QueryParam("dateFrom") String from, @NotNull @QueryParam("dateTo") String to,
            @Nullable @QueryParam("status") DocumentStatusDto statusDto, @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // The date strings become an interval before the read-only session opens, so the session
        // only covers database work.
        IntervalCriteria<Date> dateInterval = ApiHelper.createIntervalCriteria(from, to);

        return HibernateSession.execReadonly(() -> {
            // The maximum exportable revision is read in the same session as the documents and is
            // returned with the list.
            Integer revision = RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision();

            // A document passes only if its revision is above revisionFrom, so the default of -1
            // keeps every document with a revision of 0 or more, while revisionFrom 5 keeps
            // revision 6 and up. A null status applies no status filter.
            List<InternalTransferDto> result = RestoServiceLocator.get(DocumentsDao.class)
                    .getDocumentsReadOnly(InternalTransfer.class, dateInterval).stream()
                    .filter(d -> d.getRevision() > revisionFrom)
                    .filter(d -> statusDto == null || d.getStatus() == statusDto.getDocumentStatus())
                    .map(InternalTransferApiService::convert)
                    .collect(Collectors.toList());

            return ResultDto.of(result, revision);
        });
    }

    @GET
    @Path("byId")
    public static InternalTransferDto getInternalTransferDocumentById(
            @NotNull @QueryParam("id") UUID id) {
        return HibernateSession.execReadonly(() -> convert(EntityResolverHelper.resolveDocumentById(InternalTransfer.class, id)));
    }

    @GET
    @Path("byNumber")
    public static Collection<InternalTransferDto> getInternalTransferDocumentByNumber(
            @NotNull @QueryParam("documentNumber") String number) {
        // A document number can match several documents, so a collection is returned. The cast
        // assumes every document found for INTERNAL_TRANSFER is an InternalTransfer.
        return HibernateSession.execReadonly(() -> RestoServiceLocator.get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.INTERNAL_TRANSFER, number).stream()
                .map(doc -> (InternalTransfer) doc)
                .map(InternalTransferApiService::convert)
                .collect(Collectors.toList()));
    }

    private static InternalTransferDto convert(@NotNull InternalTransfer document) {
        // Costs come back as a map keyed by item id for this single document. An item with no
        // entry gets a null cost, which the item converter accepts.
        Map<Guid, BigDecimal> documentItemCosts = DocumentService.getDocumentsItemsCosts(
                Collections.singletonList(document.getId()));

        InternalTransferDto result = new InternalTransferDto(document);
        List<InternalTransferItemDto> items = document.getItems().stream()
                .map(item -> convert(item, documentItemCosts.get(item.getId())))
                .collect(Collectors.toList());
        result.setItems(items);
        return result;
    }

    private static InternalTransferItemDto convert(@NotNull InternalTransferItem documentItem,
                                                  @Nullable BigDecimal documentItemCost) {
        InternalTransferItemDto result = new InternalTransferItemDto(documentItem);
        result.setCost(documentItemCost);
        return result;
    }

    @POST
    public static ResultDto<InternalTransferDto> saveInternalTransfer(InternalTransferDto dto) {
        // The store session template runs inside the transaction, so validation, entity creation
        // and saving all share one transaction.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> StoreSessionTemplate.create().exec(
                () -> validateAndSave(dto)));
    }

    private static ResultDto<InternalTransferDto> validateAndSave(InternalTransferDto dto) {
        // Status and document number are checked before anything else, so a bad number fails
        // before stores or products are resolved.
        DocumentValidationHelper.checkStatusAndDocumentNumber(dto, DocumentType.INTERNAL_TRANSFER);

        List<ErrorDto> errors = validateAndUpdateDto(dto);
        // When errors are collected, nothing is saved and the request DTO is returned with them.
        // By this point its items already carry the position numbers set during validation.
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        InternalTransfer document = create(dto);
        DocumentService.saveOrUpdateDocument(document, null);

        return new ResultDto<>(convert(document));
    }

    private static List<ErrorDto> validateAndUpdateDto(InternalTransferDto dto) {
        // Same-store and cross-department requests throw at once instead of joining the error
        // list, so no partial error list is returned for them.
        if (dto.getStoreFromId().equals(dto.getStoreToId())) {
            throw new DisplayableApiException("Store 'from' and store 'to' are the same.");
        }

        Store storeFrom = EntityResolverHelper.resolveStore(dto.getStoreFromId(), null);
        Store storeTo = EntityResolverHelper.resolveStore(dto.getStoreToId(), null);
        if (!storeFrom.getDepartment().equals(storeTo.getDepartment())) {
            throw new DisplayableApiException("Store 'from' and store 'to' are in different departments.");
        }

        List<ErrorDto> errors = new ArrayList<>();
        // A conception is optional and is checked only when an id is supplied. An unknown id
        // becomes a collected error, not an exception.
        if (dto.getConceptionId() != null) {
            Conception conception = EntityResolverHelper.resolveConception(dto.getConceptionId(), null);
            if (conception == null) {
                errors.add(new ErrorDto(String.format("Cannot find conception by id '%s'",
                        dto.getConceptionId()), ErrorCodesDto.CONCEPTION_NOT_FOUND));
            }
        }

        if (dto.getItems().isEmpty()) {
            errors.add(new ErrorDto("Items is not specified.", ErrorCodesDto.DOCUMENT_ITEMS_IS_NOT_SPECIFIED));
        } else {
            // Positions are 1-based in list order, so the third item gets num 3. That number
            // appears in item error messages and becomes the item's position in the saved
            // document.
            for (int i = 0; i < dto.getItems().size(); i++) {
                InternalTransferItemDto itemDto = dto.getItems().get(i);
                itemDto.setNum(i + 1);
                errors.addAll(validateDocumentItemDto(itemDto));
            }
            // The extra processing check applies only when the requested status is PROCESSED, and
            // only when items exist.
            if (dto.getStatus() == DocumentStatusDto.PROCESSED) {
                errors.addAll(DocumentValidationHelper.mayProcessDocument(dto.getItems()));
            }
        }

        return errors;
    }

    private static List<ErrorDto> validateDocumentItemDto(InternalTransferItemDto dto) {
        List<ErrorDto> errors = new ArrayList<>();

        // A null product covers both a missing id and an id that matches no product, and both get
        // the same "not specified" error.
        Product product = EntityResolverHelper.getEntityById(Product.class, dto.getProductId());
        if (product == null) {
            errors.add(new ErrorDto(String.format("Product is not specified in position %d.", dto.getNum()),
                    ErrorCodesDto.PRODUCT_MISSED));
        } else {
            // Product type and container checks run only when a product was found, since both need
            // the product.
            errors.addAll(DocumentValidationHelper.validateProductType(product, dto.getNum()));
            errors.addAll(DocumentValidationHelper.validateContainer(product, dto.getContainerId(), dto.getNum()));
        }

        return errors;
    }

    /**
     * Stores and products are resolved again here. This method runs only after
     * validateAndUpdateDto has passed, so both stores have already been found and checked.
     */
    private static InternalTransfer create(InternalTransferDto dto) {
        Date dateIncoming = DateUtils.toDate(dto.getDateIncoming());
        Store storeFrom = EntityResolverHelper.resolveStore(dto.getStoreFromId(), null);
        Store storeTo = EntityResolverHelper.resolveStore(dto.getStoreToId(), null);
        InternalTransfer result = new InternalTransfer(dateIncoming, dto.getDocumentNumber(),
                storeFrom, storeTo);

        DocumentsConverter.fillAbstractDocument(result, dto);

        // Each item is built with a reference to its parent document before it is added, so items
        // are created in DTO order with their assigned positions.
        dto.getItems().forEach(item -> result.addItem(create(item, result)));
        return result;
    }

    private static InternalTransferItem create(InternalTransferItemDto dto, InternalTransfer document) {
        Product product = EntityResolverHelper.resolveProduct(dto.getProductId(), null, false);
        // The amount is always recorded in the product's main unit.
        MeasureUnit amountUnit = product.getMainUnit();
        // The container is optional. A null UUID stays null, and any other value is wrapped as a
        // Guid.
        Guid containerId = dto.getContainerId() == null ? null : Guid.fromUUID(dto.getContainerId());
        return new InternalTransferItem(document, dto.getNum(), product, dto.getAmount(),
                amountUnit, containerId);
    }

}
