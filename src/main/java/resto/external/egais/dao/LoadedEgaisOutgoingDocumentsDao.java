/*
 * Searches cached outgoing invoices of one FSRAR id, either by our identity, by the EGAIS wbRegId,
 * or by send status. Two waiting states are kept apart: TO_SEND, matched together with an API
 * version, for the invoice itself, and CONFIRM_TO_SEND, with no version filter, for our answer to
 * the customer's differences.
 */
package resto.external.egais.dao;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Finds the invoices we send customers.
 */
public class LoadedEgaisOutgoingDocumentsDao extends LoadedEgaisDocumentsDao {

    @Nullable
    public EgaisOutgoingInvoice getEgaisOutgoingInvoice(@NotNull String fsRarId, @NotNull String identity) {
        // Returns the first invoice with the identity, or null; deleted invoices are not excluded
        // here.
        return findFirst(EgaisOutgoingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && identity.equals(invoice.getIdentity()));
    }

    @Nullable
    public EgaisOutgoingInvoice getEgaisOutgoingInvoiceByWbRegId(@NotNull String fsRarId, @NotNull String wbRegId) {
        // Returns the first match on both ids, or null, with no deletion check.
        return findFirst(EgaisOutgoingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && wbRegId.equals(invoice.getWbRegId()));
    }

    @NotNull
    public List<EgaisOutgoingInvoice> getEgaisOutgoingInvoicesToSend(@NotNull String fsRarId, @NotNull EgaisApiVersion version) {
        // An invoice in CONFIRM_TO_SEND is never returned here, only by
        // getEgaisOutgoingInvoicesToSendConfirmTicket.
        return toSend(EgaisOutgoingInvoice.class, fsRarId,
                invoice -> invoice.getStatus() == EgaisInvoiceStatus.TO_SEND && invoice.getApiVersion() == version);
    }

    /**
     * The invoices whose answer to the customer's differences waits to be sent.
     */
    @NotNull
    public List<EgaisOutgoingInvoice> getEgaisOutgoingInvoicesToSendConfirmTicket(@NotNull String fsRarId) {
        return toSend(EgaisOutgoingInvoice.class, fsRarId, invoice -> invoice.getStatus() == EgaisInvoiceStatus.CONFIRM_TO_SEND);
    }
}
