/*
 * Builds store document objects from API DTOs for incoming invoices, outgoing invoices, production
 * documents and incoming inventories, and fills the shared header fields of any abstract document.
 * Each create method resolves the header references (stores, users, accounts, conception) by id or
 * code through EntityManager or EntityResolverHelper, constructs the document, and then loops over
 * the DTO items, building one item per DTO item and adding it to the document in input order.
 * Errors in invoice conversion escape as DisplayableApiException or WebApplicationException.
 * Incoming inventory instead catches header-resolution and duplicate-number failures and returns
 * them as a DocumentValidationResult. The only shared state is the static logger.
 */
package resto.api.v1.document;

import static java.lang.String.format;
import static java.math.BigDecimal.ZERO;
import static java.util.Objects.requireNonNull;
import static org.springframework.util.StringUtils.hasText;
import static resto.api.v1.document.DocumentsApiHelper.DEFAULT_DOCUMENT_STATUS;
import static resto.back.store.ProductSizeConstants.DEFAULT_AMOUNT_FACTOR;
import static resto.back.store.ProductSizeConstants.DEFAULT_PRODUCT_SIZE;
import static resto.db.Guid.fromUUID;
import static resto.utils.DateUtils.DATETIME_FORMAT;
import static resto.utils.DecimalUtils.MATH_AMOUNT_STRATEGY;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.javatuples.Triplet;
import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.api.util.media.DateProvider;
import resto.api.v1.document.dto.DistributionAlgorithmTypeDto;
import resto.api.v1.document.dto.IncomingInventoryDto;
import resto.api.v1.document.dto.IncomingInventoryItemDto;
import resto.api.v1.document.dto.IncomingInvoiceDto;
import resto.api.v1.document.dto.IncomingInvoiceItemDto;
import resto.api.v1.document.dto.OutgoingInvoiceDto;
import resto.api.v1.document.dto.OutgoingInvoiceItemDto;
import resto.api.v1.document.dto.ProductionDocumentDto;
import resto.api.v1.document.dto.ProductionDocumentItemDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.documents.dto.AbstractDocumentDto;
import resto.back.accounting.Account;
import resto.back.accounting.ChartOfAccounts;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentValidationResult;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.store.AbstractInvoiceItem;
import resto.back.store.Container;
import resto.back.store.IncomingInventory;
import resto.back.store.IncomingInventoryItem;
import resto.back.store.IncomingInventoryStep;
import resto.back.store.IncomingInvoice;
import resto.back.store.IncomingInvoiceItem;
import resto.back.store.InventoryItemStatus;
import resto.back.store.MeasureUnit;
import resto.back.store.OutgoingInvoice;
import resto.back.store.OutgoingInvoiceItem;
import resto.back.store.Product;
import resto.back.store.ProductSizeConstants;
import resto.back.store.ProductionDocument;
import resto.back.store.ProductionDocumentItem;
import resto.back.store.Store;
import resto.back.store.pricelist.SupplierPriceListItem;
import resto.back.store.pricelist.SupplierPriceListTable;
import resto.chain.corporation.DepartmentEntity;
import resto.config.Conception;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.Transactional;
import resto.front.CafeSetup;
import resto.front.User;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.log4j.RestoLogger;
import resto.validate.ValidationInfo;

/**
 * Holds only static methods and no instance state, so calls are independent apart from the
 * entities they look up.
 */
public class DocumentsConverter {

