/*
 * Static helpers for the document API. They parse document dates and fill in missing ones, and
 * reject dates before the client's open period. They fill an invoice item's price, sum and VAT
 * fields from whatever values the request supplied, save a document with a fallback number, find
 * an existing document with the same number, and turn two strings into a date interval. Item
 * filling starts at fillPriceVatPercentAndSum, which picks a branch by which prices are null, uses
 * updatePriceWithSum to compute or check the sum, and ends in fillVatPercentAndSum. The only
 * shared state is the logger and the default status constant.
 */
package resto.api.v1.document;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.StringUtils;

import resto.DisplayableException;
import resto.api.DisplayableApiException;
import resto.api.util.media.DateParameter;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentValidationResult;
import resto.back.store.AbstractInvoiceItem;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.StoreUtil;
import resto.back.store.TaxCategory;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.DateBeforePeriodStartException;
import resto.db.EntityManager;
import resto.index.IntervalCriteria;
import resto.localization.generated.RestoServerErrors;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.ProductHelper;
import resto.utils.log4j.RestoLogger;
import resto.utils.math.MathStrategy;

public class DocumentsApiHelper {
    private static final RestoLogger LOG = RestoLogger.getLogger();
    static final DocumentStatus DEFAULT_DOCUMENT_STATUS = DocumentStatus.NEW;

    /**
     * Parsing is left to DateParameter, so the accepted formats and the handling of bad input are
     * whatever DateParameter does.
     */
    public static Date date(String dateStr) {
        return DateParameter.valueOf(dateStr).getDate();
    }

    /**
     * A null date becomes the current time. When useDefaultDocumentTime is set, that date is
     * passed as both time arguments to DocumentService.getDocumentProcessingDate, which adjusts it
     * for the document type; otherwise the date is returned unchanged.
     */
    public static @NotNull Date correctDate(@Nullable Date date,
                                            @NotNull DocumentType documentType,
                                            boolean useDefaultDocumentTime) {
        if (date == null) {
            date = new Date();
            // The guard skips building the formatted message when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Using current time for document of type %s: %s", documentType, date));
            }
        }

        if (useDefaultDocumentTime) {
            return DocumentService.getDocumentProcessingDate(documentType, date, date);
        }

