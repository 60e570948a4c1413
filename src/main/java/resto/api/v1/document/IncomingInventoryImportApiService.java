/*
 * Converts an incoming inventory document from its DTO, saves it through DocumentsApiHelper and
 * answers with a validation result that lists, for each product, its expected, actual and
 * difference amounts and sums. importIncomingInventory keeps the saved document. The POST endpoint
 * checkIncomingInventory runs the same save in a nested transaction and leaves it by throwing
 * IncomingInventoryCheckExpectedException, so a valid document is only checked. Both paths stop
 * first on a conversion failure, and both build their item lists from the accounting transactions
 * the save produced.
 */
package resto.api.v1.document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.tuple.Pair;
import org.javatuples.Triplet;
import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.api.v1.document.dto.IncomingInventoryDto;
import resto.api.v1.document.dto.IncomingInventoryValidationResultDto;
import resto.api.v1.document.dto.IncomingInventoryValidationResultItemDto;
import resto.api.v1.dto.IdCodeNameDto;
import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;
import resto.back.accounting.dao.LoadedTransactions;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentValidationResult;
import resto.back.store.IncomingInventory;
import resto.back.store.IncomingInventoryItem;
import resto.back.store.Product;
import resto.back.store.ProductInventoryCorrection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Transactional;
import resto.utils.collect.AmountMap;
import resto.utils.log4j.RestoLogger;

