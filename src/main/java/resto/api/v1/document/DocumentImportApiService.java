/*
 * Exposes POST endpoints under documents/import that take XML or JSON DTOs for incoming,
 * production, sales, outgoing and returned invoices and for incoming inventory, turn them into
 * domain documents, and save them through DocumentsApiHelper.saveAndFixDocumentNumber inside an
 * EntityManager transaction. Every endpoint first passes the DTO date to
 * DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod, outside any transaction. Accounts,
 * stores, products, conceptions and counteragents are looked up through EntityResolverHelper. For
 * incoming, outgoing and returned invoices, a matching existing document lends its id to the new
 * one so that saving replaces it, unless that document is processed (or, for incoming and
 * returned, an internal transfer). Many validation problems come back as a
 * DocumentValidationResult, while other exceptions go through RestoException.rethrow. Incoming
 * inventory is passed on to IncomingInventoryImportApiService.
 */
package resto.api.v1.document;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.api.v1.document.dto.IncomingInventoryDto;
import resto.api.v1.document.dto.IncomingInventoryValidationResultDto;
import resto.api.v1.document.dto.IncomingInvoiceDto;
import resto.api.v1.document.dto.OutgoingInvoiceDto;
import resto.api.v1.document.dto.ProductionDocumentDto;
import resto.api.v1.document.dto.ReturnedInvoiceDto;
import resto.api.v1.document.dto.ReturnedInvoiceItemDto;
import resto.api.v1.document.dto.SalesDocumentDto;
import resto.api.v1.document.dto.SalesDocumentItemDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.accounting.Account;
import resto.back.accounting.ChartOfAccounts;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentValidationResult;
import resto.back.store.AbstractInvoiceItem;
import resto.back.store.AbstractProductDocumentItem;
import resto.back.store.Container;
import resto.back.store.IncomingInvoice;
import resto.back.store.IncomingInvoiceItem;
import resto.back.store.OutgoingInvoice;
import resto.back.store.Product;
import resto.back.store.ProductSizeConstants;
import resto.back.store.ProductType;
import resto.back.store.ProductionDocument;
import resto.back.store.ReturnedInvoice;
import resto.back.store.ReturnedInvoiceItem;
import resto.back.store.SalesDocument;
import resto.back.store.SalesDocumentItem;
import resto.back.store.Store;
import resto.back.store.services.DistributionAlgorithmType;
import resto.chain.corporation.DepartmentEntity;
import resto.config.Conception;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.CafeSetup;
import resto.front.User;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.log4j.RestoLogger;
import resto.validate.SimpleValidationInfo;
import resto.validate.ValidationInfo;

/**
 * API для импорта документов
 */