        return date;
    }

    /**
     * The client period start comes from the EntityManager found through the service locator.
     * assertDate is reached only when DateUtils.isBefore reports the document date earlier than
     * that start, and it gets both dates as checked values and again as message arguments.
     */
    public static void checkDocumentDateIsInTheOpenedPeriod(Date documentDate) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Date openPeriodStartDate = em.getClientPeriodStartDate();
        if (DateUtils.isBefore(documentDate, openPeriodStartDate)) {
            DateBeforePeriodStartException.assertDate("client",
                    openPeriodStartDate,
                    documentDate,
                    null,
                    RestoServerErrors.DateBeforePeriodStart,
                    documentDate,
                    openPeriodStartDate);
        }
    }

    public static void checkDocumentDateIsInTheOpenedPeriod(String dateStr) {
        // The string is parsed through date() first, so a parse failure surfaces before the period
        // check.
        checkDocumentDateIsInTheOpenedPeriod(date(dateStr));
    }

    public static <TItem extends AbstractInvoiceItem<?>> void fillPriceVatPercentAndSum(
            @NotNull TItem item,
            @NotNull Product product,
            @Nullable BigDecimal priceWithoutDiscount,
            @Nullable BigDecimal priceWithoutVat,
            @Nullable BigDecimal vatPercent,
            @Nullable BigDecimal vatSum
    ) {
        // With no net price, the VAT fields are set first and the item then derives its price
        // without VAT from its own price.
        if (priceWithoutVat == null) {
            fillVatPercentAndSum(item, product, vatPercent, vatSum);
            item.recomputeAndUpdatePriceWithoutNds();
        } else if (priceWithoutDiscount == null) {
            // When no VAT percent is supplied, the product's VAT percent is used in both branches
            // that take a net price.
            vatPercent = vatPercent == null ? ProductHelper.getVatPercent(product) : vatPercent;
            priceWithoutDiscount = StoreUtil.calculatePriceWithoutDiscount(priceWithoutVat, vatPercent);
            updatePriceWithSum(item, priceWithoutDiscount);
            item.setNdsPercent(vatPercent);
            item.setPriceWithoutNds(priceWithoutVat);
        } else {
            vatPercent = vatPercent == null ? ProductHelper.getVatPercent(product) : vatPercent;
            BigDecimal calculatedPriceWithoutVat = StoreUtil.calculatePriceWithoutVat(priceWithoutDiscount, vatPercent);
            // The derived net price must match the supplied one under money rounding, so
            // differences below that precision pass; the error shows the expected value rounded.
            if (!DecimalUtils.MATH_MONEY_STRATEGY.areEqual(calculatedPriceWithoutVat, priceWithoutVat)) {
                throw new DisplayableApiException(String.format("Invalid value priceWithoutVat: expected %s, but was %s.",
                        DecimalUtils.MATH_MONEY_STRATEGY.round(calculatedPriceWithoutVat), priceWithoutVat));
            }
            // Price and sum are set only after the check passes, so a rejected item keeps its
            // previous price.
            updatePriceWithSum(item, priceWithoutDiscount);
            item.setPriceWithoutNds(priceWithoutVat);
            item.setNdsPercent(vatPercent);
        }
        // this will calculate sum without NDS
        fillVatPercentAndSum(item, product, item.getNdsPercent(), vatSum);
    }


    /**
     * The sum is computed when absent or validated when present, before setPrice and setSum, so a
     * mismatching sum throws before the item is changed.
     */
    private static <TItem extends AbstractInvoiceItem<?>> void updatePriceWithSum(@NotNull TItem item, @NotNull BigDecimal priceWithoutDiscount) {
        // Считаем sum по контейнеру, если не пришла сумма, иначе проверяем пришедшую
        BigDecimal sum = item.getSumNullable();
        Container container = item.getContainer();
        if (sum == null) {
            sum = calculateSumWithoutRound(container, priceWithoutDiscount, item.getAmount());
        } else {
            validateSum(container, sum, priceWithoutDiscount, item.getAmount());
        }

        item.setPrice(priceWithoutDiscount);
        item.setSum(sum);
    }

    /**
     * No money rounding is applied here, so callers compare or store the exact product. With a
     * container, the amount is divided by the container count before multiplying: amount 6, count
     * 3, price 10 gives 6 / 3 * 10 = 20; without a container it is 6 * 10 = 60.
     */
    private static BigDecimal calculateSumWithoutRound(@Nullable Container container,
                                                       @NotNull BigDecimal priceWithoutDiscount,
                                                       @NotNull BigDecimal amount) {
        MathStrategy<BigDecimal> strategy = DecimalUtils.DEFAULT_DECIMAL_STRATEGY;
        return container == null
                ? strategy.multiply(amount, priceWithoutDiscount)
                : strategy.multiply(strategy.divide(amount, container.getCount()), priceWithoutDiscount);
    }

    private static void validateSum(@Nullable Container container, @NotNull BigDecimal sum, @NotNull BigDecimal priceWithoutDiscount, @NotNull BigDecimal amount) {
        // The expected sum uses the same formula as when no sum is supplied, and both sides are
        // compared under money rounding.
        BigDecimal calculatedSum = calculateSumWithoutRound(container, priceWithoutDiscount, amount);
        if (!DecimalUtils.MATH_MONEY_STRATEGY.areEqual(calculatedSum, sum)) {
            throw new DisplayableApiException(String.format("Invalid value sum: expected %s, but was %s.",
                    DecimalUtils.MATH_MONEY_STRATEGY.round(calculatedSum), sum));
        }
    }


    private static <TItem extends AbstractInvoiceItem<?>> void fillVatPercentAndSum(
            @NotNull TItem item,
            @NotNull Product product,
            @Nullable BigDecimal vatPercent,
            @Nullable BigDecimal vatSum
    ) {
        // With both values given, the VAT sum is trusted, and the sum without VAT is the sum after
        // discount minus it: 118 after discount with VAT 18 gives 100.
        if (vatPercent != null && vatSum != null) {
            item.setNdsPercent(vatPercent);
            item.setSumWithoutNds(item.getSumAfterDiscount().subtract(vatSum));
        } else if (vatPercent != null) {
            item.setNdsPercent(vatPercent);
            // With only a percent, the item computes its own VAT sum from that percent.
            item.recomputeAndUpdateNdsSum();
        } else if (vatSum != null) {
            // A VAT sum without a percent is rejected; the message names the item number, product
            // name and sum after discount to locate the row.
            throw new DisplayableApiException(
                    String.format("VAT percent is not specified for item #%d '%s' %s",
                            item.getNum(),
                            item.getProduct().getName(),
                            item.getSumAfterDiscount())
            );
        } else {
            // With neither value given, the percent comes from the product's tax category; if the
            // product has none, the item's VAT fields are left as they were.
            TaxCategory taxCategory = product.getTaxCategory();
            if (taxCategory != null) {
                BigDecimal taxCategoryVatPercent = taxCategory.getVatPercent();
                item.setNdsPercent(taxCategoryVatPercent);
                item.recomputeAndUpdateNdsSum();
            }
        }
    }

    @NotNull
    public static DocumentValidationResult saveAndFixDocumentNumber(AbstractDocument<?> document, DocumentStatus finalStatus) {
        // Everything runs inside one StoreSessionTemplate execution. A document that already has a
        // number is saved with the third argument false and reported valid under that number
        // without further checks.
        return StoreSessionTemplate.create().exec(() -> {
            LOG.info(String.format("Importing document: %s", document));
            DocumentValidationResult validationResult;
            if (StringUtils.hasText(document.getDocumentNumber())) {
                DocumentService.saveDocumentWithStatus(document, finalStatus, false);
                validationResult = new DocumentValidationResult(document.getDocumentNumber(), true);
            } else {
                // не смогли обработать документ полностью "миром", сделаем дополнительные телодвижения, чтобы разрулить ситуацию.
                validationResult = DocumentService.saveDocumentWithStatus(document, finalStatus, true);
                if (validationResult != null && !validationResult.isValid()) {
                    String otherSuggestedNumber = validationResult.getOtherSuggestedNumber();
                    if (StringUtils.isEmpty(otherSuggestedNumber)) {
                        return validationResult;
                    }
                    document.setDocumentNumber(Objects.requireNonNull(otherSuggestedNumber));
                    validationResult = DocumentService.saveDocumentWithStatus(document, finalStatus, true);
                }
            }
            // A null result from the save in the unnumbered path ends in a NullPointerException
            // here rather than being returned.
            return Objects.requireNonNull(validationResult);
        });
    }

    @Nullable
    public static <T extends AbstractDocument<?>> T findOldDocument(T newDocument) {
        // The department check runs even when there is no number. A document spread over several
        // departments fails with a NullPointerException whose message lists them.
        DepartmentEntity department = Objects.requireNonNull(newDocument.getSingleDepartment(),
                () -> String.format("Document department is not unique: %s", newDocument.getDepartments()));

        // The lookup matches type, number, incoming date and department; a document without a
        // number is treated as new and gets null.
        if (StringUtils.hasText(newDocument.getDocumentNumber())) {
            return EntityResolverHelper.resolveSingleDocumentByNumber(
                    newDocument.getType(),
                    newDocument.getDocumentNumber(),
                    newDocument.getDateIncoming(),
                    department
            );
        }
        return null;
    }

    public static @NotNull IntervalCriteria<Date> validateAndBuildInterval(@Nullable String from, @Nullable String to) {
        // Each bound is required, and a bound whose trimmed length exceeds the format's maximum
        // estimate is rejected before parsing with the same error as a parse failure.
        if (from == null || from.trim().length() > DateUtils.XS_DATE_FORMAT.getMaxLengthEstimate()) {
            throw DisplayableException.error(RestoServerErrors.Error_import_date_parse_with_format,
                    from, DateUtils.XS_DATE_FORMAT.getPattern());
        }
        if (to == null || to.trim().length() > DateUtils.XS_DATE_FORMAT.getMaxLengthEstimate()) {
            throw DisplayableException.error(RestoServerErrors.Error_import_date_parse_with_format,
                    to, DateUtils.XS_DATE_FORMAT.getPattern());
        }

        Date dateFrom;
        try {
            // The untrimmed string is what gets parsed. A ParseException is rethrown as a
            // displayable message that keeps the original as its cause.
            dateFrom = DateUtils.XS_DATE_FORMAT.parse(from);
        } catch (ParseException e) {
            throw DisplayableException.message(RestoServerErrors.Error_import_date_parse_with_format,
                    from, DateUtils.XS_DATE_FORMAT.getPattern()).cause(e);
        }

        Date dateTo;
        try {
            dateTo = DateUtils.XS_DATE_FORMAT.parse(to);
        } catch (ParseException e) {
            throw DisplayableException.message(RestoServerErrors.Error_import_date_parse_with_format,
                    to, DateUtils.XS_DATE_FORMAT.getPattern()).cause(e);
        }

        // Only a start strictly after the end is rejected, so equal dates give a one-day interval
        // request.
        if (dateFrom.after(dateTo)) {
            throw DisplayableException.error(RestoServerErrors.Error_DateInterval_BeginningAfterEnding,
                    DateUtils.XS_DATE_FORMAT.format(dateFrom),
                    DateUtils.XS_DATE_FORMAT.format(dateTo));
        }
        // The final criteria come from DateUtils.getBizDaysCriteria, which decides how the two
        // parsed dates map to business-day bounds.
        return DateUtils.getBizDaysCriteria(dateFrom, dateTo);
    }
}
