package resto.api.v2.documents;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.DisplayableApiException;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.documents.dto.AbstractDocumentDto;
import resto.api.v2.documents.dto.WithProductIdAndAmount;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.ProductScale;
import resto.back.store.ProductSize;
import resto.back.store.ProductType;
import resto.db.Guid;

/**
 * Класс с методами для валидации документов.
 */
public class DocumentValidationHelper {

    /**
     * Numbering is per year, so only the year of the incoming date is used for the uniqueness
     * check.
     */
    public static void validateDocumentNumber(@NotNull DocumentType documentType, @NotNull String documentNumber, @NotNull LocalDate dateIncoming) {
        validateDocumentNumber(documentType, documentNumber, dateIncoming.getYear());
    }

    public static void validateDocumentNumber(@NotNull DocumentType documentType, @NotNull String documentNumber, @NotNull LocalDateTime dateIncoming) {
        validateDocumentNumber(documentType, documentNumber, dateIncoming.getYear());
    }

    /**
     * Валидация номера документа. Если документ с заданным номером уже существует, бросаем ошибку
     * @param documentType тип документа, к которому относится номер
     * @param documentNumber номер документа для проверки
     * @param year год, к которому относится документ. Нумерация документов с привязкой к году.
     */
    private static void validateDocumentNumber(@NotNull DocumentType documentType, @NotNull String documentNumber, int year) {

        DocumentNumberManager documentNumberManager = DocumentService.getDocumentNumberManager();

        // A number already used for this document type in the same year is rejected; the same
        // number in another year passes.
        if (documentNumberManager.isUsed(documentType, year, documentNumber)) {
            throw new DisplayableApiException(String.format("There is another %s with document number %s.", documentType.getDocumentClass().getSimpleName(), documentNumber));
        }
    }

    /**
     * Проверяем, что документ можно изменять, на основании его статуса. Если экземпляр dto пришел без номера, то он либо назначается от существующей сущности, либо
     * остается пустым. Если номер пришел (и отличается от номера существующего документа), выполняется валидация номера.
     *
     * @param dto сущность, id, дата и номер проверяются
     * @param documentType документ, который проверяется
     */
    public static void checkStatusAndDocumentNumber(@NotNull AbstractDocumentDto dto, @NotNull DocumentType documentType) {

        // Editing an existing document: it is loaded by id, and only documents still in NEW status
        // may change.
        if (dto.getId() != null) { // при редактирровании документа проверяем, можно ли сетать номер(если сета - будет только валидация, если нет - назначение номера из документа)
            AbstractDocument<?> abstractDocument = EntityResolverHelper.resolveDocumentById(documentType.getDocumentClass(), dto.getId());

            if (abstractDocument.getStatus() == DocumentStatus.NEW) { // если статус до измения/создания был new, то валидируем/назначаем номер, т.к. его еще можно изменять
                if (dto.getDocumentNumber() != null && !dto.getDocumentNumber().isEmpty()) {
                    // Re-sending the document's current number skips the uniqueness check, which
                    // would otherwise find the document itself.
                    if (!abstractDocument.getDocumentNumber().equals(dto.getDocumentNumber()))  // номер изменился
                        validateDocumentNumber(documentType, dto.getDocumentNumber(), dto.getDateIncoming()); // проверить на уникальность
                } else // назначить номер старого документа, если не пришел
                    dto.setDocumentNumber(abstractDocument.getDocumentNumber());

            } else // если статус конечный, запрещаем изменять:
                throw new DisplayableApiException(String.format("Cannot edit document with status '%s'.", abstractDocument.getStatus()));

        } else { // при создании сущности валидируем пришедший номер или оставляем номер пустым
            // On creation an empty or missing number is normalised to an empty string, leaving the
            // number unassigned.
            if (dto.getDocumentNumber() != null && !dto.getDocumentNumber().isEmpty()) // номер пришел в запросе, проверяем на уникальность
                validateDocumentNumber(documentType, dto.getDocumentNumber(), dto.getDateIncoming());
            else dto.setDocumentNumber("");
        }

    }

