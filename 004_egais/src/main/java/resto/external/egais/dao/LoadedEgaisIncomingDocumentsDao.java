package resto.external.egais.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        return findFirst(EgaisIncomingInvoice.class, invoice -> fsRarId.equals(invoice.getFsRarId())
                && identity.equals(invoice.getIdentity()) && shipperId != null && shipperId.equals(invoice.getShipperId()));
    }

    @Nullable
    public EgaisIncomingInvoice getEgaisInvoiceByWbRegId(@NotNull String fsRarId, @NotNull String wbRegId) {
        return findFirst(EgaisIncomingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && wbRegId.equals(invoice.getWbRegId()));
    }
}
