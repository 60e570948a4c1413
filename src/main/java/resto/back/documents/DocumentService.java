/*
 * Turns documents into accounting transactions and keeps those transactions in step with each
 * save. saveDocumentWithStatus settles the number and status and then calls saveOrUpdateDocument.
 * saveOrUpdateDocument works inside one entity-manager transaction: it calls removeByDocument for
 * the document id, saves the document, and, when the document is PROCESSED, saves what process
 * builds for it. process picks a branch by document class. Each branch values goods through cost,
 * which averages the store's balance read from LoadedTransactions, and expands prepared products
 * into their ingredients through parts. Menu change documents trigger a price list rebuild for
 * their old and new departments.
 */
package resto.back.documents;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.back.accounting.Account;
import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;
import resto.back.accounting.dao.LoadedTransactions;
import resto.back.documents.numbering.DocumentNumberManager;
import resto.back.store.AbstractInvoiceDocument;
import resto.back.store.AbstractInvoiceItem;
import resto.back.store.AbstractProductDocumentItem;
import resto.back.store.IncomingInventory;
import resto.back.store.IncomingInventoryItem;
import resto.back.store.IncomingInvoice;
import resto.back.store.IncomingInvoiceItem;
import resto.back.store.InternalTransfer;
import resto.back.store.InternalTransferItem;
import resto.back.store.OutgoingInvoice;
import resto.back.store.OutgoingInvoiceItem;
import resto.back.store.Product;
import resto.back.store.ProductInventoryCorrection;
import resto.back.store.ProductionDocument;
import resto.back.store.ProductionDocumentItem;
import resto.back.store.ReturnedInvoice;
import resto.back.store.ReturnedInvoiceItem;
import resto.back.store.SalesDocument;
import resto.back.store.SalesDocumentItem;
import resto.back.store.Store;
import resto.back.store.WriteoffDocument;
import resto.back.store.WriteoffDocumentItem;
import resto.back.store.recompute.PreparedAssemblyChart;
import resto.back.store.recompute.PreparedAssemblyChartTable;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.menu.PriceListBuilder;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.CafeSetup;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;

/**
 * Saves documents and processes them: a processed store document writes the accounting transactions of its items
 * (goods move at their average cost in the store before the processing date), a processed menu change sets the
 * prices of its departments. Saving a document again, or taking it back to NEW, takes its old effects back first.
 */
public final class DocumentService {

    /**
     * Only static methods; no instance is made.
     */
    private DocumentService() {
    }

    @NotNull
    public static DocumentNumberManager getDocumentNumberManager() {
        // Looked up from the service locator on every call rather than kept in a field.
        return RestoServiceLocator.get(DocumentNumberManager.class);
    }

    /**
     * The time a document of the type dated on the date (else on the default date) is processed at: receipts at the
     * start of the day, inventories at its end (after the day's other movements), the others at the date itself.
     */
    @NotNull
    public static Date getDocumentProcessingDate(@NotNull DocumentType type, @Nullable Date date, @Nullable Date defaultDate) {
        // A null date falls back to defaultDate. For example, an incoming invoice dated 14:30 is
        // processed at the start of that day, so its goods are already there for the day's later
        // movements. An inventory of the same day is processed at the day's end, so its counts are
        // compared with a balance that already holds that day's movements.
        Date day = date == null ? defaultDate : date;
        switch (type) {
            case INCOMING_INVOICE:
                return DateUtils.toStartOfTheDay(day);
            case INCOMING_INVENTORY:
                return DateUtils.toEndOfTheDay(day);
            default:
                return day;
        }
    }