@Path("documents/import")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class DocumentImportApiService {
    // Shared by all endpoints. Each debug call is wrapped in isDebugEnabled so the String.format
    // message is only built when debug logging is on.
    private static final RestoLogger LOG = RestoLogger.getLogger();

    // Imports an incoming invoice in one transaction: convert, look up an existing invoice,
    // validate and distribute additional expenses, then save as new or overwrite the old one.
    // Errors collected along the way are merged into the returned result's error message.
    @POST
    @Path("incomingInvoice")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public DocumentValidationResult importIncomingInvoice(IncomingInvoiceDto invoiceDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Runs before callTransacted, so the date check happens before any conversion or lookup
        // work.
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(invoiceDto.getDateIncoming());
        return em.callTransacted(() -> {
            try {
                ValidationInfo validationInfo = new SimpleValidationInfo();
                // The converter records problems in validationInfo instead of failing. Those
                // errors do not stop saving on their own: they are only reported together with the
                // save result at the end.
                IncomingInvoice incomingInvoice = DocumentsConverter.createIncomingInvoice(invoiceDto, validationInfo);
                // A null result is handled below as "no earlier document", and the invoice is
                // saved as new.
                IncomingInvoice oldIncomingInvoice = DocumentsApiHelper.findOldDocument(incomingInvoice);
                // Must run before saving because it changes the invoice itself. It resets the
                // expenses, sets the by-sum flag and distributes the expenses over the items.
                boolean isAddExpensesValid = validateAndUpdateAdditionalExpenses(invoiceDto, incomingInvoice,
                        validationInfo);
                DocumentValidationResult documentValidationResult;
                if (isAddExpensesValid) {
                    if (oldIncomingInvoice == null) {
                        // A new invoice is saved with the status produced by the converter.
                        documentValidationResult = DocumentsApiHelper.saveAndFixDocumentNumber(
                                incomingInvoice, incomingInvoice.getStatus());
                    } else {
                        documentValidationResult = updateOldInvoice(incomingInvoice, oldIncomingInvoice);
                    }
                    // The save's own error is appended to validationInfo so the result carries one
                    // combined list. This includes converter errors, expense errors and the save
                    // error, in that order.
                    if (documentValidationResult.getErrorMessage() != null) {
                        validationInfo.error(documentValidationResult.getErrorMessage());
                    }
                    documentValidationResult.setErrorMessage(validationInfo.getErrors());
                } else {
                    // No document number is returned because nothing was saved when expense
                    // validation fails.
                    documentValidationResult = new DocumentValidationResult(null, validationInfo.getErrors());
                }
                return documentValidationResult;
            } catch (Exception e) {
                // Exceptions inside the transaction lambda are rethrown through RestoException, so
                // they leave the callTransacted call as a failure instead of a result.
                throw RestoException.rethrow(e);
            }
        });
    }

    // Checks the invoice's additional-expense items and, when they are valid, spreads them over
    // the store items. Returns false with a message in validationInfo on the first failed rule.
    // Rules, in order: at least one non-expense item exists; every expense item is a SERVICE
    // product with positive price and sum after discount; the algorithm is specified; the base
    // total is non-zero; and, for a VAT-deductible department, every store item has a VAT percent.
    private static boolean validateAndUpdateAdditionalExpenses(@NotNull IncomingInvoiceDto invoiceDto,
                                                               @NotNull IncomingInvoice newIncomingInvoice,
                                                               @NotNull ValidationInfo validationInfo) {

        // Called unconditionally, before the early return, so the invoice is reset even when it
        // has no additional expenses or validation fails later.
        newIncomingInvoice.resetAdditionalExpenses();

        if (!newIncomingInvoice.hasAdditionalExpenses()) {
            return true;
        }

        // Store-affected items are all items not flagged as additional expenses. Expenses are
        // distributed only over these.
        final Set<IncomingInvoiceItem> storeAffectedItems = newIncomingInvoice.getItems().stream().
                filter(i -> !i.isAdditionalExpense()).
                collect(Collectors.toSet());

        // An invoice that has additional expenses but only expense items has nothing to distribute
        // onto.
        if (storeAffectedItems.isEmpty()) {
            validationInfo.error("Cannot distribute additional expenses. No store affected items found.");
            return false;
        }

        // A Guava view holding exactly the items flagged as additional expenses. Because it is
        // built from hash sets, membership depends on the items' equals and hashCode.
        final Set<IncomingInvoiceItem> expenses = Sets.difference(
                Sets.newHashSet(newIncomingInvoice.getItems()), storeAffectedItems);

        // Only SERVICE products may be additional expenses. The error lists the item numbers of
        // every offending expense, not just the first.
        final Collection<IncomingInvoiceItem> expensesWithWrongType = expenses.stream()
                .filter(i -> i.getProduct().getType() != ProductType.SERVICE)
                .collect(Collectors.toList());

        if (!expensesWithWrongType.isEmpty()) {
            validationInfo.error(String.format("Items are not services and could not used as additional expenses: %s",
                    Lists.newArrayList(Iterators.transform(expensesWithWrongType.iterator(),
                            item -> item.getNum()))));
            return false;
        }

        // Zero counts as invalid as well. For example, an expense with price 100 and sum after
        // discount 0 is rejected, and so is one with price 0.
        Set<IncomingInvoiceItem> negativeSumExpenses = expenses.stream()
                .filter(expense -> expense.getPrice().signum() <= 0 || expense.getSumAfterDiscount().signum() <= 0)
                .collect(Collectors.toSet());

        if (!negativeSumExpenses.isEmpty()) {
            validationInfo.error(String.format("Additional expenses sum must be positive: %s.",
                    Lists.newArrayList(Iterators.transform(negativeSumExpenses.iterator(),
                            item -> item.getNum()))));
            return false;
        }

        // When the items span several departments, or none, this throws NullPointerException with
        // the department list. It is not caught here, so importIncomingInvoice rethrows it rather
        // than returning a validation result.
        final DepartmentEntity department = Objects.requireNonNull(newIncomingInvoice.getSingleDepartment(), () ->
                        String.format("Document department is not unique: %s", newIncomingInvoice.getDepartments())
        );

        // Алгоритм распределения берётся из DTO, иначе — алгоритм подразделения по умолчанию
        DistributionAlgorithmType algorithmType = invoiceDto.getDistributionAlgorithm() == null ?
                department.getDefaultDistributionAlgorithm() :
                invoiceDto.getDistributionAlgorithm().getType();

        // Reached only when neither the DTO nor the department default picks a concrete algorithm.
        if (algorithmType == DistributionAlgorithmType.DISTRIBUTION_NOT_SPECIFIED) {
            validationInfo.error("Document must define field isAdditionalBySum to distribute additional expenses.");
            return false;
        }

        Function<IncomingInvoiceItem, BigDecimal> sumOrAmountFunction;
        String sumOrAmountName;
        // The choice sets both the invoice flag and the per-item weight. By sum uses sum after
        // discount, and any other algorithm uses amount; null values count as zero via guardNulls.
        if (algorithmType == DistributionAlgorithmType.DISTRIBUTION_BY_SUM) {
            newIncomingInvoice.setIsAdditionalExpensesBySum(true);
            sumOrAmountFunction = i -> DecimalUtils.guardNulls(i.getSumAfterDiscount());
            sumOrAmountName = "sum";
        } else {
            newIncomingInvoice.setIsAdditionalExpensesBySum(false);
            sumOrAmountFunction = i -> DecimalUtils.guardNulls(i.getAmount());
            sumOrAmountName = "amount";
        }
        // The store-affected set is non-empty here, so the Optional is normally present. The
        // isZero check still catches totals that cancel out: for example, amounts 3 and -3 give 0
        // and are rejected.
        final Optional<BigDecimal> sumOrAmount = storeAffectedItems.stream()
                .map(sumOrAmountFunction)
                .reduce(BigDecimal::add);
        if (!sumOrAmount.isPresent() || DecimalUtils.isZero(sumOrAmount.get())) {
            validationInfo.error(String.format("Cannot distribute additional expenses by %s, %s is zero.",
                    sumOrAmountName, sumOrAmountName));
            return false;
        }
        // A department with a VAT accumulator is treated as VAT-deductible. In that case every
        // store-affected item needs a non-zero VAT percent before expenses can be distributed.
        boolean isVatDeductible = department.getVatAccumulator() != null;
        final Collection<IncomingInvoiceItem> itemsWithoutNds = storeAffectedItems.stream()
                .filter(i -> DecimalUtils.isZero(i.getNdsPercent()))
                .collect(Collectors.toList());
        if (isVatDeductible && !itemsWithoutNds.isEmpty()) {
            validationInfo.error(
                    String.format("VAT percent is not specified for items with numbers: %s",
                            Lists.newArrayList(Iterators.transform(itemsWithoutNds.iterator(),
                                    item -> item.getNum()))));
            return false;
        }
        // Performs the actual distribution only after all checks pass, with the weight flag set
        // above.
        newIncomingInvoice.updateAdditionalExpenses(isVatDeductible);
        return true;
    }

    // Imports a production document. Conversion happens outside the transaction, and only the save
    // is transacted. Converter failures are rethrown through RestoException rather than returned
    // as a result.
    @POST
    @Path("productionDocument")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public DocumentValidationResult importProductionDocument(ProductionDocumentDto documentDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());

        try {
            final ProductionDocument document = DocumentsConverter.createProductionDocument(documentDto);
            return em.callTransacted(() -> DocumentsApiHelper.saveAndFixDocumentNumber(document, document.getStatus()));
        } catch (Exception e) {
            throw RestoException.rethrow(e);
        }
    }

    // Imports a sales document with one item per DTO line. Account resolution failures come back
    // as a validation result that carries the DTO number. The document is built outside the
    // transaction, and only the save runs inside it.
    @POST
    @Path("salesDocument")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public DocumentValidationResult importSalesDocument(SalesDocumentDto documentDto) {
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());
        final String documentNumber = documentDto.getDocumentNumber();
        // A missing status falls back to the helper's default status.
        final DocumentStatus status = documentDto.getStatus() == null ? DocumentsApiHelper.DEFAULT_DOCUMENT_STATUS : documentDto.getStatus();
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final ChartOfAccounts chartOfAccounts = CafeSetup.getCafe().getAccounts();
        final Account revenueAccount;
        final Account accountTo;
        try {
            // The chart's revenue-without-discounts and cost-of-goods-sold accounts are passed as
            // fallbacks for the two DTO account codes.
            revenueAccount = EntityResolverHelper.resolveAccount(documentDto.getRevenueAccountCode(),
                    chartOfAccounts.getRevenuesWithoutDiscountsAccount());
            accountTo = EntityResolverHelper.resolveAccount(documentDto.getAccountToCode(),
                    chartOfAccounts.getCostOfGoodsSold());
        } catch (DisplayableApiException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("", e);
            }
            // Only DisplayableApiException from the two account lookups becomes a result. Lookups
            // after this try block are not caught here.
            return new DocumentValidationResult(documentNumber, e.getMessage());
        }
        final Account revenueIncomingAccount = chartOfAccounts.getRevenueIncoming();
        final Date dateIncoming = DocumentsApiHelper.date(documentDto.getDateIncoming());
        final Conception conception = EntityResolverHelper.resolveConception(documentDto.getConceptionId(), documentDto.getConceptionCode());
        final SalesDocument salesDocument = new SalesDocument(dateIncoming, documentNumber,
                revenueAccount, accountTo, revenueIncomingAccount);
        salesDocument.setConception(conception);
        // Product and store resolution in this loop is outside any try block, so a failure there
        // propagates to the caller instead of producing a result.
        for (SalesDocumentItemDto itemDto : documentDto.getItems()) {
            final BigDecimal amount = itemDto.getAmount();
            final BigDecimal discountSum = itemDto.getDiscountSum();
            final String productArticle = itemDto.getProductArticle();
            final UUID productId = itemDto.getProductId();
            final UUID storeId = itemDto.getStoreId();
            final String storeCode = itemDto.getStoreCode();
            final BigDecimal sum = itemDto.getSum();
            final Product product = EntityResolverHelper.resolveProduct(productId, productArticle, false);
            final Store store = EntityResolverHelper.resolveStore(storeId, storeCode);
            // Every sales item uses the default product size and amount factor. Amount, sum and
            // discount sum come straight from the DTO.
            final SalesDocumentItem item = salesDocument.addItem(product,
                    ProductSizeConstants.DEFAULT_PRODUCT_SIZE, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, store,
                    amount, sum, discountSum);
            // VAT is filled from the price without discount that addItem computed for the item,
            // together with the DTO VAT percent and sum.
            DocumentsApiHelper.fillPriceVatPercentAndSum(
                    item, product, item.getPriceWithoutDiscount(), null, itemDto.getVatPercent(), itemDto.getVatSum());
        }
        try {
            return em.callTransacted(
                    () -> DocumentsApiHelper.saveAndFixDocumentNumber(
                            salesDocument, status
                    )
            );
        } catch (Exception e) {
            throw RestoException.rethrow(e);
        }
    }

    // Imports an outgoing invoice in one transaction. An existing non-processed invoice found by
    // the helper is overwritten by giving the new one its id; a processed one is refused with a
    // message.
    @POST
    @Path("outgoingInvoice")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public DocumentValidationResult importOutgoingInvoice(OutgoingInvoiceDto documentDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());
        return em.callTransacted(() -> {
            try {
                final OutgoingInvoice newOutgoingInvoice = DocumentsConverter
                        .createOutgoingInvoice(documentDto);
                OutgoingInvoice oldOutgoingInvoice = DocumentsApiHelper.findOldDocument(newOutgoingInvoice);
                if (oldOutgoingInvoice != null) {
                    // Only PROCESSED is checked here. Any other status of the existing invoice
                    // lets the import overwrite it.
                    if (oldOutgoingInvoice.getStatus() == DocumentStatus.PROCESSED) {
                        return new DocumentValidationResult(newOutgoingInvoice.getDocumentNumber(),
                                String.format("Changing processed or deleted document is not allowed: existing #%s of %s is in status %s",
                                        oldOutgoingInvoice.getDocumentNumber(),
                                        DateUtils.DATETIME_FORMAT.format(oldOutgoingInvoice.getDateIncoming()),
                                        oldOutgoingInvoice.getStatus()));
                    } else {
                        // Reusing the old id makes the following save update the existing record
                        // instead of inserting a second one.
                        newOutgoingInvoice.setId(oldOutgoingInvoice.getId());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(String.format("Updating existing document with same date and number. Old: %s, New: %s",
                                oldOutgoingInvoice, newOutgoingInvoice));
                        }
                    }
                }
                final DocumentStatus status = documentDto.getStatus() != null ? documentDto.getStatus()
                        : DocumentsApiHelper.DEFAULT_DOCUMENT_STATUS;
                return DocumentsApiHelper.saveAndFixDocumentNumber(newOutgoingInvoice, status);
            } catch (DisplayableApiException e) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("", e);
                }
                return new DocumentValidationResult(documentDto.getDocumentNumber(), e.getMessage());
            } catch (Exception e) {
                throw RestoException.rethrow(e);
            }
        });
    }

    // Imports a returned invoice in one transaction. It resolves references, builds numbered
    // items, requires a linked incoming invoice from the same department that is not later and has
    // the same supplier, then overwrites a same-numbered returned invoice when one is allowed.
    @POST
    @Path("returnedInvoice")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public DocumentValidationResult importReturnedInvoice(ReturnedInvoiceDto documentDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());
        return em.callTransacted(() -> {
            final ChartOfAccounts chartOfAccounts = CafeSetup.getCafe().getAccounts();
            final String documentNumber = documentDto.getDocumentNumber();
            final Date documentDate = documentDto.getDateIncoming();
            final DocumentStatus status = documentDto.getStatus() != null ? documentDto.getStatus() : DocumentsApiHelper.DEFAULT_DOCUMENT_STATUS;
            // The date is corrected as for DocumentType.OUTGOING_INVOICE, with the DTO flag for
            // using the default document time. The corrected date is used for the document and for
            // the later duplicate lookup.
            final Date dateIncoming = DocumentsApiHelper.correctDate(documentDate,
                    DocumentType.OUTGOING_INVOICE, documentDto.isUseDefaultDocumentTime());
            final Account accountTo;
            final Store defaultStore;
            final Conception conception;
            final User counteragent;
            try {
                accountTo = EntityResolverHelper.resolveAccount(documentDto.getAccountToCode(),
                        chartOfAccounts.getCostOfGoodsSold());
                // The default store may be null. It is also used to resolve the counteragent and
                // as the fallback store for items.
                defaultStore = EntityResolverHelper.resolveStoreNullable(documentDto.getDefaultStoreId(),
                        documentDto.getDefaultStoreCode());
                conception = EntityResolverHelper.resolveConception(documentDto.getConceptionId(),
                        documentDto.getConceptionCode());
                counteragent = EntityResolverHelper.resolveCounteragentUser(documentDto.getCounteragentId(),
                        documentDto.getCounteragentCode(), defaultStore);
            } catch (DisplayableApiException e) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("", e);
                }
                return new DocumentValidationResult(documentNumber, e.getMessage());
            }

            ReturnedInvoice returnedInvoice = new ReturnedInvoice(
                    dateIncoming,
                    counteragent,
                    documentNumber,
                    accountTo,
                    chartOfAccounts.getSuppliersAccount(),
                    null,
                    documentDto.isStoreCostAffected()
            );
            returnedInvoice.setDefaultStore(defaultStore);
            returnedInvoice.setComment(documentDto.getComment());
            returnedInvoice.setConception(conception);

            // Item numbers start at 1 and follow the order of DTO items.
            int num = 1;
            for (ReturnedInvoiceItemDto itemDto : documentDto.getItems()) {
                final Store store;
                try {
                    final Store storeFound = EntityResolverHelper.resolveStoreNullable(
                            itemDto.getStoreId(), itemDto.getStoreCode());
                    // An item without its own store takes the document default. If neither is
                    // given, the item store stays null.
                    store = storeFound == null ? defaultStore : storeFound;
                } catch (DisplayableApiException e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("", e);
                    }
                    return new DocumentValidationResult(documentNumber, e.getMessage());
                }
                // Product and container resolution are outside the try block, so their failures
                // propagate instead of becoming a validation result.
                final Product product = EntityResolverHelper.resolveProduct(itemDto.getProductId(),
                        itemDto.getProductArticle(), false);
                final Container container = EntityResolverHelper.resolveProductContainer(product,
                        itemDto.getContainerId(), itemDto.getContainerCode());
                // A supplier product is looked up only when the DTO gives an id or an article.
                // Otherwise the item has none.
                final Product supplierProduct = itemDto.getSupplierProduct() == null &&
                        itemDto.getSupplierProductArticle() == null ? null :
                        EntityResolverHelper.resolveProduct(itemDto.getSupplierProduct(),
                                itemDto.getSupplierProductArticle(), true);
                // Both unit arguments use the product's main unit. The container is passed by id
                // and stays null when none was resolved.
                final ReturnedInvoiceItem item = new ReturnedInvoiceItem(num++,
                        product, store, BigDecimal.ZERO, itemDto.getAmount(), itemDto.getSum(),
                        product.getMainUnit(), product.getMainUnit(),
                        container == null ? null : container.getId(), returnedInvoice, supplierProduct);
                // Discount, price and sum are set from the DTO after construction, so VAT below is
                // computed from the DTO price without discount.
                item.setDiscountSum(itemDto.getDiscountSum());
                item.setPriceWithoutDiscount(itemDto.getPrice());
                item.setSum(itemDto.getSum());
                DocumentsApiHelper.fillPriceVatPercentAndSum(item, product,
                        item.getPriceWithoutDiscount(), null, itemDto.getVatPercent(), itemDto.getVatSum());
                item.setCustomsDeclarationNumber(itemDto.getCustomsDeclarationNumber());
                returnedInvoice.addItem(item);
            }
            ReturnedInvoice oldInvoice = null;
            try {
                // Department ambiguity throws NullPointerException with the department list. It is
                // not a DisplayableApiException, so this catch does not turn it into a result.
                final DepartmentEntity department = Objects.requireNonNull(returnedInvoice.getSingleDepartment(),
                        () -> String.format("Document department is not unique: %s", returnedInvoice.getDepartments())
                );
                // The linked incoming invoice is looked up by the DTO's number and date within the
                // document's department.
                IncomingInvoice incomingInvoice = EntityResolverHelper.resolveSingleDocumentByNumber(
                        DocumentType.INCOMING_INVOICE, documentDto.getIncomingInvoiceNumber(),
                        documentDto.getIncomingInvoiceDate(), department);
                // %tF prints the date as year-month-day in the error message.
                if (incomingInvoice == null) {
                    return new DocumentValidationResult(documentNumber, String.format(
                            "Linked incoming invoice #%s of %tF not found", documentDto.getIncomingInvoiceNumber(),
                            documentDto.getIncomingInvoiceDate()));
                } else {
                    // A return may share the incoming invoice's timestamp but may not precede it.
                    if (returnedInvoice.getDateIncoming().before(incomingInvoice.getDateIncoming())) {
                        return new DocumentValidationResult(documentNumber, String.format(
                                "Cannot save returned invoice with date %tF %<tT before linked incoming invoice #%s of %tF %<tT",
                                returnedInvoice.getDateIncoming(), incomingInvoice.getDocumentNumber(),
                                incomingInvoice.getDateIncoming()));
                    }
                    // Objects.equals also treats two null suppliers as matching.
                    if (!Objects.equals(returnedInvoice.getSupplier(), incomingInvoice.getSupplier())) {
                        return new DocumentValidationResult(documentNumber, String.format(
                                "Cannot save returned invoice with supplier %s different from supplier %s of incoming invoice #%s of %tF %<tT",
                                returnedInvoice.getSupplier(), incomingInvoice.getSupplier(),
                                incomingInvoice.getDocumentNumber(), incomingInvoice.getDateIncoming()));
                    }
                }
                returnedInvoice.setIncomingInvoiceId(incomingInvoice.getId());
                // With a blank number no lookup is made, so the invoice is always saved as a new
                // document.
                if (StringUtils.hasText(documentNumber)) {
                    oldInvoice = EntityResolverHelper.resolveSingleDocumentByNumber(
                            DocumentType.RETURNED_INVOICE, documentNumber, dateIncoming, department);
                }
            } catch (DisplayableApiException e) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("", e);
                }
                return new DocumentValidationResult(documentNumber, e.getMessage());
            }
            if (oldInvoice != null) {
                // Internal-transfer documents are refused before the status is checked, whatever
                // their status.
                if (oldInvoice.isInternalTransfer()) {
                    return new DocumentValidationResult(documentNumber,
                            String.format("Changing internal transfer document is not allowed: existing #%s of %s is in status %s",
                                    oldInvoice.getDocumentNumber(),
                                    DateUtils.DATETIME_FORMAT.format(oldInvoice.getDateIncoming()),
                                    oldInvoice.getStatus()));
                }
                if (oldInvoice.getStatus() == DocumentStatus.PROCESSED) {
                    return new DocumentValidationResult(documentNumber,
                            String.format("Changing processed or deleted document is not allowed: existing #%s of %s is in status %s",
                                    oldInvoice.getDocumentNumber(),
                                    DateUtils.DATETIME_FORMAT.format(oldInvoice.getDateIncoming()),
                                    oldInvoice.getStatus()));
                } else {
                    // Taking the old id makes saveAndFixDocumentNumber overwrite the existing
                    // returned invoice.
                    returnedInvoice.setId(oldInvoice.getId());
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(String.format("Updating existing document with same date and number. Old: %s, New: %s",
                                oldInvoice, returnedInvoice));
                    }
                }
            }
            try {
                return DocumentsApiHelper.saveAndFixDocumentNumber(returnedInvoice, status);
            } catch (Exception e) {
                throw RestoException.rethrow(e);
            }
        });
    }

    // Only the date check happens here. Transaction handling and validation are left to
    // IncomingInventoryImportApiService.
    @POST
    @Path("incomingInventory")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public IncomingInventoryValidationResultDto importIncomingInventory(IncomingInventoryDto documentDto) {
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());
        return IncomingInventoryImportApiService.importIncomingInventory(documentDto);
    }

    // Decides whether an existing incoming invoice may be replaced. Internal transfers are refused
    // first, then processed documents; both errors carry the old document's number. Otherwise the
    // new invoice takes the old id and is saved with its own converted status.
    @NotNull
    private static DocumentValidationResult updateOldInvoice(@NotNull IncomingInvoice newIncomingInvoice, @NotNull IncomingInvoice oldIncomingInvoice) {
        if (oldIncomingInvoice.isInternalTransfer()) {
            return new DocumentValidationResult(oldIncomingInvoice.getDocumentNumber(),
                    String.format("Changing internal transfer document is not allowed: existing #%s of %s is in status %s",
                            oldIncomingInvoice.getDocumentNumber(),
                            DateUtils.DATETIME_FORMAT.format(oldIncomingInvoice.getDateIncoming()),
                            oldIncomingInvoice.getStatus()));
        } else if (oldIncomingInvoice.getStatus() == DocumentStatus.PROCESSED) {
            return new DocumentValidationResult(oldIncomingInvoice.getDocumentNumber(),
                    String.format("Changing processed or deleted document is not allowed: existing #%s of %s is in status %s",
                            oldIncomingInvoice.getDocumentNumber(),
                            DateUtils.DATETIME_FORMAT.format(oldIncomingInvoice.getDateIncoming()),
                            oldIncomingInvoice.getStatus()));
        } else {
            newIncomingInvoice.setId(oldIncomingInvoice.getId());
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Updating existing document with same date and number. Old: %s, New: %s",
                        oldIncomingInvoice, newIncomingInvoice));
            }
            return DocumentsApiHelper.saveAndFixDocumentNumber(
                    newIncomingInvoice, newIncomingInvoice.getStatus());
        }
    }

}