    /**
     * Collects errors instead of throwing so all rows of a request can be reported at once;
     * countRowFromRequest is only used in the messages.
     */
    public static List<ErrorDto> validateProductSize(@NotNull Product product, @Nullable UUID productSizeId, int countRowFromRequest) {
        List<ErrorDto> validationErrors = new ArrayList<>();
        ProductScale scale = product.getProductScaleActive();
        // A product without an active scale must not be given a size; a product with one must be
        // given a size that belongs to that scale.
        if (scale == null){
            if (productSizeId != null) {
                validationErrors.add(new ErrorDto(String.format("Product size should be null in position %d.", countRowFromRequest),
                        ErrorCodesDto.INVALID_PRODUCT_SIZE));
            }
        } else {
            if (productSizeId == null) {
                validationErrors.add(new ErrorDto(String.format("Product size is not specified in position %d.", countRowFromRequest),
                        ErrorCodesDto.PRODUCT_SIZE_IS_NOT_SPECIFIED));
            } else {
                ProductSize size = EntityResolverHelper.getEntityById(ProductSize.class, productSizeId);
                if (size == null) {
                    validationErrors.add(new ErrorDto(String.format("Product size is not found in position %d.", countRowFromRequest),
                            ErrorCodesDto.INVALID_PRODUCT_SIZE));
                } else if (!scale.equals(size.getProductScale())) {
                    validationErrors.add(new ErrorDto(String.format("Product scale of given product has no such product size in position %d.", countRowFromRequest),
                            ErrorCodesDto.INVALID_PRODUCT_SIZE));
                }
            }
        }
        return validationErrors;
    }

    public static List<ErrorDto> validateProductType(Product product, int countRowFromRequest) {
        List<ErrorDto> validationErrors = new ArrayList<>();
        // RATE and OUTER products are refused in document rows.
        if (product.getType() == ProductType.RATE || product.getType() == ProductType.OUTER) {
            validationErrors.add(new ErrorDto(String.format("Product with '%s' type is not acceptable. Row number %d.", product.getType(), countRowFromRequest),
                    ErrorCodesDto.INVALID_PRODUCT_TYPE));
        }
        return validationErrors;
    }

    public static List<ErrorDto> validateContainer(@NotNull Product product, @Nullable UUID containerId, int countRowFromRequest) {
        // No container given means the product's base unit is used, so nothing is checked.
        if (containerId == null) {
            return Collections.emptyList();
        }

        List<ErrorDto> validationErrors = new ArrayList<>();

        // The container must belong to this product; an id of another product's container is not
        // found here.
        Container container = product.getContainerById(Guid.fromUUID(containerId));
        if (container == null) {
            validationErrors.add(new ErrorDto(String.format("Cannot find container '%s' for product '%s' in position %d.",
                    containerId,
                    product,
                    countRowFromRequest),
                    ErrorCodesDto.CONTAINER_NOT_FOUND));
        }

        return validationErrors;
    }

    /**
     * Проверяет, можно ли обрабатывать документ с данными товарами
     *
     * @param itemDtos Проверяемые товары
     * @return Список ошибок в документе
     */
    public static <T extends WithProductIdAndAmount> List<ErrorDto> mayProcessDocument(List<T> itemDtos) {
        List<ErrorDto> validationErrors = new ArrayList<>();
        boolean hasPositiveAmount = false;

        for (T dto : itemDtos) {
            // compareTo is used rather than equals so 0 and 0.00 both count as zero.
            int comparingResult = dto.getAmount().compareTo(BigDecimal.ZERO);
            if (comparingResult < 0) {
                validationErrors.add(new ErrorDto("Cannot process document with negative product amount.",
                        ErrorCodesDto.NEGATIVE_AMOUNT));
            } else if (comparingResult > 0) {
                hasPositiveAmount = true;
            }
        }

        if (validationErrors.isEmpty() && !hasPositiveAmount) {
            validationErrors.add(new ErrorDto("Cannot process document with zero product amount.",
                    ErrorCodesDto.ZERO_AMOUNT));
        }

        return validationErrors;
    }
}