    /**
     * Saves the document in the status. With generateNumber a document without a number gets the next one, and one
     * whose number is taken is refused with another number to use.
     */
    @NotNull
    public static DocumentValidationResult saveDocumentWithStatus(@NotNull AbstractDocument<?> document,
                                                                  @NotNull DocumentStatus status, boolean generateNumber) {
        // The default result is valid and keeps the document's own number; only the branches below
        // replace it.
        DocumentNumberManager numbers = getDocumentNumberManager();
        DocumentValidationResult result = new DocumentValidationResult(document.getDocumentNumber(), true);
        // Numbering runs only with generateNumber. A blank number (null, empty or whitespace, as
        // StringUtils.isBlank reads it) is replaced by the manager's next number, and the result
        // reports the new number.
        if (generateNumber && StringUtils.isBlank(document.getDocumentNumber())) {
            document.setDocumentNumber(numbers.generateNew(document));
            result = DocumentValidationResult.numbered(document.getDocumentNumber());
        } else if (generateNumber && !hasStoredNumber(document) && numbers.isUsed(document.getType(),
                DateUtils.toLocalDate(document.getDateIncoming()).getYear(), document.getDocumentNumber())) {
            // A taken number returns before the status is set or anything is saved, so the
            // document stays as it was and the caller gets a number to retry with. The check looks
            // at the document type and the year of the incoming date.
            return DocumentValidationResult.numberTaken(document.getDocumentNumber(), numbers.generateNew(document));
        }
        // The status is set before saving because saveOrUpdateDocument decides from it whether to
        // write transactions.
        document.setStatus(status);
        saveOrUpdateDocument(document, null);
        return result;
    }

    /**
     * Returns true when the stored document with the same id already has this type, number and
     * incoming year, that is, when the number in use is the document's own. Re-saving stored
     * number 17 as 17 in the same year therefore passes. Moving it to another year checks 17 again
     * in that year.
     */
    private static boolean hasStoredNumber(AbstractDocument<?> document) {
        AbstractDocument<?> stored = RestoServiceLocator.get(EntityManager.class).get(AbstractDocument.class, document.getId());
        return stored != null && stored.getType() == document.getType()
                && StringUtils.equals(stored.getDocumentNumber(), document.getDocumentNumber())
                && DateUtils.toLocalDate(stored.getDateIncoming()).getYear()
                == DateUtils.toLocalDate(document.getDateIncoming()).getYear();
    }

