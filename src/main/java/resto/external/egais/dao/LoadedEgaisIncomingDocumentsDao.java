/*
 * Searches the cached incoming invoices by calling the base class helpers. An invoice can be found
 * by the shipper and our identity, by the registration id EGAIS gave it (wbRegId), or listed when
 * its status is TO_SEND in one API version. Each lookup is limited to one FSRAR id.
 */
package resto.external.egais.dao;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;

/**
 * Finds the invoices suppliers sent us.
 */
public class LoadedEgaisIncomingDocumentsDao extends LoadedEgaisDocumentsDao {

    /**
     * The invoice to fsRarId the shipper gave the identity.
     */
    @Nullable
    public EgaisIncomingInvoice getEgaisInvoice(@NotNull String fsRarId, @Nullable String shipperId, @NotNull String identity) {
        // A null shipperId matches no invoice, so the result is then null. Deleted invoices are
        // not excluded, and the first of several matches wins.
        return findFirst(EgaisIncomingInvoice.class, invoice -> fsRarId.equals(invoice.getFsRarId())
                && identity.equals(invoice.getIdentity()) && shipperId != null && shipperId.equals(invoice.getShipperId()));
    }

    @Nullable
    public EgaisIncomingInvoice getEgaisInvoiceByWbRegId(@NotNull String fsRarId, @NotNull String wbRegId) {
        // Returns the first invoice with both ids, or null. There is no deletion check, unlike the
        // list below.
        return findFirst(EgaisIncomingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && wbRegId.equals(invoice.getWbRegId()));
    }

    /**
     * The invoices whose act waits to be sent in the version.
     */
    @NotNull
    public List<EgaisIncomingInvoice> getEgaisInvoicesToSend(@NotNull String fsRarId, @NotNull EgaisApiVersion version) {
        // The API version must be equal, not merely compatible. toSend also skips deleted
        // invoices.
        return toSend(EgaisIncomingInvoice.class, fsRarId,
                invoice -> invoice.getStatus() == EgaisInvoiceStatus.TO_SEND && invoice.getApiVersion() == version);
    }
}
