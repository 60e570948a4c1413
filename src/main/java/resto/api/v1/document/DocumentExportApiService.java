/*
 * Read-only REST endpoints under documents/export that return incoming and outgoing invoices and
 * recent incoming inventories as XML or JSON. Invoice listings load the documents for a date
 * interval in a read-only Hibernate session. They then filter by revision and supplier and convert
 * each invoice with its items and linked invoice into a DTO. Number lookups validate their
 * parameters first, then filter matches either by the current year or by a from/to interval. The
 * two public predicate factories hold the shared supplier and date filtering rules.
 */
package resto.api.v1.document;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

import resto.DisplayableException;
import resto.api.DisplayableApiException;
import resto.api.v1.document.dto.DocumentTypeDto;
import resto.api.v1.document.dto.IncomingInventoryDto;
import resto.api.v1.document.dto.IncomingInvoiceDto;
import resto.api.v1.document.dto.IncomingInvoiceItemDto;
import resto.api.v1.document.dto.OutgoingInvoiceDto;
import resto.api.v1.document.dto.OutgoingInvoiceItemDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.back.store.AbstractInvoiceDocument;
import resto.back.store.DocumentHelper;
import resto.back.store.IncomingInventory;
import resto.back.store.IncomingInvoice;
import resto.back.store.OutgoingInvoice;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.back.store.dao.LoadedStoreEvents;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.index.IntervalCriteria;
import resto.localization.generated.RestoServerErrors;
import resto.utils.DateUtils;

@Produces({"application/xml", "application/json"})
@Path("documents/export")
public class DocumentExportApiService {

    @GET
    @Path("incomingInvoice")
    public Collection<IncomingInvoiceDto> getIncomingInvoices(
            @QueryParam("from") String from,
            @QueryParam("to") String to,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @QueryParam("supplierId") List<UUID> ids) {

        // An empty supplierId list becomes null, which isRelatesTo treats as "no supplier filter".
        // Repeated ids collapse in the set.
        final Set<Guid> supplierGuids = ids.isEmpty() ? null : ids.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        // The interval is built before the session opens, so malformed from/to values fail before
        // any documents are loaded.
        final IntervalCriteria<Date> dateInterval = DocumentsApiHelper.validateAndBuildInterval(from, to);

        return HibernateSession.execReadonly(() -> {
            DocumentsDao documentsDao = RestoServiceLocator.get(DocumentsDao.class);
            Collection<IncomingInvoice> invoices = documentsDao
                    .getDocumentsReadOnly(IncomingInvoice.class, dateInterval);

            // Отсеиваем ревизию
            return invoices.stream().filter(document -> document.getRevision() > revisionFrom)
                    .filter(isRelatesTo(supplierGuids))
                    .map(DocumentExportApiService::convertToIncomingInvoiceDto)
                    .collect(Collectors.toList());
        });
    }

    @GET
    @Path("outgoingInvoice")
    public Collection<OutgoingInvoiceDto> getOutgoingInvoices(
            @QueryParam("from") String from,
            @QueryParam("to") String to,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @QueryParam("supplierId") List<UUID> ids) {

        // Same handling as the incoming listing: an empty list means all suppliers, and invoices
        // without a supplier are then included.
        final Set<Guid> supplierGuids = ids.isEmpty() ? null : ids.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        final IntervalCriteria<Date> dateInterval = DocumentsApiHelper.validateAndBuildInterval(from, to);

        return HibernateSession.execReadonly(() -> {
            DocumentsDao documentsDao = RestoServiceLocator.get(DocumentsDao.class);
            Collection<OutgoingInvoice> invoices = documentsDao
                    .getDocumentsReadOnly(OutgoingInvoice.class, dateInterval);

            // Отсеиваем ревизию
            return invoices.stream().filter(document -> document.getRevision() > revisionFrom)
                    .filter(isRelatesTo(supplierGuids))
                    .map(DocumentExportApiService::convertToOutgoingInvoiceDto)
                    .collect(Collectors.toList());
        });
    }

    @GET
    @Path("incomingInvoice/byNumber")
    public Collection<IncomingInvoiceDto> getIncomingInvoiceByNumber(@QueryParam("number") String number,
                                                                     @QueryParam("from") @Nullable String from,
                                                                     @QueryParam("to") @Nullable String to,
                                                                     @QueryParam("currentYear") @Nullable Boolean isCurrentYear) {
        // Parameter rules: number must be non-blank and currentYear must be given. When
        // currentYear is true, from and to must both be absent. When it is false, they are parsed
        // later by isInPeriodOrInThisYear.
        if (StringUtils.isBlank(number)) throw DisplayableException.error(RestoServerErrors.Document_number_must_not_be_empty);
        if (isCurrentYear == null) throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "currentYear");
        if (isCurrentYear) {
            if (from != null) throw DisplayableException.error(RestoServerErrors.Error_parameter_must_be_empty, "from");
            if (to != null) throw DisplayableException.error(RestoServerErrors.Error_parameter_must_be_empty, "to");
        }