    /**
     * Logs producer substitutions on invoice items and, at debug level, the exceptions that
     * createIncomingInventory turns into validation results.
     */
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Создание документа приходной накладной по данным документа.
     *
     * @param invoiceDto Dto представление приходной накладной
     * @param validationInfo аккумулятор для сбора ошибок и предупреждений
     * @return созданный документ
     */
    public static IncomingInvoice createIncomingInvoice(IncomingInvoiceDto invoiceDto,
                                                        ValidationInfo validationInfo) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        UUID storeId = invoiceDto.getDefaultStore();
        // A null id skips the lookup and leaves the reference null; a non-null id goes through
        // getStrict.
        Store defaultStore = storeId != null ? em.getStrict(Store.class, Guid.fromUUID(storeId)) : null;
        UUID supplierId = invoiceDto.getSupplier();
        User supplier = supplierId != null ? em.getStrict(User.class, Guid.fromUUID(supplierId)) : null;
        Date invoiceDtoDate = DocumentsApiHelper.date(invoiceDto.getDateIncoming());
        // The parsed DTO date is adjusted for the incoming-invoice type and the default-time flag.
        // The result is the document date, the key for the supplier price list lookup below and
        // the base for the incoming date default.
        Date dateIncoming = DocumentsApiHelper.correctDate(invoiceDtoDate, DocumentType.INCOMING_INVOICE, invoiceDto.isUseDefaultDocumentTime());
        IncomingInvoice invoice = new IncomingInvoice(
                dateIncoming, supplier, invoiceDto.getDocumentNumber(), defaultStore
        );
        // A null or empty incomingDate falls back to midnight of the document date. For example, a
        // document at 14:30 on a given day gets 00:00 of that day. Otherwise the string is parsed
        // as an XML Schema date.
        Date incomingDate = (invoiceDto.getIncomingDate() == null || invoiceDto.getIncomingDate().isEmpty()) ? DateUtils.toStartOfTheDay(dateIncoming) :
                DateProvider.parseXsDate(invoiceDto.getIncomingDate());
        invoice.setIncomingDate(incomingDate);
        invoice.setComment(invoiceDto.getComment());

        Conception conception = EntityResolverHelper.resolveConception(invoiceDto.getConception(), invoiceDto.getConceptionCode());
        invoice.setConception(conception);
        invoice.setTransportInvoiceNumber(invoiceDto.getTransportInvoiceNumber());
        final String dueDate = invoiceDto.getDueDate();
        invoice.setDueDate(dueDate != null ? DocumentsApiHelper.date(dueDate) : null);

        UUID employeeId = invoiceDto.getEmployeePassToAccount();
        User employee = employeeId != null ? em.getStrict(User.class, Guid.fromUUID(employeeId)) : null;
        invoice.setEmployeePassToAccount(employee);

        DocumentStatus status = invoiceDto.getStatus();
        if (status == null) {
            // A DTO without a status gets the API-wide default status rather than staying null.
            status = DEFAULT_DOCUMENT_STATUS;
        }
        invoice.setStatus(status);