    /**
     * Saves the document (a new one, a new version of a stored one, or the stored one changed in place) and processes
     * it when it is PROCESSED, its transactions dated at the processing date (null: the document's date).
     */
    public static void saveOrUpdateDocument(@NotNull AbstractDocument<?> document, @Nullable Date processingDate) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            // The stored document is read before anything changes, so wasProcessed and the old
            // departments come from the stored version. When the caller changed the held instance
            // itself, stored is that same object and already carries the new status and
            // departments.
            AbstractDocument<?> stored = em.get(AbstractDocument.class, document.getId());
            Set<DepartmentEntity> departments = new HashSet<>();
            boolean wasProcessed = stored != null && stored.getStatus() == DocumentStatus.PROCESSED;
            // The held instance is passed to updating. A separate stored version instead
            // contributes its departments, so a menu change moved off a department still rebuilds
            // that department's prices.
            if (stored == document) {
                em.updating(document);
            } else if (stored != null) {
                departments.addAll(stored.getDepartments());
            }
            // This runs whatever the new status is. A NEW or DELETED document keeps no
            // transactions, and a PROCESSED one gets its transactions rewritten below rather than
            // doubled.
            transactions().removeByDocument(document.getId());
            // The steps below use the returned entity, which need not be the object passed in.
            AbstractDocument<?> saved = em.mergeSaveOrUpdate(document);
            departments.addAll(saved.getDepartments());
            boolean processed = saved.getStatus() == DocumentStatus.PROCESSED;
            if (processed) {
                // All transactions are built before any is saved, so every item's cost reads the
                // same balances. With a null processingDate the transactions are dated at the
                // incoming date.
                process(saved, processingDate == null ? saved.getDateIncoming() : processingDate).forEach(em::save);
            }
            // Prices are rebuilt for the union of the old and new departments when the menu change
            // is processed now or its stored version was processed.
            if (saved instanceof TreeMenuChangeDocument && (processed || wasProcessed)) {
                PriceListBuilder.rebuild(departments);
            }
        });
    }

    /**
     * Takes the processed document back to NEW, and its effects with it.
     */
    public static void undoProcessDocument(@NotNull Guid id, @NotNull DocumentType type) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            AbstractDocument<?> document = em.getStrict(type.getDocumentClass(), id);
            // wasProcessed is read before the status changes. The document loaded here is the held
            // instance, so inside saveOrUpdateDocument stored is that same object, already NEW,
            // and neither processed nor wasProcessed holds there. The price rebuild for an undone
            // menu change therefore happens here.
            boolean wasProcessed = document.getStatus() == DocumentStatus.PROCESSED;
            em.updating(document);
            document.setStatus(DocumentStatus.NEW);
            saveOrUpdateDocument(document, null);
            if (wasProcessed && document instanceof TreeMenuChangeDocument) {
                PriceListBuilder.rebuild(new HashSet<>(document.getDepartments()));
            }
        });
    }

    /**
     * The cost of each item of the documents, by item id.
     */
    @NotNull
    public static Map<Guid, BigDecimal> getDocumentsItemsCosts(@NotNull List<Guid> documentIds) {
        // Costs come back keyed by the item id that transaction() stores in every transaction.
        return transactions().getItemsCosts(documentIds);
    }

    private static LoadedTransactions transactions() {
        return RestoServiceLocator.get(LoadedTransactions.class);
    }

    /**
     * Builds the document's transactions, all dated at date, without saving them. A document that
     * matches none of the branches gets an empty list.
     */
    private static List<AccountingTransaction> process(AbstractDocument<?> document, Date date) {
        List<AccountingTransaction> result = new ArrayList<>();
        if (document instanceof IncomingInvoice) {
            IncomingInvoice invoice = (IncomingInvoice) document;
            Account suppliers = CafeSetup.getCafe().getAccounts().getSuppliersAccount();
            for (IncomingInvoiceItem item : invoice.getItems()) {
                // Items flagged as additional expenses get no transaction of their own.
                if (!item.isAdditionalExpense()) {
                    Store store = storeOf(invoice, item);
                    Account vatAccumulator = store.getDepartment().getVatAccumulator();
                    // Without a vat accumulator the goods carry the sum after discount. With one,
                    // they carry getSumWithoutNds and the nds moves to the accumulator below.
                    // Either way the item's additional expenses are added. For example, a sum
                    // without nds of 100, nds of 20, additional expenses of 10 and their nds of 2
                    // give a goods transaction of 110 and a second transaction of 22.
                    BigDecimal cost = (vatAccumulator == null ? item.getSumAfterDiscount() : item.getSumWithoutNds())
                            .add(item.getAdditionalExpenses());
                    result.add(transaction(TransactionType.INVOICE, date, document, item, store.getDepartment(), cost)
                            .from(suppliers, null, null).to(store, item.getProduct(), amount(item))
                            .sales(null, item.getSumNds(), item.getNdsPercent())
                            .counteragentFrom(invoice.getSupplier()));
                    BigDecimal nds = item.getSumNds().add(item.getAdditionalExpensesNds());
                    // A zero nds total writes no second transaction.
                    if (vatAccumulator != null && nds.signum() != 0) {
                        result.add(transaction(TransactionType.INVOICE, date, document, item, store.getDepartment(), nds)
                                .from(suppliers, null, null).to(vatAccumulator, null, null)
                                .counteragentFrom(invoice.getSupplier()));
                    }
                }
            }
        } else if (document instanceof OutgoingInvoice) {
            OutgoingInvoice invoice = (OutgoingInvoice) document;
            for (OutgoingInvoiceItem item : invoice.getItems()) {
                Store store = storeOf(invoice, item);
                // The goods leave at average cost to accountTo, and a separate revenue transaction
                // records the sale sum with the invoice's supplier as counteragent.
                writeOff(result, TransactionType.OUTGOING_INVOICE, date, document, item, store, invoice.getAccountTo());
                result.add(revenue(date, document, item, store, invoice.getRevenueAccount()).counteragentTo(invoice.getSupplier()));
            }
        } else if (document instanceof SalesDocument) {
            SalesDocument sales = (SalesDocument) document;
            for (SalesDocumentItem item : sales.getItems()) {
                Store store = storeOf(sales, item);
                writeOff(result, TransactionType.SALES, date, document, item, store, sales.getAccountTo());
                // Unlike an outgoing invoice, this revenue also goes to the revenue incoming
                // account and names no counteragent.
                result.add(revenue(date, document, item, store, sales.getRevenueAccount())
                        .to(sales.getRevenueIncomingAccount(), null, null));
            }
        } else if (document instanceof ReturnedInvoice) {
            ReturnedInvoice invoice = (ReturnedInvoice) document;
            for (ReturnedInvoiceItem item : invoice.getItems()) {
                Store store = storeOf(invoice, item);
                BigDecimal amount = amount(item);
                // When the return affects store cost, the goods leave at the item's sum without
                // nds to the suppliers account. Otherwise they leave at the average cost to
                // accountTo.
                result.add(transaction(TransactionType.RETURNED_INVOICE, date, document, item, store.getDepartment(),
                        invoice.isStoreCostAffected() ? item.getSumWithoutNds() : cost(store, item.getProduct(), amount, date))
                        .from(store, item.getProduct(), amount)
                        .to(invoice.isStoreCostAffected() ? invoice.getSuppliersAccount() : invoice.getAccountTo(), null, null)
                        .counteragentTo(invoice.getSupplier()));
            }
        } else if (document instanceof ProductionDocument) {
            ProductionDocument production = (ProductionDocument) document;
            Store from = production.getStoreFrom();
            for (ProductionDocumentItem item : production.getItems()) {
                BigDecimal amount = amount(item);
                BigDecimal amountTo = amount;
                // Each ingredient leaves storeFrom at its own cost, but the produced amount enters
                // storeTo only with the first one. Afterwards amountTo becomes zero so the product
                // is not counted once per ingredient. For example, 10 portions of a chart with 0.2
                // flour and 0.1 sugar write flour 2 out with 10 portions in, then sugar 1 out with
                // 0 in. An empty parts map writes nothing for the item.
                for (Map.Entry<Product, BigDecimal> part : parts(item.getProduct(), amount, date, from.getDepartment()).entrySet()) {
                    result.add(transaction(TransactionType.PRODUCTION, date, document, item, from.getDepartment(),
                            cost(from, part.getKey(), part.getValue(), date))
                            .from(from, part.getKey(), part.getValue()).to(production.getStoreTo(), item.getProduct(), amountTo));
                    amountTo = BigDecimal.ZERO;
                }
            }
        } else if (document instanceof InternalTransfer) {
            InternalTransfer transfer = (InternalTransfer) document;
            for (InternalTransferItem item : transfer.getItems()) {
                BigDecimal amount = amount(item);
                // The goods are valued at the source store's average cost and booked to its
                // department, and the same amount enters storeTo. Prepared products are not
                // expanded here.
                result.add(transaction(TransactionType.TRANSFER, date, document, item, transfer.getStoreFrom().getDepartment(),
                        cost(transfer.getStoreFrom(), item.getProduct(), amount, date))
                        .from(transfer.getStoreFrom(), item.getProduct(), amount).to(transfer.getStoreTo(), item.getProduct(), amount));
            }
        } else if (document instanceof WriteoffDocument) {
            WriteoffDocument writeoff = (WriteoffDocument) document;
            for (WriteoffDocumentItem item : writeoff.getItems()) {
                writeOff(result, TransactionType.WRITEOFF, date, document, item, writeoff.getStoreFrom(), writeoff.getAccountTo());
            }
        } else if (document instanceof IncomingInventory) {
            IncomingInventory inventory = (IncomingInventory) document;
            // Each counted product is paired with its counted amount and the item that the
            // correction is tied to.
            for (Map.Entry<Product, Pair<BigDecimal, IncomingInventoryItem>> counted : inventory.getProductToAmountMap(null).entrySet()) {
                Product product = counted.getKey();
                // missing is the book balance before date minus the count. A balance of 12 counted
                // as 10 gives 2 missing. Counted as 15, it gives -3, a surplus that gets a
                // negative cost when the balance is positive.
                BigDecimal missing = transactions().getTotalAmount(date, inventory.getStore(), product).subtract(counted.getValue().getLeft());
                if (missing.signum() != 0) {
                    result.add(new ProductInventoryCorrection(inventory, date, counted.getValue().getRight(), missing,
                            cost(inventory.getStore(), product, missing, date)));
                }
            }
        }
        return result;
    }

    /**
     * Writes the item's product off the store to the account: the product itself, or the products its prepared chart
     * writes off in the store's department.
     */
    private static void writeOff(List<AccountingTransaction> result, TransactionType type, Date date, AbstractDocument<?> document,
                                 AbstractProductDocumentItem item, Store store, Account account) {
        // Each ingredient is valued separately at its own average cost in the store.
        for (Map.Entry<Product, BigDecimal> part : parts(item.getProduct(), amount(item), date, store.getDepartment()).entrySet()) {
            result.add(transaction(type, date, document, item, store.getDepartment(), cost(store, part.getKey(), part.getValue(), date))
                    .from(store, part.getKey(), part.getValue()).to(account, null, null));
        }
    }

    private static AccountingTransaction revenue(Date date, AbstractDocument<?> document, AbstractInvoiceItem<?> item, Store store,
                                                 Account revenueAccount) {
        // The sale sum goes out of revenueAccount; callers add where it goes to and the
        // counteragent.
        return transaction(TransactionType.REVENUE, date, document, item, store.getDepartment(), item.getSumAfterDiscount())
                .from(revenueAccount, null, null).sales(item.getSumAfterDiscount(), item.getSumNds(), item.getNdsPercent());
    }

    private static AccountingTransaction transaction(TransactionType type, Date date, AbstractDocument<?> document,
                                                     AbstractProductDocumentItem item, DepartmentEntity department, BigDecimal sum) {
        // The document id stored here is what removeByDocument later clears by.
        return new AccountingTransaction(type, date, department, document.getId(), item.getId(), sum);
    }

    /**
     * The products an amount of the product takes out of a store of the department: its prepared chart's items,
     * unless it has none on the date or is written off itself in the department.
     */
    private static Map<Product, BigDecimal> parts(Product product, BigDecimal amount, Date date, DepartmentEntity department) {
        Map<Product, BigDecimal> parts = new LinkedHashMap<>();
        // The chart in force on date is used.
        PreparedAssemblyChart chart = PreparedAssemblyChartTable.getInstance().getByDate(product, date);
        // The product itself is taken when it has no chart, or when the chart says it is written
        // off directly in this department.
        if (chart == null || chart.getEffectiveDirectWriteoffStoreSpecification().isSatisfiedBy(department)) {
            parts.put(product, amount);
        } else {
            // Each chart item's per-unit amount is multiplied by the amount, and repeated products
            // are summed; for example, 0.2 flour per portion times 10 portions gives 2.
            // LinkedHashMap keeps the chart's order, which decides which part carries the
            // production amount. A chart with no items for the department gives an empty map.
            chart.getItemsForDepartment(department).forEach(item -> parts.merge(item.getProduct(),
                    DecimalUtils.MATH_AMOUNT_STRATEGY.multiply(item.getAmount(), amount), BigDecimal::add));
        }
        return parts;
    }

    /**
     * The amount of the item in its product's main unit: of a size, times the size's factor.
     */
    private static BigDecimal amount(AbstractProductDocumentItem item) {
        // For example, 3 of a size with factor 0.5 gives 1.5, rounded by the amount strategy.
        return DecimalUtils.MATH_AMOUNT_STRATEGY.multiply(item.getAmount(), item.getAmountFactor());
    }

    /**
     * The amount at the average cost of the product in the store before the date (nothing while the store has none).
     */
    private static BigDecimal cost(Store store, Product product, BigDecimal amount, Date date) {
        // The total sum is multiplied by the amount before dividing, and the result is rounded as
        // money. A sum of 40 over a balance of 8 makes 3 cost 40×3/8 = 15. A zero or negative
        // balance gives zero cost and so never divides by zero.
        BigDecimal balance = transactions().getTotalAmount(date, store, product);
        if (balance.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        return DecimalUtils.MATH_MONEY_STRATEGY.round(DecimalUtils.DEFAULT_DECIMAL_STRATEGY.divide(
                transactions().getTotalSum(date, store, product).multiply(amount), balance));
    }

    private static <I extends AbstractInvoiceItem<?>> Store storeOf(AbstractInvoiceDocument<I> document, I item) {
        // A missing store stops processing with a message naming the item number and the document
        // as its toString prints it.
        Store store = document.getStore(item);
        if (store == null) {
            throw new DisplayableException(String.format("The store of item #%d of %s is not set", item.getNum(), document));
        }
        return store;
    }
}