        // A number lookup may return documents of other classes, so the instanceof filter runs
        // before the cast to make the cast safe.
        return HibernateSession.exec(() -> RestoServiceLocator.get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.INCOMING_INVOICE, number).stream()
                .filter(doc -> doc instanceof IncomingInvoice)
                .filter(isInPeriodOrInThisYear(from, to, isCurrentYear))
                .map(doc -> (IncomingInvoice) doc)
                .map(DocumentExportApiService::convertToIncomingInvoiceDto)
                .collect(Collectors.toList()));
    }

    @GET
    @Path("outgoingInvoice/byNumber")
    public Collection<OutgoingInvoiceDto> getOutgoingInvoiceByNumber(@QueryParam("number") String number,
                                                                     @QueryParam("from") @Nullable String from,
                                                                     @QueryParam("to") @Nullable String to,
                                                                     @QueryParam("currentYear") @Nullable Boolean isCurrentYear) {
        // Same parameter rules as the incoming number lookup.
        if (StringUtils.isBlank(number)) throw DisplayableException.error(RestoServerErrors.Document_number_must_not_be_empty);
        if (isCurrentYear == null) throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "currentYear");
        if (isCurrentYear) {
            if (from != null) throw DisplayableException.error(RestoServerErrors.Error_parameter_must_be_empty, "from");
            if (to != null) throw DisplayableException.error(RestoServerErrors.Error_parameter_must_be_empty, "to");
        }

        return HibernateSession.exec(() -> RestoServiceLocator.get(DocumentsDao.class)
                .getDocumentByNumber(DocumentType.OUTGOING_INVOICE, number).stream()
                .filter(doc -> doc instanceof OutgoingInvoice)
                .filter(isInPeriodOrInThisYear(from, to, isCurrentYear))
                .map(doc -> (OutgoingInvoice) doc)
                .map(DocumentExportApiService::convertToOutgoingInvoiceDto)
                .collect(Collectors.toList()));
    }

    @GET
    @Path("lastDocuments")
    public Collection<?> getLastDocuments(@QueryParam("requestedCount") int requestedCount,
                                          @QueryParam("storeId") @Nullable UUID storeId,
                                          @QueryParam("productId") @Nullable UUID productId,
                                          @QueryParam("documentType") @NotNull DocumentTypeDto documentType) {

        // requestedCount arrives as a primitive, so an omitted query parameter yields 0.
        return getLastDocumentsInternal(requestedCount, storeId, productId, documentType);
    }

    private static Collection<?> getLastDocumentsInternal(int requestedCount, @Nullable UUID storeId, @Nullable UUID productId, @NotNull DocumentTypeDto documentType) {
        // Only INCOMING_INVENTORY is handled; every other document type is rejected with a
        // DisplayableApiException.
        switch (documentType) {
            case INCOMING_INVENTORY:
                Store store = EntityResolverHelper.resolveStore(storeId, null);

                Product product;
                // A missing productId means "any product": product stays null and
                // getLastInventories uses the store-only query.
                if (productId == null) {
                    product = null;
                } else {
                    product = EntityResolverHelper.resolveProduct(productId, null, false);
                }

                return getLastInventories(requestedCount, store, product);

            default:
                throw new DisplayableApiException("Document type from request does not supported: " + documentType.name());
        }
    }

    private static Collection<IncomingInventoryDto> getLastInventories(int requestedCount, @NotNull Store store, @Nullable Product product) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // LoadedStoreEvents is obtained through callTransacted. The query method is chosen by
        // whether a product was resolved: store only, or store plus product. Both queries are
        // limited to requestedCount.
        Collection<IncomingInventory> inventories = product == null ?
                em.callTransacted(() -> RestoServiceLocator.get(LoadedStoreEvents.class))
                        .getLastInventories(store, requestedCount) :
                em.callTransacted(() -> RestoServiceLocator.get(LoadedStoreEvents.class))
                        .getLastInventories(store, product, requestedCount);

        return inventories.stream().map(IncomingInventoryDto::new)
                .collect(Collectors.toList());
    }

    private static IncomingInvoiceDto convertToIncomingInvoiceDto(IncomingInvoice invoice) {
        List<IncomingInvoiceItemDto> items = invoice.getItems().stream()
                .map(IncomingInvoiceItemDto::new)
                .collect(Collectors.toList());

        // Each DTO carries the invoice, its item DTOs and whatever
        // DocumentHelper.findLinkedInvoice returns for it.
        return new IncomingInvoiceDto(invoice, DocumentHelper.findLinkedInvoice(invoice), items);
    }

    private static OutgoingInvoiceDto convertToOutgoingInvoiceDto(OutgoingInvoice invoice) {
        List<OutgoingInvoiceItemDto> items = invoice.getItems().stream()
                .map(OutgoingInvoiceItemDto::new)
                .collect(Collectors.toList());

        return new OutgoingInvoiceDto(invoice, DocumentHelper.findLinkedInvoice(invoice), items);
    }

    // Null guids accept every invoice. Otherwise an invoice without a supplier is rejected, and
    // one with a supplier passes only if that supplier's id is in the set. For example, with set
    // {A}, supplier A passes while supplier B and no supplier fail.
    public static Predicate<AbstractInvoiceDocument> isRelatesTo(@Nullable Set<Guid> guids) {
        return invoice -> {
            if (guids == null){
                return true;
            }
            if (invoice.getSupplier() == null){
                return false;
            }
            return guids.contains(invoice.getSupplier().getId());
        };
    }

    // With isCurrentYear, only the calendar year of dateIncoming matters, so 1 January and 31
    // December of this year both pass.
    public static Predicate<AbstractDocument> isInPeriodOrInThisYear(@Nullable String from, @Nullable String to, boolean isCurrentYear) {
        return doc -> {
            if (isCurrentYear){
                return DateUtils.currentYear() == new LocalDate(doc.getDateIncoming()).getYear();
            }
            // The interval is rebuilt for every document tested. If no document matches the
            // number, from and to are never parsed, and invalid values raise an error only once a
            // document reaches this line.
            IntervalCriteria<Date> interval = DocumentsApiHelper.validateAndBuildInterval(from, to);
            return DateUtils.isBetweenIncludingLower(doc.getDateIncoming(), interval.getFrom(), interval.getTo());
        };
    }
}