@Path("documents/check")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class IncomingInventoryImportApiService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    // Runs conversion and saving in one transaction. A valid document comes back with its number,
    // store, incoming date and item list, and an invalid save returns the processing result as is.
    protected static IncomingInventoryValidationResultDto importIncomingInventory(IncomingInventoryDto documentDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        return em.callTransacted(() -> {
            // A non-null first element means conversion failed, so the document and status
            // elements are read only after that check.
            final Triplet<DocumentValidationResult, IncomingInventory, DocumentStatus> creationResult = DocumentsConverter.createIncomingInventory(documentDto);
            final DocumentValidationResult validationResult = creationResult.getValue0();
            if (validationResult != null) {
                return new IncomingInventoryValidationResultDto(validationResult);
            }
            final IncomingInventory incomingInventory = creationResult.getValue1();
            final DocumentStatus status = creationResult.getValue2();
            try {
                final DocumentValidationResult processingResult = DocumentsApiHelper.saveAndFixDocumentNumber(incomingInventory, status);
                if (processingResult.isValid()) {
                    // The items are built in the same transaction, after the save, so the
                    // correction transactions it wrote can be found by document.
                    List<IncomingInventoryValidationResultItemDto> itemDtos = buildIncomingInventoryResultItems(incomingInventory);
                    return new IncomingInventoryValidationResultDto(
                            true,
                            false,
                            incomingInventory.getDocumentNumber(),
                            null,
                            null,
                            null,
                            new IdCodeNameDto(incomingInventory.getStore()),
                            incomingInventory.getDateIncoming(),
                            itemDtos);
                }
                return new IncomingInventoryValidationResultDto(processingResult);
            } catch (Exception e) {
                // Checked exceptions from the save leave the lambda through
                // RestoException.rethrow, so callTransacted sees a failure instead of a result.
                throw RestoException.rethrow(e);
            }
        });
    }

    @POST
    @Path("incomingInventory")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @NotNull
    public IncomingInventoryValidationResultDto checkIncomingInventory(IncomingInventoryDto documentDto) {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        return em.callTransacted(() -> {
            final Triplet<DocumentValidationResult, IncomingInventory, DocumentStatus> creationResult = DocumentsConverter.createIncomingInventory(documentDto);
            final DocumentValidationResult validationResult = creationResult.getValue0();
            if (validationResult != null) {
                return new IncomingInventoryValidationResultDto(validationResult);
            }
            final IncomingInventory incomingInventory = creationResult.getValue1();
            final DocumentStatus status = creationResult.getValue2();
            try {
                // A valid document is reported by throwing, so the inner transaction is rolled back
                return em.callTransacted(() -> {
                    final DocumentValidationResult processingResult = DocumentsApiHelper.saveAndFixDocumentNumber(incomingInventory, status);
                    if (processingResult.isValid()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(String.format("Document '%s' validated successfully, rolling back inner transaction as planned",
                                    processingResult.getDocumentNumber()));
                        }
                        // The items must be computed here, before the throw, because they read the
                        // transactions that the rollback discards; the exception then carries them
                        // past it.
                        throw new IncomingInventoryCheckExpectedException(buildIncomingInventoryResultItems(incomingInventory));
                    }
                    return new IncomingInventoryValidationResultDto(processingResult);
                });
            } catch (IncomingInventoryCheckExpectedException e) {
                // Fields are read from the same in-memory document object the inner call saved,
                // and the response mirrors the success response of importIncomingInventory.
                return new IncomingInventoryValidationResultDto(
                        true,
                        false,
                        incomingInventory.getDocumentNumber(),
                        null,
                        null,
                        null,
                        new IdCodeNameDto(incomingInventory.getStore()),
                        incomingInventory.getDateIncoming(),
                        e.getItemDtos());
            } catch (Exception e) {
                // Any other failure is passed on through RestoException.rethrow and ends the outer
                // transaction with an exception.
                throw RestoException.rethrow(e);
            }
        });
    }

    // Pairs each product in the document with three sets of values: its expected amount and sum
    // from the transaction totals, its actual amount from the document, and the differences
    // accumulated from the document's correction transactions.
    @Transactional
    private static List<IncomingInventoryValidationResultItemDto> buildIncomingInventoryResultItems(@NotNull IncomingInventory incomingInventory) {
        final TransactionsDao transactionsDao = RestoServiceLocator.get(LoadedTransactions.class);
        // Differences are built by subtracting, so corrections with amounts 2 and 1 for one
        // product lower its entry by 3 in total.
        AmountMap<Product, BigDecimal> differenceAmounts = AmountMap.newInstance();
        AmountMap<Product, BigDecimal> differenceSums = AmountMap.newInstance();
        for (AccountingTransaction transaction : transactionsDao.getByDocument(incomingInventory)) {
            // Only inventory correction transactions feed the differences; any other transaction
            // found for the document is logged and skipped.
            if (transaction instanceof ProductInventoryCorrection && transaction.getType() == TransactionType.INVENTORY_CORRECTION) {
                // Both maps are keyed by productFrom, and amountFrom and sum are subtracted
                // together so each product's amount and sum differences stay in step.
                differenceAmounts.subtract(transaction.getProductFrom(), transaction.getAmountFrom());
                differenceSums.subtract(transaction.getProductFrom(), transaction.getSum());
            } else {
                LOG.warn.format("Not supported inventory transaction type: %s", transaction);
            }
        }
        // Each key is one product of the document; the pair's left value is taken as the actual
        // amount, and the item itself is not used here.
        Map<Product, Pair<BigDecimal, IncomingInventoryItem>> productToActualAmountMap = incomingInventory.getProductToAmountMap(null);
        List<IncomingInventoryValidationResultItemDto> itemDtos = new ArrayList<>();
        for (Map.Entry<Product, Pair<BigDecimal, IncomingInventoryItem>> entry : productToActualAmountMap.entrySet()) {
            Product product = entry.getKey();
            BigDecimal actualAmount = entry.getValue().getLeft();
            // Expected values are totals as of the document's incoming date at its store, fetched
            // with two DAO calls per product.
            BigDecimal expectedAmount = transactionsDao.getTotalAmount(
                    incomingInventory.getDateIncoming(),
                    incomingInventory.getStore(),
                    product);
            BigDecimal expectedSum = transactionsDao.getTotalSum(
                    incomingInventory.getDateIncoming(),
                    incomingInventory.getStore(),
                    product);
            IncomingInventoryValidationResultItemDto itemDto = new IncomingInventoryValidationResultItemDto(
                    new IdCodeNameDto(product),
                    expectedAmount,
                    expectedSum,
                    actualAmount,
                    differenceAmounts.getAmount(product),
                    differenceSums.getAmount(product));
            itemDtos.add(itemDto);
        }
        return itemDtos;
    }
}
