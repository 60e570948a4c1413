/*
 * Handles two incoming repeal messages about invoices, each inside EgaisProcessing.process. A
 * customer's RequestRepealWB is stored as a new EgaisRequestRepeal with status RECEIVED, but only
 * when the sender has an outgoing invoice of ours with that registration id; otherwise it is
 * ignored. A supplier's ConfirmRepealWB finds our earlier request for that incoming invoice and
 * records the answer. When the answer is a confirmation, the invoice is marked REPEALED.
 */
package resto.external.egais.transfer.handlers;

import org.jetbrains.annotations.NotNull;

import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.db.Guid;
import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.dao.LoadedEgaisIncomingDocumentsDao;
import resto.external.egais.dao.LoadedEgaisInternalDocumentsDao;
import resto.external.egais.dao.LoadedEgaisOutgoingDocumentsDao;
import resto.external.egais.dto.generated.ConfirmRepealWB;
import resto.external.egais.dto.generated.RequestRepealWB;
import resto.external.egais.model.EgaisDocumentStatus;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.repeal.EgaisRequestRepeal;
import resto.external.egais.transfer.EgaisReceivedData;

/**
 * Handlers for the repeal of invoices: a customer's request to repeal our invoice, and a supplier's answer to ours.
 */
public class EgaisRequestRepealHandlers {

    /**
     * A customer asks to repeal our invoice: a request that waits for our answer.
     */
    public static void processInvoiceRequestRepeal(@NotNull EgaisReceivedData egaisReceivedData,
                                                   @NotNull RequestRepealWB request) {
        EgaisProcessing.process(egaisReceivedData, "RequestRepealWB", department -> {
            // The sender's FSRAR id limits the lookup: the same registration id from another
            // sender does not match.
            String fsRarId = egaisReceivedData.getSourceRarId();
            if (RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                    .getEgaisOutgoingInvoiceByWbRegId(fsRarId, request.getWbRegId()) == null) {
                // An unknown invoice leaves nothing stored; the message is only marked as ignored.
                EgaisProcessing.ignore(egaisReceivedData, "RequestRepealWB", request.getWbRegId());
                return;
            }
            // A new id is taken from Guid.next(). The department comes from EgaisProcessing, and
            // the customer's request date is kept so that our confirmation can repeat it.
            EgaisRequestRepeal repeal = new EgaisRequestRepeal(Guid.next(), fsRarId, department,
                    EgaisDocumentTypes.EGAIS_OUTGOING_INVOICE, request.getWbRegId(), request.getRequestDate());
            repeal.setNumber(request.getRequestNumber());
            // RECEIVED marks the request as waiting for our answer.
            repeal.setStatus(EgaisDocumentStatus.RECEIVED);
            repeal.setCreatedInfo(TerminalSessionImpl.getOperationInfo());
            repeal.save();
        });
    }

    /**
     * The supplier's answer to our request to repeal its invoice: when confirmed the invoice is repealed.
     */
    public static void processInvoiceConfirmRepeal(@NotNull EgaisReceivedData egaisReceivedData,
                                                   @NotNull ConfirmRepealWB confirm) {
        EgaisProcessing.process(egaisReceivedData, "ConfirmRepealWB", department -> {
            String fsRarId = egaisReceivedData.getSourceRarId();
            String wbRegId = confirm.getHeader().getWbRegId();
            // Our request is found by the sender, the incoming-invoice document type and the
            // registration id; with no match the answer is ignored.
            EgaisRequestRepeal repeal = RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                    .getEgaisRequestRepeal(fsRarId, EgaisDocumentTypes.EGAIS_INCOMING_INVOICE, wbRegId);
            if (repeal == null) {
                EgaisProcessing.ignore(egaisReceivedData, "ConfirmRepealWB", wbRegId);
                return;
            }
            // Any value other than the ACCEPTED constant, null included, is taken as a refusal.
            boolean confirmed = EgaisInvoicesV1ProcessorHandlers.ACCEPTED.equals(confirm.getHeader().getIsConfirm());
            repeal.updating();
            repeal.setConfirmed(confirmed);
            repeal.setStatus(EgaisDocumentStatus.REPLY_RECEIVED);
            repeal.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            // The answer is saved even when it is a refusal, before the invoice is touched.
            repeal.update();
            EgaisIncomingInvoice invoice = RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                    .getEgaisInvoiceByWbRegId(fsRarId, wbRegId);
            // Only a confirmation that finds the invoice repeals it; a missing invoice leaves just
            // the repeal updated.
            if (confirmed && invoice != null) {
                invoice.updating();
                invoice.setStatus(EgaisInvoiceStatus.REPEALED);
                invoice.update();
            }
        });
    }
}