        invoice.setIncomingDocumentNumber(invoiceDto.getIncomingDocumentNumber());
        invoice.setInvoice(invoiceDto.getInvoice());
        // This is true only when the DTO algorithm is exactly DISTRIBUTION_BY_SUM; a null or any
        // other algorithm gives false.
        invoice.setIsAdditionalExpensesBySum(DistributionAlgorithmTypeDto.DISTRIBUTION_BY_SUM == invoiceDto.getDistributionAlgorithm());
        for (IncomingInvoiceItemDto item : invoiceDto.getInvoiceItems()) {
            // The position number is checked against items already added to the invoice, so it
            // must be taken before addItem for this item. Otherwise a duplicate in the input would
            // not be detected.
            Integer num = getInvoiceItemNum(invoice, item);
            UUID storeItemId = item.getStore();
            Store storeItem = storeItemId != null ? em.getStrict(Store.class, Guid.fromUUID(storeItemId)) : null;
            UUID priceUnitId = item.getPriceUnit();
            MeasureUnit priceUnit = priceUnitId != null ? em.getStrict(MeasureUnit.class, Guid.fromUUID(priceUnitId)) : null;
            UUID amountUnitId = item.getAmountUnit();
            MeasureUnit amountUnit = amountUnitId != null ? em.getStrict(MeasureUnit.class, Guid.fromUUID(amountUnitId)) : null;
            UUID container = item.getContainerId();
            // An absent container becomes Guid.EMPTY, not null; that value goes to both the price
            // list lookup and the item.
            Guid containerId = container != null ? Guid.fromUUID(container) : Guid.EMPTY;

            Product nativeProduct;
            Product supplierProduct = null;
            // Because && binds tighter than ||, this branch runs when a supplier is known and
            // either a supplier product id or a non-blank supplier article is given. Without a
            // supplier, any supplier product fields are ignored and the native product is resolved
            // directly.
            if (supplier != null && (item.getSupplierProduct() != null || item.getSupplierProductArticle() != null && hasText(item.getSupplierProductArticle()))) {
                // ищем оригинальный продукт по поставщику и продукту поставщика
                supplierProduct = EntityResolverHelper.resolveProduct(item.getSupplierProduct(), item.getSupplierProductArticle(), true);
                SupplierPriceListTable supplierPriceListTable = RestoServiceLocator.get(SupplierPriceListTable.class);
                // The native product is taken from the supplier price list entry valid at the
                // document date for this supplier product, container and supplier. With no such
                // entry the request fails with HTTP 409 and a plain-text message.
                SupplierPriceListItem priceListItem = supplierPriceListTable.getItemByDate(dateIncoming, supplierProduct, containerId, supplier);
                if (priceListItem == null) {
                    throw new WebApplicationException(Response
                            .status(Response.Status.CONFLICT)
                            .type("text/plain; charset=UTF-8")
                            .entity(format("Native product for supplier product %s and supplier %s is not found", supplierProduct, supplier))
                            .build());
                }
                nativeProduct = priceListItem.getNativeProduct();
            } else {
                nativeProduct = EntityResolverHelper.resolveProduct(item.getProduct(), item.getProductArticle(), false);
            }

            if (item.getPrice() == null && item.getPriceWithoutVat() == null) {
                // At least one price form is required. When only priceWithoutVat is sent, the item
                // is built with a zero price, and fillPriceVatPercentAndSum receives both raw
                // values to set price, VAT percent and VAT sum.
                throw new DisplayableApiException("One of parameter price or priceWithoutVat must be not null");
            }
            IncomingInvoiceItem itemModel = new IncomingInvoiceItem(
                    invoice,
                    num,
                    nativeProduct,
                    storeItem,
                    item.getPrice() == null ? BigDecimal.ZERO : item.getPrice(),
                    item.getAmount(),
                    item.getSum(),
                    priceUnit,
                    amountUnit,
                    containerId
            );
            itemModel.setActualAmount(item.getActualAmount());
            itemModel.setSupplierProduct(supplierProduct);
            DocumentsApiHelper.fillPriceVatPercentAndSum(itemModel, nativeProduct, item.getPrice(), item.getPriceWithoutVat(), item.getVatPercent(), item.getVatSum());
            // Additional expenses and their VAT start at zero for every item, whatever the DTO
            // contains.
            itemModel.setAdditionalExpenses(BigDecimal.ZERO);
            itemModel.setAdditionalExpensesNds(BigDecimal.ZERO);
            itemModel.setIsAdditionalExpense(item.isAdditionalExpense());

            UUID producerId = item.getProducer();
            User itemProducer = producerId != null ? em.getStrict(User.class, Guid.fromUUID(producerId)) : null;
            // Producer choice works by case. If the product has no producers, a requested producer
            // is dropped and recorded as an error. If the product has producers but none is
            // requested, the first one is used. A requested producer on the list is kept. A
            // requested producer not on the list is recorded as an error and replaced by the first
            // one. For example, with producers [A, B] and request C, the item gets A. In all cases
            // creation continues.
            List<User> producers = nativeProduct.getProducersOrdered();
            if (producers.isEmpty()) {
                if (producerId != null) {
                    String warning = format("Position %s. Producer was ignored because it does not exist in product %s: %s", itemModel.getNum(), nativeProduct, producerId);
                    LOG.warn(warning);
                    // Only a message is added to validationInfo; the item is still built, just
                    // without a producer.
                    validationInfo.error(warning);
                }
            } else {
                if (itemProducer == null) {
                    User firstProducer = producers.iterator().next();
                    LOG.info(format("Position %s. Producer has been taken from the product %s: %s", itemModel.getNum(), nativeProduct, firstProducer));
                    itemModel.setProducer(firstProducer);
                } else {
                    if (producers.contains(itemProducer)) {
                        itemModel.setProducer(itemProducer);
                    } else {
                        User firstProducer = producers.iterator().next();
                        String warning = format("Position %s. Producer was ignored because it does not exist in product %s: %s", itemModel.getNum(), nativeProduct, producerId);
                        LOG.warn(warning);
                        validationInfo.error(warning);
                        itemModel.setProducer(firstProducer);
                    }
                }
            }
            itemModel.setCustomsDeclarationNumber(item.getCustomsDeclarationNumber());
            invoice.addItem(itemModel);
        }
        return invoice;
    }

    /**
     * Получаем номер позиции поступления.
     * <p>
     * Все ли позиции в документе поступления имеют свои номера;
     * Все ли позиции в документе поступления имеют уникальные номера;
     * Все ли позиции в документе поступления имеют номера, отличные от 0.
     *
     * @param invoice документ поступления
     * @param invoiceItemDto позиция накладной
     * @return номер позиции накладной
     */
    private static int getInvoiceItemNum(@NotNull IncomingInvoice invoice, @NotNull IncomingInvoiceItemDto invoiceItemDto) {
        // Rejects a null position number, a zero number, and any number already used by an item
        // added to this invoice. For example, input numbers 1, 2, 2 fail on the third item.
        // Negative numbers are not rejected here.
        final Integer num = invoiceItemDto.getNum();
        if (num == null) {
            throw new DisplayableApiException(format("Invoice item does not have position number (tag 'num'). Item product id: %s, product article: %s, sum: %s",
                    invoiceItemDto.getProduct(), invoiceItemDto.getProductArticle(), invoiceItemDto.getSum()));
        }
        if (num == 0) {
            throw new DisplayableApiException(format("Invoice item has zero position number: Item product id: %s, product article: %s, sum: %s",
                    invoiceItemDto.getProduct(), invoiceItemDto.getProductArticle(), invoiceItemDto.getSum()));
        }
        // The scan covers only items added so far, which is why the caller checks each item before
        // adding it.
        Set<IncomingInvoiceItem> set = invoice.getItems().stream().filter(s -> s.getNum() == num).collect(Collectors.toSet());
        if (!set.isEmpty()) {
            throw new DisplayableApiException(format("Invoice item has duplicate position number: Item position number %s, item product id: %s, product article: %s, sum: %s",
                    num, invoiceItemDto.getProduct(), invoiceItemDto.getProductArticle(), invoiceItemDto.getSum()));
        }
        return num;
    }

    /**
     * Builds an outgoing invoice from the DTO. A missing revenue account code falls back to the
     * chart's revenue-without-discounts account, and a missing target account code falls back to
     * cost of goods sold. Items are numbered 1, 2, 3 in input order, and the DTO does not supply
     * the numbers.
     */
    public static OutgoingInvoice createOutgoingInvoice(OutgoingInvoiceDto documentDto) {
        final ChartOfAccounts chartOfAccounts = CafeSetup.getCafe().getAccounts();

        final String documentNumber = documentDto.getDocumentNumber();
        // The date arrives as a Date and is only adjusted for document type and the default-time
        // flag, without string parsing.
        final Date documentDate = documentDto.getDateIncoming();
        final Date dateIncoming = DocumentsApiHelper.correctDate(documentDate, DocumentType.OUTGOING_INVOICE, documentDto.isUseDefaultDocumentTime());
        final Account revenueAccount = EntityResolverHelper.resolveAccount(documentDto.getRevenueAccountCode(), chartOfAccounts.getRevenuesWithoutDiscountsAccount());
        final Account accountTo = EntityResolverHelper.resolveAccount(documentDto.getAccountToCode(), chartOfAccounts.getCostOfGoodsSold());
        final Store defaultStore = EntityResolverHelper.resolveStoreNullable(documentDto.getDefaultStoreId(), documentDto.getDefaultStoreCode());
        final Conception conception = EntityResolverHelper.resolveConception(documentDto.getConceptionId(), documentDto.getConceptionCode());
        // The default store is passed along with the id and code, so counteragent resolution can
        // depend on it.
        final User counteragent = EntityResolverHelper.resolveCounteragentUser(documentDto.getCounteragentId(), documentDto.getCounteragentCode(), defaultStore);

        final OutgoingInvoice outgoingInvoice = new OutgoingInvoice(dateIncoming, documentNumber, counteragent, accountTo, revenueAccount);

        outgoingInvoice.setDefaultStore(defaultStore);

        outgoingInvoice.setComment(documentDto.getComment());
        outgoingInvoice.setConception(conception);

        // The post-increment in the item constructor gives the first item 1 and the next 2, and so
        // on.
        int num = 1;
        for (OutgoingInvoiceItemDto item : documentDto.getItems()) {
            final String productArticle = item.getProductArticle();
            final UUID productId = item.getProductId();
            final UUID storeId = item.getStoreId();
            final String storeCode = item.getStoreCode();

            final Store storeFound = EntityResolverHelper.resolveStoreNullable(storeId, storeCode);
            // An item without a resolvable store id or code uses the document's default store,
            // which may itself be null.
            final Store store = storeFound == null ? defaultStore : storeFound;

            final Product product = EntityResolverHelper.resolveProduct(productId, productArticle, false);
            final Container container = EntityResolverHelper.resolveProductContainer(product, item.getContainerId(), item.getContainerCode());

            // Every item uses the default product size and amount factor, and the product's main
            // unit for both price and amount. The price is zero at construction and is set from
            // the DTO price below.
            final OutgoingInvoiceItem outgoingInvoiceItem = new OutgoingInvoiceItem(
                    outgoingInvoice,
                    num++,
                    product,
                    ProductSizeConstants.DEFAULT_PRODUCT_SIZE,
                    ProductSizeConstants.DEFAULT_AMOUNT_FACTOR,
                    store,
                    ZERO,
                    item.getAmount(),
                    item.getSum(),
                    product.getMainUnit(),
                    product.getMainUnit(),
                    container == null ? null : container.getId(),
                    null
            );

            outgoingInvoiceItem.setDiscountSum(item.getDiscountSum());
            // The DTO price is stored as the price before discount, and that value, not the raw
            // DTO field, is passed on for VAT and price derivation.
            outgoingInvoiceItem.setPriceWithoutDiscount(item.getPrice());
            outgoingInvoiceItem.setSum(item.getSum());
            DocumentsApiHelper.fillPriceVatPercentAndSum(outgoingInvoiceItem, product, outgoingInvoiceItem.getPriceWithoutDiscount(),
                    null, item.getVatPercent(), item.getVatSum());

            outgoingInvoice.addItem(outgoingInvoiceItem);
        }
        return outgoingInvoice;
    }

    /**
     * Builds a production document. The date is parsed, but unlike the invoices it is not run
     * through correctDate, and a missing status gets the default status.
     */
    public static ProductionDocument createProductionDocument(ProductionDocumentDto documentDto) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Date dateIncoming = DocumentsApiHelper.date(documentDto.getDateIncoming());

        UUID storeFromId = documentDto.getStoreFrom();
        Store storeFrom = storeFromId != null ? em.getStrict(Store.class, Guid.fromUUID(storeFromId)) : null;
        UUID storeToId = documentDto.getStoreTo();
        Store storeTo = storeToId != null ? em.getStrict(Store.class, Guid.fromUUID(storeToId)) : null;

        ProductionDocument productionDocument = new ProductionDocument(dateIncoming, documentDto.getDocumentNumber(), storeFrom, storeTo);

        productionDocument.setComment(documentDto.getComment());

        Conception conception = EntityResolverHelper.resolveConception(documentDto.getConception(), documentDto.getConceptionCode());
        productionDocument.setConception(conception);

        DocumentStatus status = documentDto.getStatus();
        if (status == null) {
            status = DEFAULT_DOCUMENT_STATUS;
        }
        productionDocument.setStatus(status);

        for (ProductionDocumentItemDto documentItemDto : documentDto.getProductionItems()) {
            Product nativeProduct = EntityResolverHelper.resolveProduct(documentItemDto.getProduct(), documentItemDto.getProductArticle(), false);
            // The position number is taken from the DTO as is, with no null, zero or duplicate
            // check as done for incoming invoices.
            int num = documentItemDto.getNum();
            ProductionDocumentItem productionDocumentItem = new ProductionDocumentItem(
                    productionDocument, num, nativeProduct, DEFAULT_PRODUCT_SIZE, DEFAULT_AMOUNT_FACTOR, documentItemDto.getAmount(), null
            );
            UUID containerId = documentItemDto.getContainerId();
            // An absent container is stored as null here, not Guid.EMPTY as in the incoming
            // invoice.
            Guid container = containerId != null ? Guid.fromUUID(containerId) : null;
            productionDocumentItem.setContainerId(container);
            productionDocument.addItem(productionDocumentItem);
        }
        return productionDocument;
    }

    /**
     * Создание документа приходной инвентаризации по данным документа.
     *
     * @param documentDto Dto представление документа приходной инвентаризации
     * @return результат валидации, созданный документ и его статус
     */
    @Transactional
    public static Triplet<
            DocumentValidationResult, // результат валидации
            IncomingInventory, // сам документ
            DocumentStatus // статус документа
            >
    createIncomingInventory(IncomingInventoryDto documentDto) {
        final ChartOfAccounts chartOfAccounts = CafeSetup.getCafe().getAccounts();

        final String documentNumber = documentDto.getDocumentNumber();
        final Date documentDate = documentDto.getDateIncoming();
        final DocumentStatus status = documentDto.getStatus() != null ? documentDto.getStatus() : DocumentsApiHelper.DEFAULT_DOCUMENT_STATUS;
        final Date dateIncoming = DocumentsApiHelper.correctDate(documentDate, DocumentType.INCOMING_INVENTORY, documentDto.isUseDefaultDocumentTime());

        Account accountSurplus;
        Account accountShortage;
        Store store;
        Conception conception;
        // Header resolution errors are turned into a validation result instead of propagating.
        // Product and container resolution errors in the item loop are not caught here.
        try {
            accountSurplus = EntityResolverHelper.resolveAccount(documentDto.getAccountSurplusCode(), chartOfAccounts.getInventorySurplus());
            accountShortage = EntityResolverHelper.resolveAccount(documentDto.getAccountShortageCode(), chartOfAccounts.getInventoryShortage());
            store = EntityResolverHelper.resolveStoreNullable(documentDto.getStoreId(), documentDto.getStoreCode());
            conception = EntityResolverHelper.resolveConception(documentDto.getConceptionId(), documentDto.getConceptionCode());
        } catch (DisplayableApiException ex) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("", ex);
            }
            return Triplet.with(new DocumentValidationResult(documentNumber, ex.getMessage()), null, null);
        }

        // The document is always created at the SECOND inventory step.
        IncomingInventory incomingInventory = new IncomingInventory(documentNumber, dateIncoming, IncomingInventoryStep.SECOND, store, accountSurplus, accountShortage);
        incomingInventory.setComment(documentDto.getComment());
        incomingInventory.setConception(conception);

        int num = 1;
        for (IncomingInventoryItemDto item : documentDto.getItems()) {
            final String productArticle = item.getProductArticle();
            final UUID productId = item.getProductId();
            final Product product = EntityResolverHelper.resolveProduct(productId, productArticle, false);
            final Container container = EntityResolverHelper.resolveProductContainer(product, item.getContainerId(), item.getContainerCode());
            final Guid containerId;
            final String containerName;
            final BigDecimal amountInPrimaryUnits;
            // Counts are normalised to the product's main unit. Without a container the entered
            // amount is used as is, with Guid.EMPTY and an empty name. With a container the amount
            // is multiplied by the container count. For example, 3 containers of 0.5 give 1.5.
            if (container == null) {
                containerId = Guid.EMPTY;
                containerName = "";
                amountInPrimaryUnits = item.getAmountContainer();
            } else {
                containerId = container.getId();
                containerName = container.getName();
                amountInPrimaryUnits = MATH_AMOUNT_STRATEGY.multiply(item.getAmountContainer(), container.getCount());
            }

            // The item's status defaults to SAVE and its comment defaults to an empty string when
            // the DTO omits them.
            final IncomingInventoryItem amountItem = new IncomingInventoryItem(
                    incomingInventory,
                    num++,
                    0,
                    product,
                    product.getMainUnit(),
                    amountInPrimaryUnits,
                    amountInPrimaryUnits,
                    item.getStatus() == null ? InventoryItemStatus.SAVE : item.getStatus().getModelStatus(),
                    item.getComment() == null ? "" : item.getComment()
            );

            // Amount, count and current actual amount all get the same normalised value. The
            // container count keeps the raw entered amount, so both views are stored. The gross
            // count uses guardNulls.
            amountItem.setAmount(amountInPrimaryUnits);
            amountItem.setCount(amountInPrimaryUnits);
            amountItem.setCountGross(DecimalUtils.guardNulls(item.getAmountGross()));
            amountItem.setContainerCount(item.getAmountContainer());
            amountItem.setContainerId(containerId);
            amountItem.setContainerName(containerName);
            amountItem.setCurrentActualAmount(amountInPrimaryUnits);
            // Recalculation date and turnover are cleared explicitly, leaving them empty on the
            // new item.
            amountItem.setRecalculationDate(null);
            amountItem.setTurnover(null);

            incomingInventory.addItem(amountItem);
        }

        // The uniqueness check runs only for a non-blank number. A blank number skips it.
        if (hasText(documentNumber)) {
            final IncomingInventory oldInventory;
            try {
                // документ с заданным номером и датой
                DepartmentEntity department = requireNonNull(incomingInventory.getSingleDepartment(),
                        () -> format("Document department is not unique: %s", incomingInventory.getDepartments()));
                oldInventory = EntityResolverHelper.resolveSingleDocumentByNumber(DocumentType.INCOMING_INVENTORY, documentNumber, dateIncoming,
                        department);
            } catch (DisplayableApiException ex) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("", ex);
                }
                return Triplet.with(new DocumentValidationResult(documentNumber, ex.getMessage()), null, null);
            }
            // An existing inventory with the same number, date and department blocks creation.
            // Existing inventories are never updated through this path.
            if (oldInventory != null) {
                // документ с таким номером и датой уже существует
                return Triplet.with(new DocumentValidationResult(
                                documentNumber,
                                format("Changing inventory document is not allowed: existing #%s of %s is in status %s",
                                        oldInventory.getDocumentNumber(), DATETIME_FORMAT.format(oldInventory.getDateIncoming()), oldInventory.getStatus())),
                        null, null);
            }
        }

        return Triplet.with(null, incomingInventory, status);
    }

    /**
     * Заполнение общих полей абстрактного документа.
     *
     * @param document AbstractDocument
     * @param dto      DTO абстрактного документа
     */
    public static void fillAbstractDocument(@NotNull AbstractDocument<?> document, @NotNull AbstractDocumentDto dto) {
        // The conception is resolved by id only, and a missing id sets it to null, replacing any
        // earlier value. The DTO status must be non-null because it is dereferenced directly.
        Conception conception = (dto.getConceptionId() == null ? null :
                EntityResolverHelper.resolveConception(dto.getConceptionId(), null));
        document.setStatus(dto.getStatus().getDocumentStatus());
        document.setConception(conception);
        document.setComment(dto.getComment());

        // The id is copied only when given, so a document without one keeps whatever id it already
        // had.
        if (dto.getId() != null) {
            document.setId(fromUUID(dto.getId()));
        }

        // Если номер документа не задан вручную, то его номер генерируется в нумераторе
        if (document.getDocumentNumber().isEmpty()) {
            // Numbering runs last, so the generator sees the status, conception and id already
            // set. The document's number must be non-null for the empty check.
            DocumentNumberManager documentNumberManager = RestoServiceLocator.get(DocumentNumberManager.class);
            document.setDocumentNumber(documentNumberManager.generateNew(document));
        }
    }
}
