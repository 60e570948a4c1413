/*
 * Reverts the processing of an incoming or outgoing invoice sent in as a DTO. Each endpoint first
 * checks that the document date lies in the open period. Inside a transaction, it then converts
 * the DTO to a document, finds the stored one and undoes processing only when its status is
 * PROCESSED, within a store session. The result carries the document number with either success or
 * a message, and a null result from the transaction raises IllegalStateException.
 */
package resto.api.v1.document;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.api.v1.document.dto.IncomingInvoiceDto;
import resto.api.v1.document.dto.OutgoingInvoiceDto;
import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentService;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentValidationResult;
import resto.back.store.IncomingInvoice;
import resto.back.store.OutgoingInvoice;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.validate.SimpleValidationInfo;
import resto.validate.ValidationInfo;

@Path("documents/unprocess")
@Produces({"application/xml", "application/json"})
public class UnprocessDocumentsApiService {

    @NotNull
    @POST
    @Path("incomingInvoice")
    @Consumes({"application/xml", "application/json"})
    public DocumentValidationResult undoProcessIncomingInvoice(IncomingInvoiceDto invoiceDto) {
        // The period check runs before the transaction is opened.
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(invoiceDto.getDateIncoming());
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        DocumentValidationResult result = em.callTransacted(() -> {
            try {
                ValidationInfo validationInfo = new SimpleValidationInfo();
                IncomingInvoice incomingInvoice = DocumentsConverter.createIncomingInvoice(invoiceDto, validationInfo);
                return undoProcessDocument(incomingInvoice);
            } catch (Exception e) {
                throw RestoException.rethrow(e);
            }
        });
        // Enforces the @NotNull contract, so a null result from callTransacted becomes an
        // IllegalStateException that names this method.
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "resto/api/v1/document/UnprocessDocumentsApiService", "undoProcessIncomingInvoice"));
        } else {
            return result;
        }
    }

    @NotNull
    @POST
    @Path("outgoingInvoice")
    @Consumes({"application/xml", "application/json"})
    public DocumentValidationResult undoProcessOutgoingInvoice(OutgoingInvoiceDto documentDto) {
        DocumentsApiHelper.checkDocumentDateIsInTheOpenedPeriod(documentDto.getDateIncoming());
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        DocumentValidationResult result = em.callTransacted(() -> {
            // Unlike the incoming path, there is no try/catch here, so any exception leaves the
            // callback unchanged.
            OutgoingInvoice outgoingInvoice = DocumentsConverter.createOutgoingInvoice(documentDto);
            return undoProcessDocument(outgoingInvoice);
        });
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "resto/api/v1/document/UnprocessDocumentsApiService", "undoProcessOutgoingInvoice"));
        } else {
            return result;
        }
    }

    // The converted document serves only to find the stored one. If none is found, the result uses
    // the converted number with "Not found.". A PROCESSED document is undone by id and type, and
    // success is returned. Any other status returns a message naming the required status.
    private static DocumentValidationResult undoProcessDocument(AbstractDocument<?> document) {
        AbstractDocument<?> oldDocument = DocumentsApiHelper.findOldDocument(document);
        if (oldDocument == null) {
            return new DocumentValidationResult(document.getDocumentNumber(), "Not found.");
        }
        if (oldDocument.getStatus() == DocumentStatus.PROCESSED) {
            return StoreSessionTemplate.create().exec(() -> {
                DocumentService.undoProcessDocument(oldDocument.getId(), oldDocument.getType());
                return new DocumentValidationResult(oldDocument.getDocumentNumber(), true);
            });
        }
        return new DocumentValidationResult(oldDocument.getDocumentNumber(),
                String.format("Document status should be %s.", DocumentStatus.PROCESSED));
    }
}
